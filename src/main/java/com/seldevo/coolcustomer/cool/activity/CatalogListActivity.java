/*
 * Shows forum catalogs as a single non-paged list. When opened with isChooseCatalog true, it hands
 * the tapped catalog back to the caller. reLoad and pull-to-refresh both go through requestData,
 * which posts the forum index request. onRequestSuccess replaces the list with the response's
 * catalog list, and onRequestCompleted then refreshes the adapter. A failure with status 201
 * counts as no more data; any other failure shows a retry state wired back to reLoad.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.forum.ForumCatalogVo;
import com.seldevo.coolcustomer.bean.index.forum.ForumIndexContent;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.CircleImageView;

import java.util.Map;

public class CatalogListActivity extends BaseListActivity {
    /**
     * Read once in initView; false makes item taps do nothing.
     */
    private boolean isChooseCatalog;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_commodity_collect);
    }

    @Override
    protected void initView() {
        super.initView();
        bindEmptyView(recyclerView);
        isChooseCatalog = getBoolean("isChooseCatalog", false);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    protected boolean isEnableLoadMore() {
        // Load-more is off, so refresh and reload are the only calls that fetch data again.
        return false;
    }

    @Override
    public void onRefresh() {
        // Unlike reLoad, a refresh does not call emptyLoading first.
        requestData();
    }

    @Override
    public void reLoad() {
        emptyLoading();
        requestData();
    }

    private void requestData() {
        Map<String, Object> params = null;
        params = SignUtils.getParameters();
        // userId is added only for a logged-in user; otherwise the request goes out with just the
        // signed base parameters.
        if (BaseApplication.user != null) {
            params.put("userId", BaseApplication.user.getUserId());
        }
        // The parameters are stored on the shared enum constant, so they are set right before
        // sending, and any other caller of GET_FORUM_INDEX_DATA overwrites them.
        RequestAction.GET_FORUM_INDEX_DATA.parameter.setParameters(params);
        sendPostRequest(ForumIndexContent.class, RequestAction.GET_FORUM_INDEX_DATA);
    }

    private void initializeUIData(ForumIndexContent data) {
        // A null body leaves the old rows in place; otherwise the list is cleared and refilled
        // rather than appended to.
        if (data != null) {
            clearAllData();
            addAll(data.getForumCatalogList());
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        switch (response.getRequestAction()) {
            case GET_FORUM_INDEX_DATA:
                emptyLoadSuccess();
                ForumIndexContent data = (ForumIndexContent) response.getResultContent();
                initializeUIData(data);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure response) {
        switch (response.getRequestAction()) {
            case GET_FORUM_INDEX_DATA:
                // Status 201 ends loading as a success with whatever rows are present, instead of
                // showing an error.
                if (response.getStatusCode() == 201) {
                    isMaxPage = true;
                    disableLoadMore("没有更多商品了");
                    emptyLoadSuccess();
                } else {
                    isMaxPage = false;
                    // The retry target is named by the string reLoad, passed together with this
                    // activity, not by a method reference.
                    clickReloadButton(this, "reLoad");
                    emptyLoadFailure(response.getMessage(), "请重试");
                    showToast(response.getMessage());
                }
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete response) {
        switch (response.getRequestAction()) {
            case GET_FORUM_INDEX_DATA:
                notifyDataChange();
                break;
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_catalog_list_item;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ForumCatalogVo forumCatalogVo = (ForumCatalogVo) data.get(position);
        ViewHolder itemViewHolder = (ViewHolder) holder;

        // The icon URL is the fixed host prefix with the catalog's showImg path appended as is.
        imageLoader.displayImage("http://203.0.113.10/" + forumCatalogVo.getShowImg(), itemViewHolder.civCatalogIcon, BaseApplication.options);
        itemViewHolder.tvCatalogName.setText(forumCatalogVo.getCatalogName());
        itemViewHolder.tvCatalogDesc.setText(forumCatalogVo.getCatalogIntr());
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        // In browse mode a tap is ignored; in choose mode the catalog object goes back as the
        // forum extra with RESULT_OK.
        if (isChooseCatalog) {
            Intent intent = new Intent();
            intent.putExtra("forum", (ForumCatalogVo) data.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    class ViewHolder extends BaseViewHolder {
        CircleImageView civCatalogIcon;
        TextView tvCatalogName;
        TextView tvCatalogDesc;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            civCatalogIcon = (CircleImageView) itemView.findViewById(R.id.civ_catalog_icon);
            tvCatalogName = (TextView) itemView.findViewById(R.id.tv_catalog_name);
            tvCatalogDesc = (TextView) itemView.findViewById(R.id.tv_catalog_desc);
        }
    }
}
