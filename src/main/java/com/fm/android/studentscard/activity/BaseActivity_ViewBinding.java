/*
 * Fills BaseActivity's bottom navigation view, toolbar and linear layout fields from a source
 * view, and sets them back to null on unbind. The constructor must run before the activity uses
 * these fields. Subclasses chain both the constructor and unbind to handle their own fields.
 */
package com.fm.android.studentscard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.android.studentscard.R;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from source or its view has another type.
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.myLinearLayout = Utils.findRequiredViewAsType(source, R.id.my_linear_layout, "field 'myLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navigationView = null;
    target.toolbar = null;
    target.myLinearLayout = null;

    this.target = null;
  }
}
