package com.seldevo.coolcustomer.view.number.progressbar;

/**
 * Reports progress as a current value together with its max.
 */
public interface OnProgressBarListener {
    /**
     * @param current current progress
     * @param max the max progress value
     */
    void onProgressChange(int current, int max);
}
