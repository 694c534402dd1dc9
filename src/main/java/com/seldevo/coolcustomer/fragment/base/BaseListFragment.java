package com.seldevo.coolcustomer.fragment.base;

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
import com.seldevo.coolcustomer.view.AlmightyRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for list screens. It owns the data list, the adapter, pull-to-refresh and the load-more
 * footer; subclasses supply the item layout, ViewHolder and binding.
 */
public abstract class BaseListFragment extends BaseFragment implements UltimateRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    public GeneralAdapter mGeneralAdapter;
    protected AlmightyRecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * The adapter is built with this list, and the add, insert and remove helpers all act on it.
     * Call notifyDataChange after changing it.
     */
    protected List<Object> data = new ArrayList<>();//数据源
    /**
     * Set back to false on every refresh. disableLoadMore only acts while this is true.
     */
    protected boolean isMaxPage = false;//标志是否达到最大页
    /**
     * Only recorded by the scroll listener in initView.
     */
    protected int recyclerViewScrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * 空布局视图
     */
    protected ImageView ivEmptyViewIcon;
    protected TextView tvEmptyViewHint;
    protected Button btnEmptyViewToShopping;

    protected void initEmptyView(View emptyView) {
        ivEmptyViewIcon = (ImageView) emptyView.findViewById(R.id.iv_empty_view_icon);
        tvEmptyViewHint = (TextView) emptyView.findViewById(R.id.tv_empty_view_hint);
        btnEmptyViewToShopping = (Button) emptyView.findViewById(R.id.btn_empty_view_to_shopping);
    }

    /**
     * 列表项点击监听器
     */
    class onClickListener implements View.OnClickListener {

        /**
         * Fixed when the item is bound. A new listener replaces the old one on each bind, so the
         * position follows rebinding.
         */
        private int position;

        /**
         * @param position
         */
        public onClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            //回调item点击
            onItemClick(recyclerView.mRecyclerView, v, position);
        }
    }

    /**
     * 通用列表适配器，继承BaseAdapter，
     * 项布局、ViewHolder及数据绑定由子类实现
     */
    public class GeneralAdapter extends BaseAdapter<Object> {

        public GeneralAdapter(List<Object> data) {
            super(data);
        }

        @Override
        public void onBindDataForItem(BaseViewHolder holder, final int position) {
            //这里注意，要将点击事件（View.OnClickListener）分配到itemView上
            holder.itemView.setOnClickListener(new onClickListener(position));
            //回调数据绑定，由子类实现
            BaseListFragment.this.initItemData(holder, position);
        }

        @Override
        public BaseViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            View itemView = BaseListFragment.this.inflate(getItemLayoutResId(viewType), parent, false);
            return BaseListFragment.this.getViewHolder(itemView, viewType);
        }

        @Override
        public BaseViewHolder getViewHolder(View itemView) {
            // Without a view type, -1 is passed to the subclass.
            return BaseListFragment.this.getViewHolder(itemView, -1);
        }

        @Override
        public int getItemCount() {
            // Rows are data plus one header row and one footer row when present. For example, 10
            // items with both gives 12.
            int count = 0;
            if (customHeaderView != null)
                count++;
            if (customLoadMoreView != null)
                count++;
            return BaseListFragment.this.getCount() + count;
        }

        boolean hasHeader() {
            return customHeaderView != null;
        }

        @Override
        public int getItemType(int position) {
            return BaseListFragment.this.getItemType(position);
        }
    }

    /**
     * @param parentView
     */
    @Override
    protected void initView(View parentView) {
        // A NullPointerException at any step skips the remaining setup and is only logged.
        try {
            layoutManager = getLayoutManager();
            mGeneralAdapter = new GeneralAdapter(data);
            recyclerView = (AlmightyRecyclerView) parentView.findViewById(R.id.generalRecyclerView);
            recyclerView.setLayoutManager(layoutManager);
            //初始化空布局视图
            setEmptyView(R.layout.layout_empty_view_no_data);
            // getEmptyView returns the view set on the line above, so this order must hold.
            initEmptyView(getEmptyView());

            //监听RecyclerView的滚动状态
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    recyclerViewScrollState = newState;
                }
            });

            //判断是否启用加载更多
            if (isEnableLoadMore()) {
                // The footer progress bar and hint are assigned only here, and only when
                // isEnableLoadMore() is true. loadMore and disableLoadMore both use them.
                View mLoadMoreView = inflate(getLoadMoreViewResId(), recyclerView, false);
                bottom_progress_bar = (ProgressBar) mLoadMoreView.findViewById(R.id.bottom_progress_bar);
                tv_load_more_hint = (TextView) mLoadMoreView.findViewById(R.id.tv_load_more_hint);
                //设置加载更多监听器，并使用自定义的加载更多布局
                recyclerView.setOnLoadMoreListener(this);
                mGeneralAdapter.setCustomLoadMoreView(mLoadMoreView);
                //这里确保获取到LoadMoreView后再设置UltimateRecyclerView加载更多可用
                recyclerView.setEnableLoadMore();
            }
            //设置适配器
            recyclerView.setAdapter(mGeneralAdapter);
            //下拉刷新可用
            recyclerView.enableDefaultSwipeRefresh(true);
            // Subclasses that override onRefresh need to call super so that isMaxPage is reset and
            // load-more is turned back on.
            recyclerView.setDefaultOnRefreshListener(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    protected void setAdapter(UltimateViewAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    protected void setNormalHeader(View headerView) {
        recyclerView.setNormalHeader(headerView);
    }

    @Override
    public void onRefresh() {
        isMaxPage = false;//当下拉刷新时，赋值
        // disableLoadMore may have switched load-more off; a refresh re-enables it.
        if (isEnableLoadMore()) {
            recyclerView.setEnableLoadMore();
        }
    }

    /**
     * 加载更多回调，滚动到最后一项时触发，
     * 未达到最大页时显示加载中提示
     */
    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        // This only updates the footer; no data is requested here.
        if (!isMaxPage) {
            bottom_progress_bar.setVisibility(View.VISIBLE);
            tv_load_more_hint.setText(R.string.lab_load_more_hint_loading);
        }
    }

    private ProgressBar bottom_progress_bar;
    private TextView tv_load_more_hint;

    protected void setEmptyView(int layoutId) {
        recyclerView.setEmptyView(layoutId);
    }

    protected View getEmptyView() {
        return recyclerView.getEmptyView();
    }

    /**
     * 禁止加载更多
     */
    protected void disableLoadMore(String text) {
        // A null or empty text falls back to the "no more" string.
        text = TextUtils.isEmpty(text) ? getResourceString(R.string.lab_load_more_hint_no_more) : text;
        // Does nothing unless isMaxPage is already true, so set it before calling.
        if (isMaxPage) {
            bottom_progress_bar.setVisibility(View.GONE);
            tv_load_more_hint.setText(text);
            recyclerView.setDisableLoadMore();
        }
    }

    /**
     * 子类可以通过修改此方法来自定义各种“LayoutManager”，
     * 默认为“LinearLayoutManager”。
     *
     * @return
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Called once, in initView; the result is kept in layoutManager.
        return new LinearLayoutManager(parentActivity);
    }


    /**
     * 子类可重写该方法，以启用RecyclerView的加载更多。
     *
     * @return 是否启用，默认为true
     */
    protected boolean isEnableLoadMore() {
        return true;
    }

    protected int getLoadMoreViewResId() {
        return R.layout.layout_custom_bottom_progressbar;
    }

    /**
     * (Abstract method) The child classes need to override this method, to do data binding.
     *
     * @param holder
     * @param position
     */
    protected abstract void initItemData(BaseViewHolder holder, int position);

    /**
     * 由项类型确定当前项的布局资源文件ID
     *
     * @param viewType
     * @return R.layout.layout_xxx layout ID
     */
    protected abstract int getItemLayoutResId(int viewType);

    /**
     * 获取自定义的ViewHolder对象，子类可以扩展。
     * 通常要扩展控件，可以重写此方法
     *
     * @param view view child item
     * @param viewType item type
     * @return BaseViewHolder
     */
    protected abstract BaseViewHolder getViewHolder(View view, int viewType);

    /**
     * 子类可重写该方法以获取特定的项
     *
     * @param position
     */
    protected int getItemType(int position) {
        // Default: every item has type 0.
        return 0;
    }

    /**
     * Item单击
     * 与View.setOnClickListener（）相同。
     * 通常，子类以这种方法处理点击事件
     *
     * @param parent   ViewGroup parent
     * @param view     click view
     * @param position click position
     */
    protected void onItemClick(RecyclerView parent, View view, int position) {
    }

    /**
     * 为数据源添加一项
     *
     * @param object
     */
    protected void addOne(Object object) {
        data.add(object);
    }

    /**
     * 将一组项插入数据源
     *
     * @param list
     */
    protected void addAll(List<?> list) {
        // A null list throws NullPointerException. Neither add method notifies the adapter.
        data.addAll(list);
    }

    protected void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    /**
     * 获取适配器的“数据”长度
     *
     * @return [0 , +∞)
     */
    protected int getCount() {
        return data.size();
    }

    /**
     * 清除适配器中所有数据
     */
    protected void clearAllData() {
        mGeneralAdapter.clearData();
    }

    /**
     * 通知数据更改，更新数据
     * 是否有空的数据区域
     */
    protected void notifyDataChange() {
        // Data rows and a header hide the empty view; the footer row does not.
        if (getCount() > 0 || mGeneralAdapter.hasHeader())
            recyclerView.hideEmptyView();
        else
            recyclerView.showEmptyView();
        mGeneralAdapter.notifyDataSetChanged();
    }

    /**
     * @param object
     * @param index
     */
    protected void insertOne(Object object, int index) {
        mGeneralAdapter.insert(data, object, index);
    }

    /**
     * @param index
     */
    protected void removeOne(int index) {
        mGeneralAdapter.remove(data, index);
    }

    /**
     * 重新设置适配器，全新刷新数据。
     */
    protected void resetAdapter() {
        // Setting the same adapter again makes RecyclerView rebind every visible row.
        recyclerView.setAdapter(mGeneralAdapter);
    }

    public void setEnableSwipeRefresh(boolean enableSwipeRefresh) {
        recyclerView.enableDefaultSwipeRefresh(enableSwipeRefresh);
    }
}
