/*
 * Builds a bottom-anchored dialog in code: a rounded white panel with an optional title and a
 * scrollable item list, and a separate rounded cancel button below it. builder() must run first,
 * because it creates the dialog and the title view that the setters use. addSheetItem only records
 * the name, color and listener in three parallel lists; show() turns those entries into views.
 * Tapping an item calls its listener with its index and then dismisses the dialog; cancel only
 * dismisses.
 */
package com.seldevo.coolcustomer.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 从屏幕底部弹出的选项列表：标题、若干选项、取消按钮
 * 用法：new ActionSheetDialog(context).builder().setTitle(..).addSheetItem(..).show()
 */
public class ActionSheetDialog {

    /**
     * The listener runs before the sheet dismisses itself.
     */
    public interface OnSheetItemClickListener {
        /**
         * @param which 被点击的选项的序号，从0开始
         */
        void onClick(int which);
    }

    /**
     * Only one color is defined; its hex string goes through Color.parseColor each time an item
     * view is made.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    private Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private LinearLayout llContent;
    /**
     * itemNames, itemColors and itemListeners are parallel lists indexed by item position, and
     * addSheetItem appends to all three together.
     */
    private List<String> itemNames = new ArrayList<>();
    private List<SheetItemColor> itemColors = new ArrayList<>();
    private List<OnSheetItemClickListener> itemListeners = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // 8dp in pixels, used as the outer padding and as the gap above the cancel button.
        int margin = DensityUtil.dip2px(context, 8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundDrawable(roundRect());
        // The title stays hidden until setTitle shows it; show() checks its visibility to decide
        // whether the first item gets a divider.
        tvTitle = createItem("", Color.GRAY, 13);
        tvTitle.setVisibility(View.GONE);
        sheet.addView(tvTitle);
        // Items sit inside a ScrollView, so a list taller than the window can scroll.
        ScrollView scrollView = new ScrollView(context);
        llContent = new LinearLayout(context);
        llContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(llContent);
        sheet.addView(scrollView);
        root.addView(sheet);

        TextView tvCancel = createItem("取消", Color.parseColor(SheetItemColor.Blue.color), 18);
        tvCancel.setBackgroundDrawable(roundRect());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = margin;
        root.addView(tvCancel, cancelParams);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog field is assigned here, after the cancel listener above was created; that
        // listener reads the field only when clicked, so it is set by then.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window background lets the rounded panels and the padding show instead of
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        // Full screen width in pixels and height fitted to the content; together with bottom-left
        // gravity, the sheet spans the bottom edge.
        window.setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * Requires builder() to have run, since tvTitle is null before it; the same holds for the two
     * cancel setters below.
     */
    public ActionSheetDialog setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Neither color nor listener may be null: show() reads the color's hex string, and the click
     * handler calls the listener directly.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        itemNames.add(strItem);
        itemColors.add(color);
        itemListeners.add(listener);
        return this;
    }

    /**
     * Item views are built only here from the recorded lists, so add all items before calling
     * show().
     */
    public void show() {
        for (int i = 0; i < itemNames.size(); i++) {
            // Copied into a final local so each click listener captures its own item's index.
            final int which = i;
            // A 1px divider goes above every item except the first one when there is no title.
            // With a title and 2 items there are 2 dividers; without a title there is 1.
            if (i > 0 || tvTitle.getVisibility() == View.VISIBLE) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E7E7E7"));
                llContent.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView item = createItem(itemNames.get(i), Color.parseColor(itemColors.get(i).color), 18);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListeners.get(which).onClick(which);
                    dialog.dismiss();
                }
            });
            llContent.addView(item);
        }
        dialog.show();
    }

    /**
     * Text size is in sp, the default unit of setTextSize; the 45dp minimum height gives every row
     * the same touch height.
     */
    private TextView createItem(String text, int color, int textSizeSp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(textSizeSp);
        textView.setGravity(Gravity.CENTER);
        textView.setMinHeight(DensityUtil.dip2px(context, 45));
        return textView;
    }

    /**
     * Returns a new drawable on each call, so the panel and the cancel button each get their own
     * background.
     */
    private GradientDrawable roundRect() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(DensityUtil.dip2px(context, 8));
        return drawable;
    }
}
