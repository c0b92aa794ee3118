/*
 * Binds the checkbox, name text and row layout of a filter list item to its holder's fields and
 * clears them on unbind; a second unbind throws because target is nulled at the end of the first.
 */
package com.fm.android.studentscard.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.android.studentscard.R;

public class FiltersAdapter$ViewHolder_ViewBinding<T extends FiltersAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public FiltersAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup raises an error naming the field if the id is absent or the view has another
        // type.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.category_text, "field 'categoryTextView'", TextView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.item_filter_layout, "field 'layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.checkBox = null;
        target.categoryTextView = null;
        target.layout = null;

        // Clearing target makes any repeated unbind fail at the null check.
        this.target = null;
    }
}
