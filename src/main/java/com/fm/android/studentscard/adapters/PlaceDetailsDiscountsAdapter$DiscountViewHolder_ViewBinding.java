/*
 * Binds the six view fields of a discount row holder by finding each id in the row's view, and
 * sets them to null again on unbind. The constructor must run before unbind, and unbind works only
 * once because it clears target.
 */
package com.fm.android.studentscard.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.android.studentscard.R;

public class PlaceDetailsDiscountsAdapter$DiscountViewHolder_ViewBinding<T extends PlaceDetailsDiscountsAdapter.DiscountViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PlaceDetailsDiscountsAdapter$DiscountViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view has a different
    // type, and the quoted field name appears in that error.
    target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.place_details_discount_list_item_icon, "field 'mLogoImageView'", ImageView.class);
    target.discountDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.place_details_list_item_description_textview, "field 'discountDescriptionTextView'", TextView.class);
    // listItem is a plain View, so no type is checked for it.
    target.listItem = Utils.findRequiredView(source, R.id.rv_place_details_discount_list_item, "field 'listItem'");
    target.dayTextView = Utils.findRequiredViewAsType(source, R.id.place_details_list_item_day_textview, "field 'dayTextView'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLogoImageView = null;
    target.discountDescriptionTextView = null;
    target.listItem = null;
    target.dayTextView = null;
    target.bottomLayout = null;
    target.progressBar = null;

    // Clearing the reference frees the holder and also makes the check above fail on a repeat
    // call.
    this.target = null;
  }
}
