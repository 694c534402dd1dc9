/*
 * Builds a wrap-content options popup from an inflated layout whose four tappable text rows all
 * report to one caller-supplied click listener, plus three hint views whose visibility is the only
 * thing that can be changed. The constructor does all inflation and wiring, so every setter relies
 * on it having found each view. The setters then let the caller relabel rows, attach a left-side
 * icon, and show or hide rows and hints.
 */
package com.seldevo.coolcustomer.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;

public class OptionsPopupWindow extends PopupWindow{
    private View contentView;

    private TextView tv_post_detail_just_look_landlord;
    private TextView tv_post_detail_reverse_view;
    private TextView tv_post_detail_reverse_view_update;
    private TextView tv_post_detail_share;

    private View view_top_hint;
    private View view_mid_hint;
    private View view_bottom_hint;

    /**
     * The same listener is attached to all four rows, so it has to tell the rows apart by the id
     * of the clicked view.
     */
    public OptionsPopupWindow(Activity context, View.OnClickListener optionsClickListener){
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_options_popview, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Being focusable and touchable outside, with a background drawable set, lets a tap
        // outside the window or the back key dismiss it instead of the touch passing through.
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.AnimationPreviewForOptionsPop);

        update();
        tv_post_detail_just_look_landlord = (TextView)contentView.findViewById(R.id.tv_post_detail_just_look_landlord);
        tv_post_detail_reverse_view = (TextView)contentView.findViewById(R.id.tv_post_detail_reverse_view);
        tv_post_detail_reverse_view_update = (TextView)contentView.findViewById(R.id.tv_post_detail_reverse_view_update);
        tv_post_detail_share = (TextView)contentView.findViewById(R.id.tv_post_detail_share);
        view_top_hint = contentView.findViewById(R.id.view_top_hint);
        view_mid_hint = contentView.findViewById(R.id.view_mid_hint);
        view_bottom_hint = contentView.findViewById(R.id.view_bottom_hint);

        tv_post_detail_just_look_landlord.setOnClickListener(optionsClickListener);
        tv_post_detail_reverse_view.setOnClickListener(optionsClickListener);
        tv_post_detail_reverse_view_update.setOnClickListener(optionsClickListener);
        tv_post_detail_share.setOnClickListener(optionsClickListener);
    }

    public void setTopText(String text){
        this.tv_post_detail_just_look_landlord.setText(text);
    }

    /**
     * The drawable goes in the left slot at its intrinsic size, and passing null removes the icon.
     */
    public void setTopDrawable(Drawable drawable){
        this.tv_post_detail_just_look_landlord.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setMidText(String text){
        this.tv_post_detail_reverse_view.setText(text);
    }

    public void setMidDrawable(Drawable drawable){
        this.tv_post_detail_reverse_view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * The bottom setters and setSharePostVisibility all act on the share row. The edit row has no
     * text or icon setter and can only be shown or hidden through setEditPostVisibility.
     */
    public void setBottomText(String text){
        this.tv_post_detail_share.setText(text);
    }

    public void setBottomDrawable(Drawable drawable){
        this.tv_post_detail_share.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setTopHintVisibility(int visibility){
        this.view_top_hint.setVisibility(visibility);
    }

    public void setMidHintVisibility(int visibility){
        this.view_mid_hint.setVisibility(visibility);
    }

    public void setBottomHintVisibility(int visibility){
        this.view_bottom_hint.setVisibility(visibility);
    }

    public void setEditPostVisibility(int visibility){
        this.tv_post_detail_reverse_view_update.setVisibility(visibility);
    }

    public void setSharePostVisibility(int visibility){
        this.tv_post_detail_share.setVisibility(visibility);
    }
}
