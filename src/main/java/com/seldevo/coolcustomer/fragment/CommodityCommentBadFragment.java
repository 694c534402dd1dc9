/*
 * Gives the bad-review RequestAction and comment type 3, which CommodityCommentFragment sends as
 * shopComment.commentType on every page request.
 */
package com.seldevo.coolcustomer.fragment;

import com.seldevo.coolcustomer.http.entity.RequestAction;

/**
 * 商品差评列表
 */
public class CommodityCommentBadFragment extends CommodityCommentFragment {

    @Override
    protected RequestAction getCommentAction() {
        return RequestAction.GET_COMMODITY_COMMENT_BAD;
    }

    @Override
    protected int getCommentType() {
        return 3;
    }
}
