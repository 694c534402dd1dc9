/*
 * Shows a paged list of crowdfunding items fetched from the server, and opens a detail screen when
 * one is tapped. Each request goes through getListDataFromServer, which sends the shared pageNum
 * with the signed base parameters. The results come back through onRequestSuccess,
 * onRequestFailure and onRequestCompleted. Success appends items, or replaces them when pageNum is
 * 1. Failure either marks the end of the list or steps the page counter back, and completion
 * redraws the list in both cases. onRefresh resets to page 1, and loadMore moves to the next page
 * unless the end has been reached.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.bean.crow.CrowBeanVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.count.down.CountdownView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * 众筹商品列表
 *
 */

public class CrowdfundingActivity extends BaseListActivity {

    /**
     * Page number of the current request, starting at 1. It is reset by onRefresh, raised by
     * loadMore and lowered when a later page fails.
     */
    private int pageNum = 1;

    @Override
    protected void setContentView() {

        setContentView(R.layout.layout_crowfunding);
    }

    @Override
    protected void initView() {
        super.initView();
        bindEmptyView(recyclerView);

    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void reLoad() {
        emptyLoading();
        getListDataFromServer();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resetting before the request makes onRequestSuccess clear the old rows instead of
        // appending to them.
        pageNum = 1;

        getListDataFromServer();
    }

    /**
     * 获取列表数据
     */
    private void getListDataFromServer() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("pageNum", pageNum);


        // The parameters are stored on the shared request action itself, so they are set again
        // right before every send.
        RequestAction.GET_SHOP_ZHONGCHOU_LIST.parameter.setParameters(params);
        sendPostRequest(CrowBeanVo.class, RequestAction.GET_SHOP_ZHONGCHOU_LIST);

    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case GET_SHOP_ZHONGCHOU_LIST:
                emptyLoadSuccess();
                // Page 1 means a first load or a refresh, so the old rows are dropped; later pages
                // are appended to the rows already shown.
                if (pageNum == 1)
                    clearAllData();
                ArrayList<CrowBeanVo> crowBeanVos = (ArrayList<CrowBeanVo>) success.getResultContent();
                addAll(crowBeanVos);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case GET_SHOP_ZHONGCHOU_LIST:

                // A status of 201 is treated as the end of the list, not as an error. isMaxPage
                // then stops further loadMore requests, and the loading state is cleared.
                if (failure.getStatusCode() == 201) {
                    isMaxPage = true;

                    emptyLoadSuccess();
                    disableLoadMore("没有更多数据了");
                } else {
                    isMaxPage = false;
                    showToast(failure.getMessage());
                    // On the first page the error replaces the empty view with a retry label. On
                    // later pages pageNum is stepped back so the failed page is asked for again:
                    // if loadMore raised it to 3 and that request fails, it returns to 2, and the
                    // next loadMore requests 3 again.
                    if (pageNum <= 1)
                        emptyLoadFailure(failure.getMessage(), "请重试");
                    else
                        pageNum--;
                }

                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()) {
            case GET_SHOP_ZHONGCHOU_LIST:
                // Runs after both success and failure, so the list redraws whether or not items
                // were added.
                notifyDataChange();
                break;
        }
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_crowfunding_item;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new ListViewHolder(view);
    }

    @Override
    protected void initItemData(BaseViewHolder viewHolder, int position) {
        ListViewHolder holder = (ListViewHolder) viewHolder;
        CrowBeanVo crowBeanVo = (CrowBeanVo) data.get(position);
        Picasso.with(CrowdfundingActivity.this).load("http://203.0.113.1/" + crowBeanVo.getShopIcon()).into(holder.ivCrowIcon);
        holder.tvCrowTitile.setText(crowBeanVo.getShopName());

        String price = "￥:" + crowBeanVo.getShowPrice();
        holder.tvCrowPrice.setText(price);
        holder.pbCrow.setProgress(crowBeanVo.getProgress());
        String percent = crowBeanVo.getProgress() + "%";
        holder.tvCrowPercent.setText(percent);
        //剩余时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The remaining time is measured from the server time carried by the item, not from the
        // device clock. For example, an end time one hour after currTime starts the countdown at
        // 3600000 ms.
        Date currDate = new Date(crowBeanVo.getCurrTime());//当前时间
        Date date;
        try {
            date = sdf.parse(crowBeanVo.getEndTime());
            //设置倒计时
            holder.tvCrowEndtime.start(date.getTime() - currDate.getTime());

        } catch (ParseException e) {
            // If endTime does not match the pattern, the countdown is not started for this row,
            // while the other fields are already set.
            e.printStackTrace();
        }
    }

    /**
     * 将字符串转换成时间
     */
    public static String getTime(String time) {
        // Parses the string in the default time zone and keeps the first ten digits of its epoch
        // milliseconds. A 13-digit value such as 1500000000000 gives the seconds string
        // "1500000000". If parsing fails, null is returned.
        String dtime = null;
        SimpleDateFormat sdr = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = sdr.parse(time);
            long l = date.getTime();
            dtime = String.valueOf(l).substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dtime;
    }


    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        super.onItemClick(parent, itemView, position);
        CrowBeanVo crowBeanVo = (CrowBeanVo) data.get(position);
        Bundle bundle = new Bundle();
        // The detail screen receives the item's shop id under this key.
        bundle.putInt("shopInfo.shopId", crowBeanVo.getShopId());
        startActivity(CrowfundingDetailActivity.class, bundle);
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // Once a 201 status has set isMaxPage, reaching the end only shows the no-more-data notice
        // and sends no request.
        if (isMaxPage) {
            disableLoadMore("没有更多数据了");

        } else {
            pageNum++;

            getListDataFromServer();
        }
    }

    /**
     * Holds the views of one list row. initItemView, overridden from the base holder, looks each
     * view up by id once, so initItemData can fill them without further lookups.
     */
    class ListViewHolder extends BaseViewHolder {
        ImageView ivCrowIcon;
        TextView tvCrowTitile;
        CountdownView tvCrowEndtime;
        TextView tvCrowPrice;
        SeekBar pbCrow;
        TextView tvCrowPercent;

        private void assignViews(View itemView) {
            ivCrowIcon = (ImageView) itemView.findViewById(R.id.iv_crow_icon);
            tvCrowTitile = (TextView) itemView.findViewById(R.id.tv_crow_titile);

            tvCrowEndtime = (CountdownView) itemView.findViewById(R.id.tv_crow_endtime);

            tvCrowPrice = (TextView) itemView.findViewById(R.id.tv_crow_price);
            pbCrow = (SeekBar) itemView.findViewById(R.id.pb_crow);
            tvCrowPercent = (TextView) itemView.findViewById(R.id.tv_crow_percent);
        }

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            assignViews(itemView);
        }
    }
}
