/*
 * Binds the pay-style RadioGroup of ChoosePayStyleActivity by id through the ButterKnife finder,
 * which fails if the layout lacks it; reset nulls that field again.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.seldevo.coolcustomer.R;

public class ChoosePayStyleActivity$$ViewInjector<T extends ChoosePayStyleActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rg_rechange_pay_style, "field 'rgRechangePayStyle'");
    target.rgRechangePayStyle = (RadioGroup) finder.castView(view, R.id.rg_rechange_pay_style, "field 'rgRechangePayStyle'");
  }

  @Override public void reset(T target) {
    target.rgRechangePayStyle = null;
  }
}
