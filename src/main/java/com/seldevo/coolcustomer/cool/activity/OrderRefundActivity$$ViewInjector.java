/*
 * Binds the six views of OrderRefundActivity's layout to its package-visible fields and clears
 * them again. For each view, inject looks up the id in source with findRequiredView and then casts
 * it to the field's type with castView. reset sets every bound field back to null.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldevo.coolcustomer.R;

public class OrderRefundActivity$$ViewInjector<T extends OrderRefundActivity> implements ButterKnife.Injector<T> {
  /**
   * A missing view makes the required lookup fail, and the quoted field name appears in its
   * message. The single local view is reused for each of the six ids.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_commodity_icon, "field 'ivCommodityIcon'");
    target.ivCommodityIcon = (ImageView) finder.castView(view, R.id.iv_commodity_icon, "field 'ivCommodityIcon'");
    
    view = (View) finder.findRequiredView(source, R.id.tv_commodity_name, "field 'tvCommodityName'");
    target.tvCommodityName = (TextView) finder.castView(view, R.id.tv_commodity_name, "field 'tvCommodityName'");
    
    view = (View) finder.findRequiredView(source, R.id.tv_order_created_time, "field 'tvOrderCreatedTime'");
    target.tvOrderCreatedTime = (TextView) finder.castView(view, R.id.tv_order_created_time, "field 'tvOrderCreatedTime'");
    
    view = (View) finder.findRequiredView(source, R.id.et_comment_content, "field 'etCommentContent'");
    target.etCommentContent = (EditText) finder.castView(view, R.id.et_comment_content, "field 'etCommentContent'");
    
    view = (View) finder.findRequiredView(source, R.id.tv_comment_content_count, "field 'tvCommentContentCount'");
    target.tvCommentContentCount = (TextView) finder.castView(view, R.id.tv_comment_content_count, "field 'tvCommentContentCount'");
    
    view = (View) finder.findRequiredView(source, R.id.btn_order_refund_commit, "field 'btnOrderRefundCommit'");
    target.btnOrderRefundCommit = (Button) finder.castView(view, R.id.btn_order_refund_commit, "field 'btnOrderRefundCommit'");
    
  }

  /**
   * Drops all six view references so the activity no longer holds the old views.
   */
  @Override public void reset(T target) {
    target.ivCommodityIcon = null;
    target.tvCommodityName = null;
    target.tvOrderCreatedTime = null;
    target.etCommentContent = null;
    target.tvCommentContentCount = null;
    target.btnOrderRefundCommit = null;
  }
}
