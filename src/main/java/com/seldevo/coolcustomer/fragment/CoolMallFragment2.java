/*
 * Shows the mall tab as a vertical list of image entries fetched from the server, where tapping an
 * entry opens a detail screen chosen by the entry's type. initView wires the views, and initData,
 * a pull-to-refresh and a tap on the empty view all call loadIndexData, which shows a progress
 * dialog and posts SELECT_Mall_INDEX_CONTENT. The reply arrives in onRequestSuccess or
 * onRequestFailure; both dismiss the dialog and stop the refresh spinner. On success fillData
 * stores the entry list in the shared field data and attaches a new ShopListAdapter. Binding, item
 * counting and click lookup all read that same field, so it must hold the list before the adapter
 * is attached.
 */
package com.seldevo.coolcustomer.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommodityDetailActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.bean.index.forum.ForumNavVo;
import com.seldevo.coolcustomer.bean.mall.vo.ShopIndexContentInfo;
import com.seldevo.coolcustomer.bean.mall.vo.ShopIndexLunfanContentVo;
import com.seldevo.coolcustomer.cool.activity.CoolHotelRecommendActivity;
import com.seldevo.coolcustomer.cool.activity.CoolInformationInfoTypeActivity;
import com.seldevo.coolcustomer.cool.activity.PostDetailActivity;
import com.seldevo.coolcustomer.fragment.base.BaseFragment;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LayoutHelper;
import com.seldevo.coolcustomer.view.MyTitleView;
import com.seldevo.coolcustomer.view.QrProgressDialog;
import com.seldevo.coolcustomer.widgets.ShapeImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CoolMallFragment2 extends BaseFragment  {

    private SwipeRefreshLayout refreshLayout; //刷新部件
    private RecyclerView recyclerView;
    private LayoutHelper layoutHelper;
    private ShopListAdapter refreshAdapter;
    private TextView emptyView;
    private boolean isFrist = true;
    private ForumNavVo forumNav;
    /**
     * Entry list shared by the adapter's bind, count and click code, and replaced on every
     * successful load; adapter positions index straight into it.
     */
    private List<ShopIndexLunfanContentVo> data;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_mall_home;
    }


    @Override
    protected void initView(View view) {
        setTitleMode(MyTitleView.TitleMode.NO_BACK_OPTIONS);
        setTitleText("爽购");
        setToolBarBackground(R.drawable.home_top_bg);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        emptyView.setText("暂无商品");
        // The empty view also serves as a retry button: tapping it reloads the index data.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadIndexData();
            }
        });
        layoutHelper = new LayoutHelper(getActivity());
        layoutHelper.scaleView(view);
        initListener();
    }

    private void initListener() {
        initPullRefresh();
    }

    //到下拉刷新
    private void initPullRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadIndexData();
            }
        });
    }


    /**
     * The progress dialog shown here is removed only in the success or failure callback for this
     * request action.
     */
    private void loadIndexData() {
        //加载首页数据
        QrProgressDialog.showProgressDialog(getActivity(), "加载中.....");
        sendPostRequest(ShopIndexContentInfo.class, RequestAction.SELECT_Mall_INDEX_CONTENT);
    }


    @Override
    protected void initData() {
        loadIndexData();
    }

    @Override
    public void onRequestSuccess(ResponseSuccess responseSuccess) {
        // Only the index-content action is handled; replies for any other action fall through and
        // are ignored here.
        switch (responseSuccess.getRequestAction()) {
            case SELECT_Mall_INDEX_CONTENT:
                QrProgressDialog.removeProgressDialog(getActivity());
                // The list is shown and the empty view hidden before fillData runs; fillData shows
                // the empty view again if the list turns out to be empty.
                refreshLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                emptyLoadSuccess();
                ShopIndexContentInfo shopIndexContentInfo = (ShopIndexContentInfo) responseSuccess.getResultContent();
                fillData(shopIndexContentInfo);
                // The spinner is stopped whether the load came from a swipe, the initial load or a
                // retry tap.
                refreshLayout.setRefreshing(false);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure responseFailure) {
        switch (responseFailure.getRequestAction()) {
            case SELECT_Mall_INDEX_CONTENT:
                QrProgressDialog.removeProgressDialog(getActivity());
                emptyView.setText("暂无商品");
                // On failure the list is hidden and the empty view shown, so the user can tap it
                // to try again.
                refreshLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                showToast("加载超时");
                refreshLayout.setRefreshing(false);
                break;
        }
    }


    /**
     * A null payload leaves the current adapter and the previous data untouched. A null or empty
     * list detaches the adapter so no stale rows remain, and shows the empty view. Otherwise a
     * fresh layout manager and adapter are installed, and the adapter reads data lazily at bind
     * time.
     */
    private void fillData(ShopIndexContentInfo shopIndexContentInfo) {
        if (shopIndexContentInfo != null){
            forumNav = shopIndexContentInfo.getForumNav();
            data = shopIndexContentInfo.getShopIndexLunfanContentList();
            if (data == null || data.size() == 0){
                recyclerView.setAdapter(null);
                emptyView.setVisibility(View.VISIBLE);
            }else {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                refreshAdapter = new ShopListAdapter();
                recyclerView.setAdapter(refreshAdapter);
            }
        }
    }

    /**
     * Holds the single image view of a home_shop_item row so binding does not repeat the lookup.
     */
    public class ShopItemViewHolder extends BaseViewHolder {
        private ShapeImageView pic;

        public ShopItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            pic = (ShapeImageView) itemView.findViewById(R.id.mHangItemOneImg);
        }
    }

    public class ShopListAdapter extends RecyclerView.Adapter<ShopItemViewHolder> {
        @Override
        public ShopItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is scaled by the same LayoutHelper as the fragment root so item sizes match
            // the rest of the screen.
            final View view = getActivity().getLayoutInflater().inflate(R.layout.home_shop_item, null, false);
            layoutHelper.scaleView(view);
            final ShopItemViewHolder shopItemViewHolder = new ShopItemViewHolder(view);
            // One listener is created per holder. It reads the adapter position at click time, so
            // a recycled holder still opens the entry it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = shopItemViewHolder.getAdapterPosition();
                    ShopIndexLunfanContentVo data1 = data.get(position);
                    toInfoPager(data1);
                }
            });
            return shopItemViewHolder;
        }

        /**
         * Inserts entries at the front of the shared list and redraws everything. This requires
         * data to be non-null, which holds once fillData has attached this adapter.
         */
        public void AddHeaderItem(List<ShopIndexLunfanContentVo> hListData) {
            data.addAll(0, hListData);
            notifyDataSetChanged();
        }

        /**
         * add last
         *
         * @param items
         */
        public void AddFooterItem(List<ShopIndexLunfanContentVo> items) {
            data.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(ShopItemViewHolder holder, int position) {
            ShopIndexLunfanContentVo shopIndexLunfanContentVo = data.get(position);
            // The image URL is a fixed server prefix joined directly to the entry's showImg path,
            // so the path must not begin with a slash.
            Picasso.with(getActivity()).load("http://203.0.113.10/" + shopIndexLunfanContentVo.getShowImg())
                    .into(holder.pic);
        }

        @Override
        public int getItemCount() {
            // The adapter is only attached when data is non-empty, so the count is at least one on
            // first attach.
            return data.size();
        }
    }


    /**
     * The entry's fkId is stored under four keys so that each possible target screen finds it
     * under the key it uses. For example, type 2 with fkId 7 opens PostDetailActivity carrying
     * forumPost.postId=7. Any type other than 0, 1 or 2, including negative values, falls through
     * to the hotel screen.
     */
    private void toInfoPager(ShopIndexLunfanContentVo data) {
        int typeId = data.getLunfanType();
        Bundle bundle = new Bundle();
        bundle.putInt("shopInfo.shopId", data.getFkId());
        bundle.putInt("informationId", data.getFkId());
        bundle.putInt("forumPost.postId", data.getFkId());
        bundle.putInt("hoteId", data.getFkId());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        if (typeId == 0) {// 商品
            intent.setClass(getActivity(), CommodityDetailActivity.class);
        } else if (typeId == 1) {//资讯
            intent.setClass(getActivity(), CoolInformationInfoTypeActivity.class);
        } else if (typeId == 2) {//贴子
            intent.setClass(getActivity(), PostDetailActivity.class);
        } else {//酒店
            intent.setClass(getActivity(), CoolHotelRecommendActivity.class);
        }
        getActivity().startActivity(intent);
    }

}
