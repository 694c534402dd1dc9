/*
 * Binds the fourteen annotated view fields of OrderReturnGoodsActivity to views in its layout, and
 * clears them again. inject looks up each view by resource id in the given source through the
 * ButterKnife finder, casts it to the field's declared type and assigns it to the target. reset
 * sets the same fields back to null. inject has to run after the layout is in place, because every
 * lookup is required and a missing id stops the binding.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.view.flowlayout.FlowLayout;

/**
 * The type parameter lets this injector serve the activity or any subclass of it. Fields are
 * assigned directly, so they must not be private in the activity.
 */
public class OrderReturnGoodsActivity$$ViewInjector<T extends com.seldevo.coolcustomer.cool.activity.OrderReturnGoodsActivity> implements ButterKnife.Injector<T> {
  /**
   * A single local view is reused for each lookup. The string passed to both finder calls only
   * names the field in the exception raised when the view is absent or has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in order and stop at the first failure. For example, if the layout lacks
    // iv_commodity_icon, findRequiredView throws before any later field is assigned.
    view = finder.findRequiredView(source, R.id.iv_commodity_icon, "field 'ivCommodityIcon'");
    target.ivCommodityIcon = finder.castView(view, R.id.iv_commodity_icon, "field 'ivCommodityIcon'");
    view = finder.findRequiredView(source, R.id.tv_commodity_name, "field 'tvCommodityName'");
    target.tvCommodityName = finder.castView(view, R.id.tv_commodity_name, "field 'tvCommodityName'");
    view = finder.findRequiredView(source, R.id.tv_order_created_time, "field 'tvOrderCreatedTime'");
    target.tvOrderCreatedTime = finder.castView(view, R.id.tv_order_created_time, "field 'tvOrderCreatedTime'");
    view = finder.findRequiredView(source, R.id.et_comment_content, "field 'etCommentContent'");
    target.etCommentContent = finder.castView(view, R.id.et_comment_content, "field 'etCommentContent'");
    view = finder.findRequiredView(source, R.id.tv_comment_content_count, "field 'tvCommentContentCount'");
    target.tvCommentContentCount = finder.castView(view, R.id.tv_comment_content_count, "field 'tvCommentContentCount'");
    view = finder.findRequiredView(source, R.id.btn_order_refund_commit, "field 'btnOrderRefundCommit'");
    target.btnOrderRefundCommit = finder.castView(view, R.id.btn_order_refund_commit, "field 'btnOrderRefundCommit'");
    view = finder.findRequiredView(source, R.id.rbtn_order_return, "field 'rbtnOrderReturn'");
    target.rbtnOrderReturn = finder.castView(view, R.id.rbtn_order_return, "field 'rbtnOrderReturn'");
    view = finder.findRequiredView(source, R.id.rbtn_order_change, "field 'rbtnOrderChange'");
    target.rbtnOrderChange = finder.castView(view, R.id.rbtn_order_change, "field 'rbtnOrderChange'");
    view = finder.findRequiredView(source, R.id.tv_order_refund, "field 'tvOrderRefund'");
    target.tvOrderRefund = finder.castView(view, R.id.tv_order_refund, "field 'tvOrderRefund'");
    view = finder.findRequiredView(source, R.id.ib_comment_get_picture, "field 'ibCommentGetPicture'");
    target.ibCommentGetPicture = finder.castView(view, R.id.ib_comment_get_picture, "field 'ibCommentGetPicture'");
    view = finder.findRequiredView(source, R.id.fl_comment_images, "field 'flCommentImages'");
    target.flCommentImages = finder.castView(view, R.id.fl_comment_images, "field 'flCommentImages'");
    view = finder.findRequiredView(source, R.id.tv_comment_image_count, "field 'tvCommentImageCount'");
    target.tvCommentImageCount = finder.castView(view, R.id.tv_comment_image_count, "field 'tvCommentImageCount'");
    view = finder.findRequiredView(source, R.id.photographLayout, "field 'photographLayout'");
    target.photographLayout = finder.castView(view, R.id.photographLayout, "field 'photographLayout'");
    view = finder.findRequiredView(source, R.id.rg_order_return, "field 'rgOrderReturn'");
    target.rgOrderReturn = finder.castView(view, R.id.rg_order_return, "field 'rgOrderReturn'");
  }

  /**
   * Drops every reference that inject set, so the target stops holding its views. Any of these
   * fields read afterwards is null.
   */
  @Override public void reset(T target) {
    target.ivCommodityIcon = null;
    target.tvCommodityName = null;
    target.tvOrderCreatedTime = null;
    target.etCommentContent = null;
    target.tvCommentContentCount = null;
    target.btnOrderRefundCommit = null;
    target.rbtnOrderReturn = null;
    target.rbtnOrderChange = null;
    target.tvOrderRefund = null;
    target.ibCommentGetPicture = null;
    target.flCommentImages = null;
    target.tvCommentImageCount = null;
    target.photographLayout = null;
    target.rgOrderReturn = null;
  }
}
