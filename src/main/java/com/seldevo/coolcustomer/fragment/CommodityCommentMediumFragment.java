package com.seldevo.coolcustomer.fragment;

import com.seldevo.coolcustomer.http.entity.RequestAction;

/**
 * 商品中评列表
 */
public class CommodityCommentMediumFragment extends CommodityCommentFragment {

    @Override
    protected RequestAction getCommentAction() {
        return RequestAction.GET_COMMODITY_COMMENT_MEDIUM;
    }

    @Override
    protected int getCommentType() {
        return 2;
    }
}
