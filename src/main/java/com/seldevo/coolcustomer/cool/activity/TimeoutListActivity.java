/*
 * Lists shops in a timed sale page by page, with a countdown to the sale's end and a label that
 * names the session by its end hour and minute. Each request sends pageNum. A success on page 1
 * replaces the list, later pages append, and every response restarts the countdown and rewrites
 * the label from its endTime. A failure with status 201 marks the last page, and other failures on
 * later pages step pageNum back. Rows show a discount figure derived from two prices, and both a
 * row tap and its button open the shop's detail screen when the user is logged in.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommodityDetailActivity;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.coolcustomer.bean.tts.ShopTimeOutPojo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.count.down.CountdownView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class TimeoutListActivity extends BaseListActivity {
    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_timeout);
    }
    private TextView  tv_timeout_starttime;
    private  CountdownView tv_timeout_endtime;
    /**
     * Page being requested, starting at 1. onRefresh resets it, loadMore raises it, and a failed
     * later page lowers it again.
     */
    private int pageNum = 1;
    @Override
    protected void initView() {
        super.initView();
        bindEmptyView(recyclerView);
        tv_timeout_starttime = (TextView) findViewById(R.id.tv_timeout_starttime);
        tv_timeout_endtime = (CountdownView) findViewById(R.id.tv_timeout_endtime);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void reLoad() {
        // reLoad shows the loading state and fetches the current pageNum without resetting it.
        emptyLoading();
        getListDataFromServer();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageNum = 1;
        getListDataFromServer();
    }

    private void getListDataFromServer() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("pageNum", pageNum);
        RequestAction.GET_SHOP_TIMEOUT_LIST.parameter.setParameters(params);
        sendPostRequest(ShopTimeOutPojo.class, RequestAction.GET_SHOP_TIMEOUT_LIST);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case GET_SHOP_TIMEOUT_LIST:
                emptyLoadSuccess();
                // Only the first page clears old rows, so a refresh replaces the list and later
                // pages append to it.
                if (pageNum == 1) {
                    clearAllData();
                }
                ShopTimeOutPojo crowBeanVos = (ShopTimeOutPojo) success.getResultContent();
                addAll(crowBeanVos.getShopInfoList());
                // The end time must match this pattern. On a ParseException the trace is printed
                // and the countdown is not started.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                //获取当前的日期
                Date currTimeDate = new Date(System.currentTimeMillis());
                try {
                    //字符串转time
                    Date endtime_Date = sdf.parse(crowBeanVos.getEndTime());
                    // Countdown length in milliseconds from now to the end time; an end time
                    // already passed gives a negative value.
                    long time = endtime_Date.getTime() - currTimeDate.getTime();
                    tv_timeout_endtime.start(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Session label: the end time's hour and minute
                int index = crowBeanVos.getEndTime().indexOf(" ");
                String str = crowBeanVos.getEndTime().substring(index, crowBeanVos.getEndTime().length());
                // The substring starts at the space itself, so the label keeps a leading space: a
                // time part of "20:30:00" becomes " 20:30场".
                int index1 = str.lastIndexOf(":");

                String str1 = str.substring(0, index1);
                tv_timeout_starttime.setText(str1+"场");

                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case GET_SHOP_TIMEOUT_LIST:
                // Status 201 is treated as no more pages, and the flag stops later loadMore calls
                // from sending requests.
                if (failure.getStatusCode() == 201) {
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多数据了");
                } else {
                    isMaxPage = false;
                    showToast(failure.getMessage());
                    // A first-page failure shows the retry screen. A failed later page steps
                    // pageNum back so the next loadMore asks for the same page again.
                    if (pageNum <= 1) {
                        emptyLoadFailure(failure.getMessage(), "请重试");
                    } else {
                        pageNum--;
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()) {
            case GET_SHOP_TIMEOUT_LIST:
                notifyDataChange();
                break;
        }
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_timeout_item;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ListViewHolder(itemView);
    }

    class ListViewHolder extends BaseViewHolder {
        ImageView ivCrowIcon;
        TextView tv_timeout_discount;
        TextView tvCrowTitile;
        TextView tvCrowEndtime;
        TextView tvCrowPrice;
        TextView tvCrowPercent;
        Button btn_timeout_go_rob_shop;
        private void assignViews(View view) {
            ivCrowIcon = (ImageView) view.findViewById(R.id.iv_crow_icon);
            tvCrowTitile = (TextView) view.findViewById(R.id.tv_crow_titile);
            tvCrowEndtime = (TextView) view.findViewById(R.id.tv_crow_endtime);
            tvCrowPrice = (TextView) view.findViewById(R.id.tv_crow_price);
            tvCrowPercent = (TextView) view.findViewById(R.id.tv_crow_percent);
            tv_timeout_discount = (TextView) view.findViewById(R.id.tv_timeout_discount);
            btn_timeout_go_rob_shop = (Button) view.findViewById(R.id.btn_timeout_go_rob_shop);
        }

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            assignViews(view);
        }

    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ListViewHolder viewHolder = (ListViewHolder) holder;
        ShopInfoVo shopInfoVo = (ShopInfoVo) data.get(position);
        if (shopInfoVo.getDelPrice() != null) {
            // The discount is showPrice divided by delPrice times 100, cut at the decimal point,
            // then divided by 10. Example: delPrice 100 and showPrice 80 give 80.0, then "80",
            // then "8.0折". Equal prices give "100" and the 9.9 label, and 79.9 is truncated to 7.9
            // rather than rounded. Rows with a null delPrice leave the discount text untouched.
            double discount = 1 / (shopInfoVo.getDelPrice() / shopInfoVo.getShowPrice()) * 100;
            String discountString = String.valueOf(discount);

            int index = discountString.lastIndexOf(".");
           String discountString1 = discountString.substring(0, index);

            if (discountString1.equals("100")) {
                viewHolder.tv_timeout_discount.setText("9.9折");

            } else {
                String discountStar = String.valueOf(Double.valueOf(discountString1) / 10);
                viewHolder.tv_timeout_discount.setText(discountStar+"折");
            }
        }

        Picasso.with(this).load(shopInfoVo.getShopIcon()).into(viewHolder.ivCrowIcon);
        // A new listener on each bind captures this row's shop, so the button opens the shop
        // currently shown in the row.
        viewHolder.btn_timeout_go_rob_shop.setOnClickListener(new OnClick(shopInfoVo));
        viewHolder.tvCrowTitile.setText(shopInfoVo.getShopName());
        // tvCrowPrice gets the shop's comment count, and tvCrowPercent gets the price with a ￥
        // prefix.
        viewHolder.tvCrowPrice.setText("" + shopInfoVo.getShopPjNum());
        viewHolder.tvCrowPercent.setText("￥:"+shopInfoVo.getShowPrice());
    }

    /**
     * Button listener for one row. It opens the detail screen only when a shop is attached and
     * isLoginCenter passes.
     */
    class OnClick implements View.OnClickListener {
        ShopInfoVo shopInfoVo;

        public OnClick(ShopInfoVo shopInfoVo) {
            this.shopInfoVo = shopInfoVo;
        }

        @Override
        public void onClick(View view) {
            if (shopInfoVo!=null){
                Bundle bundle = new Bundle();
                bundle.putInt("shopInfo.shopId", shopInfoVo.getShopId());
                if (isLoginCenter()) {
                    startActivity(CommodityDetailActivity.class, bundle);
                }
            }

        }

    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        super.onItemClick(parent, itemView, position);
        // A row tap reads the shop at the clicked position and passes its id under
        // "shopInfo.shopId", the same key the row button uses.
        ShopInfoVo crowBeanVo = (ShopInfoVo) data.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("shopInfo.shopId", crowBeanVo.getShopId());
        if (isLoginCenter()) {
            startActivity(CommodityDetailActivity.class, bundle);
        }
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // Once a 201 failure has set isMaxPage, no further page is requested. Otherwise the next
        // page is fetched and appended on success.
        if (isMaxPage) {
            disableLoadMore("没有更多数据了");
        } else {
            pageNum++;
            getListDataFromServer();
        }
    }

}
