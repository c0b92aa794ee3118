/*
 * Binds the seven view fields of a place row holder by finding each id in the row's view, and sets
 * them to null on unbind. The constructor must run first, and only one unbind is allowed because
 * it clears target.
 */
package com.fm.android.studentscard.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.android.studentscard.R;

public class PlacesAdapter$PlaceViewHolder_ViewBinding<T extends PlacesAdapter.PlaceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PlacesAdapter$PlaceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, and the
    // quoted field name appears in the message.
    target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.place_list_item_icon, "field 'mLogoImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.list_item_place_name_textview, "field 'mNameTextView'", TextView.class);
    target.mTypeTextView = Utils.findRequiredViewAsType(source, R.id.list_item_type_textview, "field 'mTypeTextView'", TextView.class);
    // listItem and distanceLayout are plain Views, so no cast is checked for them.
    target.listItem = Utils.findRequiredView(source, R.id.rv_place_list_item, "field 'listItem'");
    target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.list_item_distance_textview, "field 'distanceTextView'", TextView.class);
    target.distanceLayout = Utils.findRequiredView(source, R.id.distance_layout, "field 'distanceLayout'");
    target.promotedImageView = Utils.findRequiredViewAsType(source, R.id.ic_promoted, "field 'promotedImageView'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A repeated unbind fails here because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLogoImageView = null;
    target.mNameTextView = null;
    target.mTypeTextView = null;
    target.listItem = null;
    target.distanceTextView = null;
    target.distanceLayout = null;
    target.promotedImageView = null;

    this.target = null;
  }
}
