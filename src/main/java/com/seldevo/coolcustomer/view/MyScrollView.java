/*
 * A ScrollView subclass that adds no behaviour of its own; both constructors only pass their
 * arguments on to ScrollView.
 */
package com.seldevo.coolcustomer.view;

import android.content.Context;
import android.widget.ScrollView;
import android.util.AttributeSet;

/**
 * 商品详情第一页(基本信息)的滚动容器,放在 ScrollViewContainer 中
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
