/*
 * Looks up the two list views of a PlacesActivity in its root view and stores them in the
 * activity's fields once the parent binding has bound its own views; unbind sets both fields back
 * to null.
 */
package com.fm.android.studentscard.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fm.android.studentscard.R;

/**
 * Binds the views of PlacesActivity
 */

public class PlacesActivity_ViewBinding<T extends PlacesActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public PlacesActivity_ViewBinding(T target, View source) {
        super(target, source);
        // The quoted field name goes into the error raised when the id is absent or the view has
        // another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_places, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyDataSet = Utils.findRequiredViewAsType(source, R.id.recyclerview_places_empty, "field 'mEmptyDataSet'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is held in a local before the parent unbind runs, so these two fields can
        // still be cleared afterwards.
        T target = this.target;
        super.unbind();

        target.mRecyclerView = null;
        target.mEmptyDataSet = null;
    }
}
