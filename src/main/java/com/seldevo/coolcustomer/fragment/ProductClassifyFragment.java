/*
 * Loads the product category tree from the server and hands it to two child lists. Top-level
 * categories go to the first-level fragment by a local broadcast, and the first category's
 * subcategories go to the second-level fragment over the event bus. On success the tree is also
 * written to the local database on a later turn of the handler's thread. On failure the cached
 * tree is read back and shown, and the retry view appears only when that cache is empty. The
 * search bar opens the commodity search screen.
 */
package com.seldevo.coolcustomer.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommoditySearchActivity;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopTypeVo;
import com.seldevo.coolcustomer.fragment.base.BaseFragment;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ProductClassifyFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_commodity_classify_parent;
    private LinearLayout ll_index_search;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_product_classify;
    }

    @Override
    protected void initView(View parentView) {
        ll_commodity_classify_parent = (LinearLayout) parentView.findViewById(R.id.ll_commodity_classify_parent);
        ll_index_search = (LinearLayout) parentView.findViewById(R.id.ll_index_search);
        // 设置点击搜索事件
        ll_index_search.setOnClickListener(this);
        bindEmptyView(ll_commodity_classify_parent);
    }

    @Override
    protected void initData() {
        // The request starts before the child fragments are added. Its results reach those
        // fragments only through the broadcast and the event bus.
        reLoad();
        //为一级分类列表和二级分类列表添加数据
        FragmentUtils.addFragment(parentActivity, new ProductFirstClassifyFragment(), R.id.ll_first_classify);
        FragmentUtils.addFragment(parentActivity, new ProductSecondClassifyFragment(), R.id.ll_second_classify);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess responseSuccess) {
        switch (responseSuccess.getRequestAction()) {
            case GET_COMMODITY_CLASSIFY:
                final List<ShopTypeVo> shopTypes = (List<ShopTypeVo>) responseSuccess.getResultContent();
                //数据填充
                fillData(shopTypes);
                //稍后缓存数据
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
    public void onRequestFailure(ResponseFailure responseFailure) {
        switch (responseFailure.getRequestAction()) {
            case GET_COMMODITY_CLASSIFY:
                //网络失败，获取缓存数据
                List<ShopTypeVo> shopTypes = getCacheData();
                if (shopTypes != null && shopTypes.size() > 0) {
                    //数据填充
                    fillData(shopTypes);
                    emptyLoadSuccess();
                } else {
                    // Sets this fragment's reLoad as the retry button's action before the failure
                    // view is shown.
                    clickReloadButton(this, "reLoad");
                    emptyLoadFailure(responseFailure.getMessage(), "请重试");
                }
                break;
        }
    }

    /**
     * 数据填充
     *
     * @param shopTypes
     */
    private void fillData(List<ShopTypeVo> shopTypes) {
        // The action string is the same one the first-level fragment's receiver filters on. The
        // list is cast to ArrayList, so the data from the server or the cache has to be an
        // ArrayList.
        Intent updateIntent = new Intent("com.seldevo.nyg.ProductFirstClassifyReceiver");
        //为一级分类添加数据
        updateIntent.putParcelableArrayListExtra("shopTypes", (ArrayList<? extends Parcelable>) shopTypes);
        lbm.sendBroadcast(updateIntent);
        //为二级分类添加数据
        if (shopTypes.size() > 0) {
            postEventBus(shopTypes.get(0).getSonShopTypeList());
        }
    }

    /**
     * 数据缓存
     *
     * @param shopTypes
     */
    private void cacheData(List<ShopTypeVo> shopTypes) {
        // Null or empty input leaves the previous cache untouched, so an empty server answer does
        // not wipe it.
        if (shopTypes != null && shopTypes.size() >= 1) {
            //清同分类中的数据
            DataSupport.deleteAll(ShopTypeVo.class);

            for (ShopTypeVo shopType : shopTypes) {
                //将数据保存到数据库中
                shopType.save();
                //保存二级分类数据
                List<ShopTypeVo> sonShopTypes = shopType.getSonShopTypeList();
                if (sonShopTypes != null && sonShopTypes.size() > 0) {
                    for (ShopTypeVo sonShopType : sonShopTypes) {
                        // Subcategories are saved as rows of their own. getCacheData rebuilds the
                        // tree by matching parentId, where top-level rows have parentId 0.
                        sonShopType.save();
                    }
                }
            }
        }
    }

    /**
     * 从数据库中获取缓存数据
     *
     * @return
     */
    private List<ShopTypeVo> getCacheData() {
        // Top-level rows are the ones stored with parentId 0. Each parent then gets its children
        // with one query, so three parents cost four queries in all.
        List<ShopTypeVo> shopTypeVos = DataSupport
                .where("parentId=?", "0")
                .find(ShopTypeVo.class);
        if (shopTypeVos != null && shopTypeVos.size() > 0) {
            for (ShopTypeVo shopType : shopTypeVos) {
                List<ShopTypeVo> sonShopTypeVos = DataSupport
                        .where("parentId=?", shopType.getTypeId() + "")
                        .find(ShopTypeVo.class);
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
                //点击查找，进入查找页面
                startActivity(CommoditySearchActivity.class);
                break;
        }
    }

}
