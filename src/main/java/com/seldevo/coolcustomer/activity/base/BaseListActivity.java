/*
 * An abstract activity that shows a RecyclerView list with swipe refresh, a load-more footer, a
 * one-pixel divider and an empty-data view. Subclasses supply item layouts, view holders and
 * binding through abstract hooks, while the inner GeneralAdapter forwards each adapter callback
 * back to them. Items live in the shared data list: subclasses fill it through addOne or addAll,
 * then call notifyDataChange to switch the empty view and redraw. The isMaxPage flag controls the
 * footer: onRefresh clears it, loadMore shows the spinner only while it is false, and
 * disableLoadMore shows the end message only while it is true.
 */
package com.seldevo.coolcustomer.activity.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.adapter.base.BaseAdapter;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.utils.DensityUtil;
import com.seldevo.coolcustomer.view.AlmightyRecyclerView;
import com.seldevo.coolcustomer.view.jumpingbeans.JumpingBeans;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *列表Activity基类,支持下拉刷新、加载更多和空数据view
 */
public abstract class  BaseListActivity extends BaseActivity implements UltimateRecyclerView.OnLoadMoreListener,SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Subclasses must set this to true before calling disableLoadMore, because that method changes
     * the footer only when the flag is already true.
     */
    protected boolean isMaxPage = false;

    protected AlmightyRecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * The same list instance is given to GeneralAdapter in initView, and getCount reads its size,
     * so the adapter's item count follows this list.
     */
    protected List<Object> data = new ArrayList<>();
    protected GeneralAdapter mGeneralAdapter;
    //recyclerView的滚动状态
    protected int recyclerViewScrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Footer widgets are assigned only in initView, and only when isEnableLoadMore returns true;
     * loadMore and disableLoadMore use them without null checks.
     */
    private ProgressBar bottom_progress_bar;
    private TextView tv_load_more_hint;

    /**
     * Every callback forwards to the enclosing activity, so list behaviour is changed through the
     * activity's hooks, not by subclassing this adapter.
     */
    public class GeneralAdapter extends BaseAdapter<Object>
    {
        public GeneralAdapter(List<Object> data)
        {
            super(data);
        }

        @Override
        public BaseViewHolder getViewHolder(View view)
        {
            // No type is known on this path, so -1 is passed as the type argument.
            return BaseListActivity.this.getViewHolder(view, -1);
        }

        @Override
        public void onBindDataForItem(BaseViewHolder holder, int position)
        {
            // The listener keeps the position from bind time, so onItemClick receives that index
            // until the item is bound again.
            holder.itemView.setOnClickListener(new onClickListener(position));
            BaseListActivity.this.initItemData(holder, position);
        }

        @Override
        public BaseViewHolder onCreateViewHolderItem(ViewGroup parent, int type)
        {
            View itemView = inflate(BaseListActivity.this.getItemLayoutResId(type), parent, false);
            return BaseListActivity.this.getViewHolder(itemView, type);
        }

        @Override
        public int getItemCount()
        {
            // Header and load-more views each take one extra slot; for example, 5 data items with
            // both views set give 5 + 1 + 1 = 7.
            int headerOrFooter = 0;
            if (customHeaderView != null)
            {
                headerOrFooter++;
            }
            if (customLoadMoreView != null)
            {
                headerOrFooter++;
            }
            return BaseListActivity.this.getCount() + headerOrFooter;
        }

        boolean hasHeader()
        {
            return customHeaderView != null;
        }

        @Override
        public int getItemType(int position)
        {
            return BaseListActivity.this.getItemType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent)
        {
            return BaseListActivity.this.getHeaderViewHolder(parent);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            BaseListActivity.this.onBindHeaderViewHolder(holder, position);
        }
    }

    class onClickListener implements View.OnClickListener
    {
        private int position;

        public onClickListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            // Clicks go to onItemClick with the wrapper's mRecyclerView as the parent argument.
            BaseListActivity.this.onItemClick(recyclerView.mRecyclerView, v, position);
        }
    }

    @Override
    protected void initView()
    {
        layoutManager = getLayoutManager();
        // The adapter is built on the data field, so it must exist before this line and must not
        // be replaced later.
        mGeneralAdapter = new GeneralAdapter(data);
        recyclerView = (AlmightyRecyclerView) findViewById(R.id.generalRecyclerView);
        //绑定空数据布局view
        bindEmptyView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);

        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        // The divider is 1 dp converted to pixels and is stored in a field so
        // removeDefaultItemDecoration can remove it later.
        builder.color(getResourceColor(R.color.gray))
                .size(DensityUtil.dip2px(this,1));
        itemDecoration=builder.build();
        addItemDecoration(itemDecoration);

        recyclerView.enableDefaultSwipeRefresh(true);
        //初始化空数据view
        if (isEnableEmptyView())
        {
            setEmptyView(R.layout.layout_empty_view_no_data);
            initEmptyView(getEmptyView());
        }
        recyclerView.setDefaultOnRefreshListener(this);
        // Only the scroll state is recorded into recyclerViewScrollState; onScrolled is left
        // empty.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                recyclerViewScrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
            }
        });
        if (isEnableLoadMore())
        {
            //填充自定义的加载更多布局文件
            View mLoadMoreView = inflate(getLoadMoreViewResId(), recyclerView, false);
            // These views are kept so loadMore and disableLoadMore can switch the spinner and the
            // hint text.
            bottom_progress_bar = (ProgressBar) mLoadMoreView.findViewById(R.id.bottom_progress_bar);
            tv_load_more_hint= (TextView) mLoadMoreView.findViewById(R.id.tv_load_more_hint);
            JumpingBeans.with(tv_load_more_hint).appendJumpingDots().build();


            mGeneralAdapter.setCustomLoadMoreView(mLoadMoreView);
            recyclerView.setEnableLoadMore();
            recyclerView.setOnLoadMoreListener(this);
        }

        // The adapter is set last, after the footer view has been attached to it.
        recyclerView.setAdapter(mGeneralAdapter);
    }


    protected ImageView ivEmptyViewIcon;
    protected TextView tvEmptyViewHint;
    protected Button btnEmptyViewToShopping;
    /**
     * Each lookup returns null if the inflated empty layout has no view with that id.
     */
    protected void initEmptyView(View parentView)
    {
        ivEmptyViewIcon = (ImageView) parentView.findViewById(R.id.iv_empty_view_icon);
        tvEmptyViewHint = (TextView) parentView.findViewById(R.id.tv_empty_view_hint);
        btnEmptyViewToShopping = (Button) parentView.findViewById(R.id.btn_empty_view_to_shopping);

    }

    protected boolean isEnableEmptyView()
    {
        return true;
    }

    /**
     * Call this only after initView, because the divider field is null until then.
     */
    public void removeDefaultItemDecoration()
    {
        recyclerView.removeItemDecoration(itemDecoration);
    }

    private HorizontalDividerItemDecoration itemDecoration;
    protected void addItemDecoration(RecyclerView.ItemDecoration itemDecoration)
    {
        recyclerView.addItemDecoration(itemDecoration);
    }
    /**
     * This swaps out GeneralAdapter; resetAdapter sets it back.
     */
    protected void setAdapter(UltimateViewAdapter adapter)
    {
        recyclerView.setAdapter(adapter);
    }

    protected void setNormalHeader(View view)
    {
        recyclerView.setNormalHeader(view);
    }


    /**
     * Only resets paging state and re-enables load more; no data is fetched here.
     */
    @Override
    public void onRefresh()
    {
        isMaxPage = false;
        recyclerView.setEnableLoadMore();
    }

    /**
     * Only updates the footer UI; itemsCount and maxLastVisiblePosition are not used.
     */
    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition)
    {
        if (!isMaxPage)
        {
            bottom_progress_bar.setVisibility(View.VISIBLE);
            tv_load_more_hint.setText(getResourceString(R.string.lab_load_more_hint_loading));
        }
    }

    protected void setEmptyView(int emptyResourceId)
    {
        recyclerView.setEmptyView(emptyResourceId);
    }

    protected View getEmptyView()
    {
        return recyclerView.getEmptyView();
    }

    /**
     * 通知修改数据后更新ui发生变化的数据
     */
    protected void notifyDataChange()
    {
        // Data items and a header hide the empty view; the load-more slot does not.
        if (getCount()>0 || mGeneralAdapter.hasHeader()){
            recyclerView.hideEmptyView();
        }else {
            recyclerView.showEmptyView();
        }
        mGeneralAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty message falls back to the "no more" string; for example,
     * disableLoadMore(null) with isMaxPage true hides the spinner and shows that string.
     */
    protected void disableLoadMore(String message)
    {
        if (TextUtils.isEmpty(message))
            message = getResourceString(R.string.lab_load_more_hint_no_more);

            if (isMaxPage)
            {
                bottom_progress_bar.setVisibility(View.GONE);
                tv_load_more_hint.setText(message);
            }
    }


    public void enableLoadMore()
    {
        recyclerView.setEnableLoadMore();
    }


    /**
     * Called once from initView; override to use another layout, such as a grid.
     */
    protected RecyclerView.LayoutManager getLayoutManager()
    {
        return new LinearLayoutManager(this);
    }

    protected boolean isEnableLoadMore()
    {
        return true;
    }

    protected int getLoadMoreViewResId()
    {
        return R.layout.layout_custom_bottom_progressbar;
    }

    /**
     * 初始化HeaderView的viewholder
     *
     * @return
     * @see GeneralAdapter
     * @see #onBindHeaderViewHolder(RecyclerView.ViewHolder, int)
     */
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent)
    {
        // The default null means no header holder is created here.
        return null;
    }

    /**
     * @param holder
     * @see #getHeaderViewHolder(ViewGroup)
     * @see GeneralAdapter#onBindHeaderViewHolder(RecyclerView.ViewHolder, int)
     */
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position)
    {
    }

    /**
     * @param position
     * @return
     */
    protected int getItemType(int position)
    {
        // Every position gets type 0 by default, and that type is passed to getItemLayoutResId and
        // getViewHolder.
        return 0;
    }

    /**
     * Returns the layout inflated for each item of the given type in onCreateViewHolderItem.
     */
    protected abstract int getItemLayoutResId(int type);

    protected abstract BaseViewHolder getViewHolder(View itemView, int type);

    /**
     * Fills a holder from data at the given position; this runs after the click listener has been
     * set for that position.
     */
    protected abstract void initItemData(BaseViewHolder holder, int position);

    protected void onItemClick(RecyclerView parent, View itemView, int position)
    {
    }



    /**
     * These only change the list; call notifyDataChange afterwards to refresh the view and the
     * empty state.
     */
    protected void addOne(Object bb)
    {
        data.add(bb);
    }

    protected void addOne(int index, Object bb)
    {
        data.add(index, bb);
    }

    protected void addAll(List<?> other)
    {
        //传入的数据可能为null,这里判断一下
        if (other != null)
            data.addAll(other);
    }

    /**
     * The adapter's count is built from this value, so overriding it changes how many rows are
     * shown.
     */
    protected int getCount()
    {
        return data.size();
    }

    protected void clearAllData(){
        mGeneralAdapter.clearData();
    }

    //将adapter重新设置给recyclerView
    protected void resetAdapter(){
        recyclerView.setAdapter(mGeneralAdapter);
    }
    /**
     * The data list is passed along so the adapter can change it and update its rows.
     */
    protected void insertOne(Object object,int position){
        mGeneralAdapter.insert(data,object,position);
    }
    protected void removeOne(int position){
        mGeneralAdapter.remove(data,position);
    }
    public void hideEmptyView(){
        recyclerView.hideEmptyView();
    }
    public void showEmptyView(){
        recyclerView.showEmptyView();
    }

    /**
     * Turns the pull-to-refresh gesture on or off after initView has turned it on.
     */
    public void setEnableSwipeRefresh(boolean isEnable){
        recyclerView.enableDefaultSwipeRefresh(isEnable);
    }

}
