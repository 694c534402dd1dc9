/*
 * Shows a commodity search screen. On start it fetches hot words and adds each as a tappable chip
 * in a flow layout. Tapping a chip or the confirm button runs a paged search, and the results list
 * then replaces the chips. doSearch resets currentPageNum to 1 and captures the keyword, and
 * loadMore advances the page using that same keyword. Responses come back through onRequestSuccess
 * and onRequestFailure, split by RequestAction, and a 201 status on the list request marks the end
 * of the results.
 */
package com.seldevo.coolcustomer.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.hot.bean.vo.HotWordVo;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.DensityUtil;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.flowlayout.FlowLayout;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 搜索商品界面
 */
public class CommoditySearchActivity extends BaseListActivity implements View.OnClickListener, TextWatcher {

    private EditText etSearchInputBox; //搜索输入框
    private Button btnSearchConfirm; //搜索确定按钮
    private LinearLayout llTitleBack;
    private FlowLayout flSearchHotWords; //搜索热词

    /**
     * Page sent with the next list request; doSearch resets it to 1, loadMore increments it, and a
     * non-201 failure on a later page rolls it back.
     */
    private int currentPageNum = 1; //当前请求的页数

    /**
     * Stays empty until the first search; doSearch is the only writer.
     */
    private String searchKeyword = ""; //当前搜索的关键字

