package com.seldevo.coolcustomer.cool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.RankingVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LevelUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * Leaderboard ranked by consume money, shown as activity. The current user's own rank goes in the
 * views above the list.
 */
public class RankingListActivity extends BaseListActivity {

    private RoundImageView rivRankingAvatar;
    private TextView tvRankingNickname;
    private ImageView ivRankingLevel;
    private TextView tvRankingCount;
    private TextView tvRankingLiveness;

    /**
     * Next page to request. It starts at 1, refresh resets it, and loadMore advances it.
     */
    private int pageNum = 1;

    private void assignViews() {
        rivRankingAvatar = (RoundImageView) findViewById(R.id.riv_ranking_avatar);
        tvRankingNickname = (TextView) findViewById(R.id.tv_ranking_nickname);
        ivRankingLevel = (ImageView) findViewById(R.id.iv_ranking_level);
        tvRankingCount = (TextView) findViewById(R.id.tv_ranking_count);
        tvRankingLiveness = (TextView) findViewById(R.id.tv_ranking_liveness);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_ranking_list);
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
        bindEmptyView(recyclerView);
    }

    @Override
    protected void initData() {
        reLoad();
        // The own-rank response fills the header views only, never the list.
        getUserConsumeMoneyForMyPM();
    }

    private void getUserConsumeMoneyForMyPM() {
        Map<String, Object> params = SignUtils.getParameters();
        // Needs BaseApplication.user to be set.
        params.put("userInfo.userId", BaseApplication.user.getUserId());
        RequestAction.GET_USER_CONSUME_MONEY_FOR_MYPM.parameter.setParameters(params);
        sendPostRequest(RankingVo.class, RequestAction.GET_USER_CONSUME_MONEY_FOR_MYPM);
    }

    @Override
    public void reLoad() {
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
        // Paging stops after page 10. For example, after page 10 loads, loadMore sets pageNum to
        // 11, no request is sent, and load more is turned off.
        if(pageNum > 10){
            isMaxPage = true;
            emptyLoadSuccess();
            disableLoadMore("");
        }else {
            Map<String, Object> params = SignUtils.getParameters();
            params.put("pageNum", pageNum);
            // Parameters are stored on the shared RequestAction constant, so they must be set
            // again before every send.
            RequestAction.GET_USER_CONSUME_MONEY_FORPM.parameter.setParameters(params);
            sendPostRequest(RankingVo.class, RequestAction.GET_USER_CONSUME_MONEY_FORPM);
        }

    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case GET_USER_CONSUME_MONEY_FOR_MYPM:
                RankingVo rankingVo = (RankingVo) success.getResultContent();
                Picasso.with(this)
                        .load("http://203.0.113.10/" + rankingVo.getUserAvatar())
                        .into(rivRankingAvatar);
                tvRankingNickname.setText(rankingVo.getUserNick());

                String money = "活跃度：" + rankingVo.getConsumeMoney();
                tvRankingLiveness.setText(money);

                // For example, pm 5 gives "名次排第5名".
                String pm = "名次排第" + rankingVo.getPm() + "名";
                tvRankingCount.setText(pm);

                ivRankingLevel.setImageResource(new LevelUtils().getLevelImageRes(rankingVo.getUserLevel()));
                break;
            case GET_USER_CONSUME_MONEY_FORPM:
                emptyLoadSuccess();
                // Page 1 replaces the list, so a refresh doesn't append the same rows again.
                if(pageNum == 1){
                    clearAllData();
                }
                addAll((List<RankingVo>)success.getResultContent());
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()){
            case GET_USER_CONSUME_MONEY_FOR_MYPM:
                showToast(failure.getMessage());
                break;
            case GET_USER_CONSUME_MONEY_FORPM:
                // Status 201 on a page request means there are no more rows. It is treated as the
                // end of the list, not as an error.
                if(failure.getStatusCode() == 201){
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多数据了");
                }else{
                    isMaxPage = false;
                    showToast(failure.getMessage());
                    // Only a failed first page shows the full-screen retry. Later pages keep the
                    // rows already loaded and only toast.
                    if(pageNum <= 1){
                        emptyLoadFailure(failure.getMessage(),"请重试");
                    }else{
                        pageNum--;
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()){
            case GET_USER_CONSUME_MONEY_FORPM:
                // The list is redrawn after every page request, whether it succeeded or failed.
                notifyDataChange();
                break;
        }
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_rangking_list_item;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ListViewHolder(itemView);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ListViewHolder viewHolder = (ListViewHolder) holder;
        final RankingVo rankingVo = (RankingVo) data.get(position);

        //加载活跃度头像
        Picasso.with(this)
                .load("http://203.0.113.10/" + rankingVo.getUserAvatar())
                .into(viewHolder.rivRankingItemAvatar);
        viewHolder.tvRangkingItemNickname.setText(rankingVo.getUserNick());
        viewHolder.tvRangkingItemLiveness.setText("活跃度：" + rankingVo.getConsumeMoney());
        viewHolder.tvRankingItemPl.setText(rankingVo.getPm()+"");
        viewHolder.ivRangkingItemLevel.setImageResource(new LevelUtils().getLevelImageRes(rankingVo.getUserLevel()));

        // Ranks 1 to 3 get the highlighted badge. Both branches set the background and the color
        // because view holders are reused.
        if(rankingVo.getPm()<=3){
            viewHolder.tvRankingItemPl.setBackgroundResource(R.drawable.ic_rangking_top);
            viewHolder.tvRankingItemPl.setTextColor(getResourceColor(R.color.lightRed));
        }else{
            viewHolder.tvRankingItemPl.setBackgroundResource(R.drawable.ic_rangking_gray);
            viewHolder.tvRankingItemPl.setTextColor(getResourceColor(R.color.ranking_blue));
        }

        viewHolder.rivRankingItemAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Tapping an avatar opens that user's page, keyed by userId.
                bundle.putInt("userId",rankingVo.getUserId());
                startActivity(OtherPersonActivity.class,bundle);
            }
        });

    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // Set by a 201 response or by the 10-page cap.
        if(isMaxPage){
            disableLoadMore("没有更多数据了");
        }else {
            pageNum++;
            getListDataFromServer();
        }
    }

    class ListViewHolder extends BaseViewHolder {

        private TextView tvRankingItemPl;
        private RoundImageView rivRankingItemAvatar;
        private TextView tvRangkingItemNickname;
        private ImageView ivRangkingItemLevel;
        private TextView tvRangkingItemLiveness;

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        private void assignViews(View view){
            tvRankingItemPl = (TextView) view.findViewById(R.id.tv_ranking_item_pl);
            rivRankingItemAvatar = (RoundImageView) view.findViewById(R.id.riv_ranking_item_avatar);
            tvRangkingItemNickname = (TextView) view.findViewById(R.id.tv_rangking_item_nickname);
            ivRangkingItemLevel = (ImageView) view.findViewById(R.id.iv_rangking_item_level);
            tvRangkingItemLiveness = (TextView) view.findViewById(R.id.tv_rangking_item_liveness);
        }

        @Override
        public void initItemView(View view) {
            assignViews(view);
        }

    }

}
