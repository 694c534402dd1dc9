/*
 * Three-step address picker: one ListView shows provinces, then the cities of the picked province,
 * then that city's areas, and the header text collects each picked name. Each click advances the
 * state and sends a POST for the next level. onRequestSuccess swaps the list contents, while
 * onRequestFailure rolls the header and state back to what onItemClick saved. The loading flag
 * blocks clicks while a city or area request is pending. Picking an area, or a position past the
 * stored list, finishes with result code 1000 and the header text under userDspt.dsptArea.
 */
package com.seldevo.coolcustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.adapter.QBaseAdapter;
import com.seldevo.coolcustomer.bean.address.bean.vo.AreaInfoVo;
import com.seldevo.coolcustomer.bean.address.bean.vo.CityInfoVo;
import com.seldevo.coolcustomer.bean.address.bean.vo.ProviceInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 选择地址
 */

public class ChooseAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public enum State {
        province, city, area
    }

    /**
     * Level the list is showing, and therefore which list a clicked position indexes.
     */
    private State state = State.province;

    private TextView tvChooseAddress;

    private ListView lvChooseAddressList;

    /**
     * Kept in step with the adapter rows so that a row position maps to the same index here.
     */
    private ArrayList<ProviceInfoVo> proviceInfoVos = new ArrayList<>();

    private ArrayList<CityInfoVo> cityInfoVos = new ArrayList<>();

    private ArrayList<AreaInfoVo> areaInfoVos = new ArrayList<>();

    private DataAdapter mAdapter;

    /**
     * True from a province or city click until that request succeeds or fails; the province load
     * itself never sets it.
     */
    private boolean loading;

    /**
     * Header text and state saved just before a request so that a failure can restore them.
     */
    private String textBeforeRequest;

    private State stateBeforeRequest;

    private void assignViews() {
        tvChooseAddress = (TextView) findViewById(R.id.tv_choose_address);
        lvChooseAddressList = (ListView) findViewById(R.id.lv_choose_address_list);
        lvChooseAddressList.setOnItemClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_choose_address);
    }

    @Override
    protected void initView() {
        setTitleText(getResourceString(R.string.title_choose_address));
        assignViews();

        mAdapter = new DataAdapter(this);
        lvChooseAddressList.setAdapter(mAdapter);
        loadProvinceDataFromServer();
    }

    @Override
    protected void initData() {

    }

    private void loadProvinceDataFromServer() {
        sendPostRequest(ProviceInfoVo.class, RequestAction.SELECT_PROVINCE_LIST);
    }

    private void loadCityDataFromServerByProvinceId(String provinceId) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("provinceId", provinceId);
        // Parameters live on the shared RequestAction constant and are replaced here on every
        // call, just before sending.
        RequestAction.SELECT_CITY_LIST.parameter.setParameters(params);
        sendPostRequest(CityInfoVo.class, RequestAction.SELECT_CITY_LIST);
    }

    private void loadAreaDataFromServerByCityId(String cityId) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("cityId", cityId);
        RequestAction.SELECT_AREA_LIST.parameter.setParameters(params);
        sendPostRequest(AreaInfoVo.class, RequestAction.SELECT_AREA_LIST);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case SELECT_PROVINCE_LIST:
                // Each success replaces the matching list and rebuilds the adapter rows in the
                // same order, which keeps positions aligned.
                proviceInfoVos = (ArrayList<ProviceInfoVo>) success.getResultContent();
                mAdapter.datas.clear();
                for (int i = 0; i < proviceInfoVos.size(); i++) {
                    mAdapter.addOneData(proviceInfoVos.get(i).getProvince());
                }
                mAdapter.notifyDataSetChanged();
                state = State.province;
                break;
            case SELECT_CITY_LIST:
                // Clears the click lock set in onItemClick.
                loading = false;
                cityInfoVos = (ArrayList<CityInfoVo>) success.getResultContent();
                mAdapter.datas.clear();
                for (int i = 0; i < cityInfoVos.size(); i++) {
                    mAdapter.addOneData(cityInfoVos.get(i).getCity());
                }
                mAdapter.notifyDataSetChanged();
                state = State.city;
                break;
            case SELECT_AREA_LIST:
                loading = false;
                areaInfoVos = (ArrayList<AreaInfoVo>) success.getResultContent();
                mAdapter.datas.clear();
                for (int i = 0; i < areaInfoVos.size(); i++) {
                    mAdapter.addOneData(areaInfoVos.get(i).getArea());
                }
                mAdapter.notifyDataSetChanged();
                state = State.area;
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        RequestAction action = failure.getRequestAction();
        // Rolls back only a pending city or area request; a failed province load just shows the
        // toast.
        if (loading && (action == RequestAction.SELECT_CITY_LIST || action == RequestAction.SELECT_AREA_LIST)) {
            tvChooseAddress.setText(textBeforeRequest);
            state = stateBeforeRequest;
            loading = false;
        }
        showToast(failure.getMessage());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (loading) {
            return;
        }
        try {
            switch (state) {
                case province:
                    textBeforeRequest = tvChooseAddress.getText().toString();
                    stateBeforeRequest = state;
                    loading = true;
                    // Appends with no separator: header H plus province P, then city C, gives HPC.
                    tvChooseAddress.setText(tvChooseAddress.getText().toString() + proviceInfoVos.get(position).getProvince());
                    // State advances before the reply arrives; on failure, stateBeforeRequest
                    // restores it.
                    state = State.city;
                    loadCityDataFromServerByProvinceId("" + proviceInfoVos.get(position).getProvinceid());
                    break;
                case city:
                    textBeforeRequest = tvChooseAddress.getText().toString();
                    stateBeforeRequest = state;
                    loading = true;
                    state = State.area;
                    tvChooseAddress.setText(tvChooseAddress.getText().toString() + cityInfoVos.get(position).getCity());
                    loadAreaDataFromServerByCityId("" + cityInfoVos.get(position).getCityId());
                    break;
                case area:
                    // Last level: the full text, for example HPC plus area A giving HPCA, is
                    // returned to the caller.
                    tvChooseAddress.setText(tvChooseAddress.getText().toString() + areaInfoVos.get(position).getArea());
                    Intent intent = new Intent();
                    intent.putExtra("userDspt.dsptArea", tvChooseAddress.getText().toString());
                    setResult(1000,intent);
                    finish();
                    break;
            }
        }catch (IndexOutOfBoundsException e){
            // A position with no entry in the current level's list ends the picker with whatever
            // text has been built so far.
            e.printStackTrace();
            Intent intent = new Intent();
            intent.putExtra("userDspt.dsptArea", tvChooseAddress.getText().toString());
            setResult(1000,intent);
            finish();
        }
    }

    /**
     * Renders each name as the row's TextView; the root of the row layout must be a TextView for
     * the cast to succeed.
     */
    public class DataAdapter extends QBaseAdapter<String> {

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and inflates a new one only when none is given.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_choise_address_item, parent, false);
            }

            TextView tvCatriClass = (TextView) convertView;
            tvCatriClass.setText(datas.get(position));

            return convertView;
        }
    }
}