    @Override
    protected boolean isEnableToolBar() {
        // Returns false so no toolbar is set up; the layout has its own back row and search box.
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_commodity_search);
    }

    /**
     * initData registers listeners on these fields, so they must be assigned before it runs.
     */
    private void assignViews() {
        llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        etSearchInputBox = (EditText) findViewById(R.id.et_search_input_box);
        btnSearchConfirm = (Button) findViewById(R.id.btn_search_confirm);
        flSearchHotWords = (FlowLayout) findViewById(R.id.fl_search_hot_words);
    }

    @Override
    protected void initView() {
        super.initView();

        assignViews();

        // Pull-to-refresh is off, so results come only from doSearch or loadMore.
        setEnableSwipeRefresh(false);
        // The list stays hidden until the first successful list response makes it visible and
        // hides the hot words.
        recyclerView.setVisibility(View.GONE); //隐藏列表
        addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(DensityUtil.dip2px(this, 1))
                .build());

        bindEmptyView(recyclerView);
        emptyLoadSuccess(); //正常显示热词界面
    }

    @Override
    protected void initData() {
        // Only afterTextChanged does work, enabling the confirm button while the box has text.
        etSearchInputBox.addTextChangedListener(this);
        llTitleBack.setOnClickListener(this);
        btnSearchConfirm.setOnClickListener(this);
        getSearchHotWords(); //获取热词
    }

    /**
     * 获取热词
     */
    private void getSearchHotWords() {
        // No parameters are set for this action; the reply arrives as a HotWordVo list in
        // onRequestSuccess.
        sendPostRequest(HotWordVo.class,RequestAction.GET_SEARCH_HOT_WORDS);
    }

    /**
     * 初始化热词
     * @param hotWords
     */
    private void initSearchHotWords(List<HotWordVo> hotWords){
        // A null or empty reply leaves the flow layout empty without error.
        if(hotWords == null || hotWords.size() < 1){
            return;
        }

        for(HotWordVo hotWord:hotWords){
            // Each chip is a new TextView inflated without a parent, so it can be added to the
            // flow layout below.
            final TextView tv_hot_word = (TextView) inflate(R.layout.layout_search_hot_word,null);
            tv_hot_word.setText(hotWord.getHotName());
            tv_hot_word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chip text is copied into the box first so doSearch reads it as the
                    // keyword; setText also fires afterTextChanged, which enables the confirm
                    // button.
                    etSearchInputBox.setText(tv_hot_word.getText());
                    doSearch();
                }
            });
            flSearchHotWords.addView(tv_hot_word);
        }
    }

    /**
     * 执行搜索
     */
    private void doSearch(){
        // The page is reset before the keyword is read and the request sent, so a new search
        // always starts at page 1 even after paging.
        emptyLoading();
        currentPageNum = 1;
        searchKeyword = etSearchInputBox.getText().toString();
        getSearchCommodityList();
    }

    /**
     * 获取搜索商品列表
     */
    private void getSearchCommodityList(){
        // The keyword is taken when doSearch runs, so load-more pages keep using the same search.
        String keyword = searchKeyword;
        //获取签名
        Map<String,Object> params = SignUtils.getParameters();
        // The keyword is sent as shopInfo.shopName, added to the base map returned by
        // SignUtils.getParameters.
        params.put("shopInfo.shopName",keyword);
        params.put("pageNum",currentPageNum);
        // Parameters are stored on the shared enum constant, so they must be set right before each
        // send, and the next call overwrites them.
        RequestAction.GET_SEARCH_COMMODITY_LIST.parameter.setParameters(params);

        sendPostRequest(ShopInfoVo.class,RequestAction.GET_SEARCH_COMMODITY_LIST);
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        super.onItemClick(parent, itemView, position);
        // Position indexes the inherited data list, which holds ShopInfoVo rows added by the list
        // response.
        ShopInfoVo shopInfo = (ShopInfoVo) data.get(position);

        Bundle bundle = new Bundle();
        // The detail screen receives only the shop id, under the key shopInfo.shopId.
        bundle.putInt("shopInfo.shopId",shopInfo.getShopId());

        startActivity(CommodityDetailActivity.class,bundle);
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // isMaxPage is set by a 201 failure; once it is true, scrolling only disables load-more
        // instead of requesting another page.
        if(isMaxPage){
            disableLoadMore("没有更多商品了");
        }else{
            // The page is incremented before the request so the next page is sent; a non-201
            // failure decrements it so a later loadMore retries the same page.
            currentPageNum ++;
            getSearchCommodityList();
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ListFontViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_commodity_item_list_mode;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {

        ShopInfoVo commodity = (ShopInfoVo) data.get(position);

        ListFontViewHolder listFontViewHolder = (ListFontViewHolder) holder;

        // The icon is loaded into the row's image view with the application's shared display
        // options.
        imageLoader.displayImage(commodity.getShopIcon(), listFontViewHolder.ivCommodityIcon, BaseApplication.options);
        listFontViewHolder.tvCommodityName.setText(commodity.getShopName());
        listFontViewHolder.ratingCommodityScore.setRating(commodity.getShopZhPj());

        // The price gets a ￥ prefix, so 12.5 shows as ￥12.5; the review count is wrapped in
        // brackets, so 8 shows as (8).
        listFontViewHolder.tvCommodityPrice.setText("￥" + commodity.getShowPrice());
        listFontViewHolder.tv_commodity_comment_num.setText("(" + commodity.getShopPjNum() + ")");

    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()){
            case GET_SEARCH_HOT_WORDS:
                List<HotWordVo> hotWords = (List<HotWordVo>) success.getResultContent();
                initSearchHotWords(hotWords);
                break;
            case GET_SEARCH_COMMODITY_LIST:
                // Only page 1 replaces existing rows, so a new search drops the previous results,
                // while later pages append.
                if(currentPageNum == 1){
                    clearAllData();
                }

                // Any successful list response swaps the hot words for the list, even when the
                // page is empty.
                flSearchHotWords.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                List<ShopInfoVo> shopInfos = (List<ShopInfoVo>) success.getResultContent();
                // Rows are only added here; the adapter is notified in onRequestCompleted.
                data.addAll(shopInfos);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()){
            case GET_SEARCH_HOT_WORDS:
                showToast(failure.getMessage());
                break;
            case GET_SEARCH_COMMODITY_LIST:

                // 201 means no results on this page: on page 1 it clears old rows so no stale
                // items remain, and load-more is disabled for this search.
                if(failure.getStatusCode() == 201){
                    if(currentPageNum == 1){
                        clearAllData();
                    }
                    isMaxPage = true;
                    disableLoadMore("没有更多商品了"); //禁用加载更多控件
                }else{
                    // Other failures keep load-more available and roll the page back; page 1 is
                    // never decremented.
                    isMaxPage = false;
                    if(currentPageNum > 1){
                        currentPageNum --;
                    }
                    showToast(failure.getMessage());
                }
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        // Only the list action is handled here, since hot-word chips are added directly by
        // initSearchHotWords.
        switch (complete.getRequestAction()){
            case GET_SEARCH_COMMODITY_LIST:
                // This is the only place the list action notifies the adapter, so rows added in
                // onRequestSuccess or cleared in onRequestFailure appear once this runs.
                emptyLoadSuccess();
                notifyDataChange();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_search_confirm:
                doSearch(); //执行搜索
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // length() > 0 disables the button for an empty box; whitespace still counts as text.
        btnSearchConfirm.setEnabled(etSearchInputBox.length() > 0);
    }


    /**
     * 列表显示：item中View持有类
     */
    class ListFontViewHolder extends BaseViewHolder {

        ImageView ivCommodityIcon; //商品的图标
        TextView tvCommodityName; //商品的名称
        TextView tvCommodityPrice; //商品的价格
        RatingBar ratingCommodityScore;
        TextView tv_commodity_comment_num;

        public ListFontViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ivCommodityIcon = (ImageView) itemView.findViewById(R.id.iv_commodity_icon);
            tvCommodityName = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            tvCommodityPrice = (TextView) itemView.findViewById(R.id.tv_commodity_price);
            ratingCommodityScore = (RatingBar) itemView.findViewById(R.id.rating_commodity_score);
            tv_commodity_comment_num = (TextView) itemView.findViewById(R.id.tv_commodity_comment_num);
        }
    }
}
