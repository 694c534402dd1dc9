package com.seldevo.coolcustomer.cool.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.bean.index.UserMealVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of recharge packages. The chosen package id and price are passed to
 * ChoosePayStyleActivity. The header row leads to custom-amount payment instead.
 */
public class RechangeSetmealListActivity extends BaseListActivity implements View.OnClickListener {

    /**
     * Every bound item button. Items don't share a RadioGroup, so this list is used to uncheck the
     * others.
     */
    private List<RadioButton> radioButtons=new ArrayList<>();
    /**
     * Both selection fields stay null until a package is checked.
     */
    private Integer packageId;
    private Double payMoney;
    @Override
    public void setContentView() {
        setContentView(R.layout.layout_set_meal_list);
    }

    @Override
    protected void initView() {
        super.initView();

        bindEmptyView(recyclerView);
        // The whole list comes from one request, so refresh and load more are off.
        setEnableSwipeRefresh(false);
        Button btn_next_meal = (Button) findViewById(R.id.btn_next_meal);

        btn_next_meal.setOnClickListener(this);



        View headerView = inflate(R.layout.rechange_header, recyclerView, false);
        LinearLayout linear_custom_pay = (LinearLayout) headerView.findViewById(R.id.linear_custom_pay);
        linear_custom_pay.setOnClickListener(this);




        setNormalHeader(headerView);

    }

    @Override
    protected boolean isEnableLoadMore() {
        return false;
    }

    @Override
    protected void initData() {
        emptyLoading();
        loadDataFromServer();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_next_meal:
                if(packageId==null&&payMoney==null){
                    showToast("请选择一个套餐");
                    return;
                }

                Bundle bundle=new Bundle();
                bundle.putInt("packageId",packageId);
                if(payMoney!=null){
                    bundle.putDouble("payMoney",payMoney);
                }
                startActivity(ChoosePayStyleActivity.class,bundle);
                // Finishing removes this screen from the back stack, so back from the next screen
                // skips it.
                finish();

                break;

            case R.id.linear_custom_pay:
                // The custom-amount path passes no package selection.
                startActivity(CustomerSKMoneyPay.class);
                finish();
             break;
        }

    }
    public void loadDataFromServer() {
        sendPostRequest(UserMealVo.class, RequestAction.REQUEST_USER_MEAL_LIST);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case REQUEST_USER_MEAL_LIST:
                emptyLoadSuccess();
                List<UserMealVo> userMealVos = (List<UserMealVo>) success.getResultContent();
                addAll(userMealVos);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case REQUEST_USER_MEAL_LIST:
                // Failure here only shows a toast; no retry view is set.
                showToast(failure.getMessage());
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()) {
            case REQUEST_USER_MEAL_LIST:
                notifyDataChange();
                break;
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ListViewHolder(itemView);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        final ListViewHolder viewHolder = (ListViewHolder) holder;
        final UserMealVo userMealVo = (UserMealVo) data.get(position);
        radioButtons.add(viewHolder.rbSetMealItem);

        // A package with no price shows its name only. Otherwise the text reads, for example,
        // "name 100.0 (30分钟按摩,50个爽客币)".
        if(userMealVo.getPayMoney()==null) {
            viewHolder.rbSetMealItem.setText(userMealVo.getPackageName());
        }else {
            viewHolder.rbSetMealItem.setText(userMealVo.getPackageName() + " " + userMealVo.getPayMoney() + " (" + userMealVo.getUserTime() + "分钟按摩," + userMealVo.getGetMoney() + "个爽客币)");
        }
        viewHolder.rbSetMealItem.setOnCheckedChangeListener(null);
        viewHolder.rbSetMealItem.setChecked(packageId != null && packageId.equals(userMealVo.getPackageId()));
        viewHolder.rbSetMealItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only checking a button acts. The unchecks made in the loop fire with b false and
                // are ignored, so the selection stays on the last checked package.
                if(b){
                    for (RadioButton radioButton : radioButtons) {
                        if(!compoundButton .equals(radioButton)){
                        radioButton.setChecked(false);
                        }

                    }
                    packageId = userMealVo.getPackageId();
                    payMoney = userMealVo.getPayMoney();
                }
            }
        });
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_set_meal_list_item;
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        super.onItemClick(parent, itemView, position);
    }

    class ListViewHolder extends BaseViewHolder {

        RadioButton rbSetMealItem;

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            rbSetMealItem = (RadioButton) view.findViewById(R.id.rb_set_meal_item);
        }
    }

}
