package com.seldevo.coolcustomer.cool.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommoditySearchActivity;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopTypeVo;
import com.seldevo.coolcustomer.fragment.ProductFirstClassifyFragment;
import com.seldevo.coolcustomer.fragment.ProductSecondClassifyFragment;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Shows the two-level commodity classification. The first-level and second-level fragments get
 * their data only through the local broadcast and event bus in fillData. When the request fails,
 * the locally cached tree is used instead.
 */
public class ProductClassifyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_commodity_classify_parent;
    private LinearLayout ll_index_search;

    @Override
    protected void setContentView() {
        setContentView(R.layout.fragment_product_classify);
    }

    @Override
    protected void initView() {
        ll_commodity_classify_parent = (LinearLayout) findViewById(R.id.ll_commodity_classify_parent);
        ll_index_search = (LinearLayout) findViewById(R.id.ll_index_search);
        ll_index_search.setOnClickListener(this);
        // The empty view covers the classify container while loading and on failure.
        bindEmptyView(ll_commodity_classify_parent);
    }

    @Override
    protected void initData() {
        reLoad();
        FragmentUtils.addFragment(this, new ProductFirstClassifyFragment(), R.id.ll_first_classify);
        FragmentUtils.addFragment(this, new ProductSecondClassifyFragment(), R.id.ll_second_classify);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_COMMODITY_CLASSIFY:
                final List<ShopTypeVo> shopTypes = (List<ShopTypeVo>) success.getResultContent();
                fillData(shopTypes);
                // The database rewrite is posted to run after this callback returns, so the lists
                // fill first. It still runs on the thread that created the Handler.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        cacheData(shopTypes);
                    }
                });
                emptyLoadSuccess();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_COMMODITY_CLASSIFY:
                // Cached categories stand in for the server result. The retry view appears only
                // when the cache is null or empty.
                List<ShopTypeVo> shopTypes = getCacheData();
                if(shopTypes != null && shopTypes.size()>0){
                    fillData(shopTypes);
                    emptyLoadSuccess();
                }else{
                    // "reLoad" names the method the retry button is wired to, so keep it in sync
                    // if reLoad is renamed.
                    clickReloadButton(this, "reLoad");
                    emptyLoadFailure(failure.getMessage(), "请重试");
                }
                break;
        }
    }

    /**
     * The list must be non-empty. The top-level types go to the first fragment by broadcast, and
     * the children of the first type go to the second fragment.
     */
    private void fillData(List<ShopTypeVo> shopTypes) {
        Intent intent = new Intent("com.seldevo.nyg.ProductFirstClassifyReceiver");
        // The cast needs the list to be an ArrayList.
        intent.putParcelableArrayListExtra("shopTypes", (ArrayList<? extends Parcelable>) shopTypes);
        lbm.sendBroadcast(intent);

        postEventBus(shopTypes.get(0).getSonShopTypeList());

    }

    /**
     * Replaces the whole ShopTypeVo table. Top-level types and their direct children are saved as
     * flat rows, linked only by parentId. A null or empty list keeps the old cache.
     */
    private void cacheData(List<ShopTypeVo> shopTypes){
        if (shopTypes == null || shopTypes.size() < 1) {
            return;
        }
        DataSupport.deleteAll(ShopTypeVo.class);
        for (ShopTypeVo shopType : shopTypes) {
            shopType.save();
            List<ShopTypeVo> sonShopTypes = shopType.getSonShopTypeList();
            if (sonShopTypes != null && sonShopTypes.size() > 0) {
                for (ShopTypeVo sonShopType : sonShopTypes) {
                    sonShopType.save();
                }
            }
        }
    }

    private List<ShopTypeVo> getCacheData(){
        // Rebuilds two levels: rows with parentId 0 are top level, and children match their
        // parent's typeId. Returns null or empty when nothing is cached.
        List<ShopTypeVo> shopTypeVos = DataSupport.where("parentId=?", "0").find(ShopTypeVo.class);
        if(shopTypeVos != null && shopTypeVos.size() >0){
            for (ShopTypeVo shopType : shopTypeVos) {
                List<ShopTypeVo> sonShopTypeVos = DataSupport.where("parentId=?","" + shopType.getTypeId()).find(ShopTypeVo.class);
                shopType.setSonShopTypeList(sonShopTypeVos);
            }
        }
        return shopTypeVos;
    }

    @Override
    public void reLoad() {
        emptyLoading();
        sendPostRequest(ShopTypeVo.class, RequestAction.GET_COMMODITY_CLASSIFY);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_index_search:
                //进入商品检索页面
                startActivity(CommoditySearchActivity.class);
                break;
            default:
                break;
        }
    }
}
