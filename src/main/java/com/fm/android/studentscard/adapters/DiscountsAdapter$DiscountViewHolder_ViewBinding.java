/*
 * Fills the five view fields of a discount list item holder from its item view and empties them
 * again on unbind. The holder is kept in target between the two calls, and unbind works only once,
 * because it nulls target and any later call throws.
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

public class DiscountsAdapter$DiscountViewHolder_ViewBinding<T extends DiscountsAdapter.DiscountViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public DiscountsAdapter$DiscountViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view is of
        // another type.
        target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.discount_list_item_icon, "field 'mLogoImageView'", ImageView.class);
        target.placeNameTextView = Utils.findRequiredViewAsType(source, R.id.list_item_place_name_textview, "field 'placeNameTextView'", TextView.class);
        target.discountDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.list_item_description_textview, "field 'discountDescriptionTextView'", TextView.class);
        // listItem is a plain View, so it is found without a type check.
        target.listItem = Utils.findRequiredView(source, R.id.rv_discount_list_item, "field 'listItem'");
        target.dayTextView = Utils.findRequiredViewAsType(source, R.id.list_item_day_textview, "field 'dayTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind lands here because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mLogoImageView = null;
        target.placeNameTextView = null;
        target.discountDescriptionTextView = null;
        target.listItem = null;
        target.dayTextView = null;

        this.target = null;
    }
}
