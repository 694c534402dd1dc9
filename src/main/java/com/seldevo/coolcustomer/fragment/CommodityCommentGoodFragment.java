package com.seldevo.coolcustomer.fragment;

import com.seldevo.coolcustomer.http.entity.RequestAction;

/**
 * 商品好评列表
 */
public class CommodityCommentGoodFragment extends CommodityCommentFragment {

    @Override
    protected RequestAction getCommentAction() {
        return RequestAction.GET_COMMODITY_COMMENT_GOOD;
    }

    @Override
    protected int getCommentType() {
        return 1;
    }
}
