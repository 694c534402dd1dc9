package com.seldevo.coolcustomer.view.toolbar;

import android.support.v7.app.AppCompatActivity;

import com.seldevo.coolcustomer.view.MyTitleView;

/**
 * Activity whose layout gets the MyTitleView title bar on top, through ToolBarHelper.
 * Subclasses turn the bar off with isEnableToolBar and receive it in onCreateCustomToolBar.
 */
public class ToolBarActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        if (isEnableToolBar()) {
            // 标题栏 + 用户布局
            ToolBarHelper toolBarHelper = new ToolBarHelper(this, layoutResID);
            super.setContentView(toolBarHelper.getContentView());
            onCreateCustomToolBar(toolBarHelper.getToolBar());
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * @return 是否显示标题栏,默认显示
     */
    protected boolean isEnableToolBar() {
        return true;
    }

    /**
     * Called once the title bar is in place, before setContentView returns.
     */
    public void onCreateCustomToolBar(MyTitleView toolbar) {
    }
}
