/*
 * Supplies an options popup to the base factory's show and close methods. It creates the popup on
 * the first request and returns that same instance afterwards, so a second show call finds it
 * showing and dismisses it.
 */
package com.seldevo.coolcustomer.view.popupwindow.factory;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.seldevo.coolcustomer.view.popupwindow.OptionsPopupWindow;

public class OptionsPopupWindowFactory extends PopupWindowFactory {

    private OptionsPopupWindow mOptionsPopupWindow;
    private Activity context;
    private View.OnClickListener optionsClickListener;

    public OptionsPopupWindowFactory(Activity context, View.OnClickListener optionsClickListener){
        this.context = context;
        this.optionsClickListener = optionsClickListener;
    }

    @Override
    public PopupWindow createPopupWindow() {
        // The stored context and listener are only used here, on the first call.
        if(mOptionsPopupWindow == null){
            mOptionsPopupWindow = new OptionsPopupWindow(context, optionsClickListener);
        }
        return mOptionsPopupWindow;
    }
}
