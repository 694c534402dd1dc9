/*
 * Binds the activity's two annotated address and authentication rows to their views by resource id
 * and clears them again on reset. Because the fields are package-private, this class in the same
 * package can assign them directly.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.seldevo.coolcustomer.R;

public class UserModifyInfoActivity$$ViewInjector<T extends com.seldevo.coolcustomer.cool.activity.UserModifyInfoActivity> implements ButterKnife.Injector<T> {

    /**
     * Uses the required-view lookup for both ids, so the layout must contain both rows. Each found
     * view is cast to the field's LinearLayout type before it is stored.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mLinearUpdatePersonAddress, "field 'mLinearUpdatePersonAddress'");
        target.mLinearUpdatePersonAddress = finder.castView(view, R.id.mLinearUpdatePersonAddress, "field 'mLinearUpdatePersonAddress'");
        view = finder.findRequiredView(source, R.id.mLinearUpdatePersonAuth, "field 'mLinearUpdatePersonAuth'");
        target.mLinearUpdatePersonAuth = finder.castView(view, R.id.mLinearUpdatePersonAuth, "field 'mLinearUpdatePersonAuth'");
    }

    /**
     * Nulls both fields so the activity stops holding the row views after unbinding.
     */
    @Override public void reset(T target) {
        target.mLinearUpdatePersonAddress = null;
        target.mLinearUpdatePersonAuth = null;
    }
}
