/*
 * A ScrollView subclass with no added behaviour; both constructors only pass their arguments on to
 * ScrollView.
 */
package com.seldevo.coolcustomer.view;

import android.content.Context;
import android.widget.ScrollView;
import android.util.AttributeSet;

/**
 * 商品详情第二页(图文详情)的滚动容器,放在 ScrollViewContainer 中
 */
public class YsnowScrollView extends ScrollView {

    public YsnowScrollView(Context context) {
        super(context);
    }

    public YsnowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
