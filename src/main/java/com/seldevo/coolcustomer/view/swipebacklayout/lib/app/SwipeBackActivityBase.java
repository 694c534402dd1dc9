/*
 * Declares what an activity offers for swipe-back: its SwipeBackLayout, an on/off switch, and
 * scrolling to finish.
 */
package com.seldevo.coolcustomer.view.swipebacklayout.lib.app;

import com.seldevo.coolcustomer.view.swipebacklayout.lib.SwipeBackLayout;

public interface SwipeBackActivityBase {
	SwipeBackLayout getSwipeBackLayout();
	void setSwipeBackEnable(boolean enable);
	void scrollToFinishActivity();
}
