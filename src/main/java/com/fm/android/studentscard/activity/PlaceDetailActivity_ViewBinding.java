/*
 * Fills each bound view field of a PlaceDetailActivity by looking up its id in a source view
 * hierarchy, and clears those fields again on unbind. The constructor must run before the activity
 * touches any of these fields. Each lookup fails with an exception if its id is missing or the
 * view has the wrong type. After unbind, the fields are null, and a second unbind throws.
 */
package com.fm.android.studentscard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.android.studentscard.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class PlaceDetailActivity_ViewBinding<T extends PlaceDetailActivity> implements Unbinder {
  /**
   * Holds the activity whose fields are assigned; null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Looks up each view by id and casts it to the field's declared type; the error message names
   * the field that could not be filled.
   */
  @UiThread
  public PlaceDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTextView'", TextView.class);
    target.mTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTypeTextView'", TextView.class);
    target.mPhoneTextView = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTextView'", TextView.class);
    target.mFacebookIcon = Utils.findRequiredViewAsType(source, R.id.iv_facebook, "field 'mFacebookIcon'", ImageView.class);
    target.mPlaceDetailsImageView = Utils.findRequiredViewAsType(source, R.id.iv_place_detail, "field 'mPlaceDetailsImageView'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_discounts, "field 'mRecyclerView'", RecyclerView.class);
    target.websiteImageView = Utils.findRequiredViewAsType(source, R.id.iv_website, "field 'websiteImageView'", ImageView.class);
    target.mailImageView = Utils.findRequiredViewAsType(source, R.id.iv_mail, "field 'mailImageView'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mInstagramIcon = Utils.findRequiredViewAsType(source, R.id.iv_instagram, "field 'mInstagramIcon'", ImageView.class);
    target.mTwitterIcon = Utils.findRequiredViewAsType(source, R.id.iv_twitter, "field 'mTwitterIcon'", ImageView.class);
    target.mTripAdvisorIcon = Utils.findRequiredViewAsType(source, R.id.iv_tripadvisor, "field 'mTripAdvisorIcon'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    target.logoProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'logoProgressBar'", ProgressBar.class);
    // The separator is declared as a plain View, so it needs no type check.
    target.mSeparatorView = Utils.findRequiredView(source, R.id.view_details_separator, "field 'mSeparatorView'");
    target.mDetailsLabel = Utils.findRequiredViewAsType(source, R.id.tv_details_label, "field 'mDetailsLabel'", TextView.class);
    target.mDetailsContent = Utils.findRequiredViewAsType(source, R.id.tv_details_content, "field 'mDetailsContent'", TextView.class);
    target.mDiscountsLabel = Utils.findRequiredViewAsType(source, R.id.tv_discounts_label, "field 'mDiscountsLabel'", TextView.class);
  }

  /**
   * Nulls every field the constructor set and then drops the target, so the views are no longer
   * referenced through this binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAddressTextView = null;
    target.mTypeTextView = null;
    target.mPhoneTextView = null;
    target.mFacebookIcon = null;
    target.mPlaceDetailsImageView = null;
    target.mRecyclerView = null;
    target.websiteImageView = null;
    target.mailImageView = null;
    target.toolbar = null;
    target.mInstagramIcon = null;
    target.mTwitterIcon = null;
    target.mTripAdvisorIcon = null;
    target.container = null;
    target.logoProgressBar = null;
    target.mSeparatorView = null;
    target.mDetailsLabel = null;
    target.mDetailsContent = null;
    target.mDiscountsLabel = null;

    this.target = null;
  }
}
