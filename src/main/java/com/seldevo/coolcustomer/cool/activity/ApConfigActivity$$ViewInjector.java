/*
 * Connects the four views ApConfigActivity declares to its fields, and releases them again. inject
 * asks the ButterKnife finder for each id as a required view, so a layout lacking one fails at
 * that call. It then casts each view to its field's type. reset sets the same four fields back to
 * null.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.seldevo.coolcustomer.R;

public class ApConfigActivity$$ViewInjector<T extends ApConfigActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.et_accout, "field 'etAccout'");
    target.etAccout = (EditText) finder.castView(view, R.id.et_accout, "field 'etAccout'");
    view = (View) finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = (EditText) finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = (View) finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = (EditText) finder.castView(view, R.id.et_address, "field 'etAddress'");
    view = (View) finder.findRequiredView(source, R.id.btn_ap_config, "field 'btnApConfig'");
    target.btnApConfig = (Button) finder.castView(view, R.id.btn_ap_config, "field 'btnApConfig'");
  }

  /**
   * Mirrors inject field for field, so a field added there must be cleared here too.
   */
  @Override public void reset(T target) {
    target.etAccout = null;
    target.etPwd = null;
    target.etAddress = null;
    target.btnApConfig = null;
  }
}
