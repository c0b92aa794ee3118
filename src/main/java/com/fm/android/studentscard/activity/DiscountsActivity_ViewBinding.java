/*
 * Extends the base binding with DiscountsActivity's recycler view and empty-list text view. The
 * super constructor binds the shared fields first, and unbind clears the base fields before these
 * two.
 */
package com.fm.android.studentscard.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fm.android.studentscard.R;

public class DiscountsActivity_ViewBinding<T extends DiscountsActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public DiscountsActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_discounts, "field 'mRecyclerView'", RecyclerView.class);
    target.tvEmptyDataSet = Utils.findRequiredViewAsType(source, R.id.recyclerview_discounts_empty, "field 'tvEmptyDataSet'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() sets this.target to null; reading it afterwards
    // would give null here.
    T target = this.target;
    super.unbind();

    target.mRecyclerView = null;
    target.tvEmptyDataSet = null;
  }
}
