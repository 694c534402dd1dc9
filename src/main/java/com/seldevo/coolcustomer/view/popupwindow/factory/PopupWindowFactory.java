/*
 * Turns a subclass's popup into toggle-style show methods: each show call displays the window if
 * it is hidden and dismisses it if it is already showing. closePopupWindow only dismisses.
 */
package com.seldevo.coolcustomer.view.popupwindow.factory;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupWindowFactory {

    /**
     * Every method calls this before checking isShowing, so it must return the same window each
     * time. A fresh window would never report showing, and the one on screen could not be
     * dismissed.
     */
    public abstract PopupWindow createPopupWindow();

    public void showPopupWindowAtLocation(View parent, int gravity, int x, int y){
        PopupWindow popupWindow = createPopupWindow();
        if(!popupWindow.isShowing()){
            popupWindow.showAtLocation(parent, gravity, x, y);
        }else{
            popupWindow.dismiss();
        }
    }

    public void showPopupWindow(View anchor) {
        PopupWindow popupWindow = createPopupWindow();
        if(!popupWindow.isShowing()){
            popupWindow.showAsDropDown(anchor);
        }else{
            popupWindow.dismiss();
        }
    }

    public void showPopupWindow(View anchor, int xoff, int yoff){
        PopupWindow popupWindow = createPopupWindow();
        if(!popupWindow.isShowing()){
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }else{
            popupWindow.dismiss();
        }
    }

    public void closePopupWindow() {
        PopupWindow popupWindow = createPopupWindow();
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }
}
