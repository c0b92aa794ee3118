/*
 * Shows each Filter as a row with its name and a checkbox, and forwards a tap on either to the
 * handler as the filter name. Checkbox states come from isApplied, except that when every filter
 * was applied at construction, all boxes are drawn unchecked.
 */
package com.fm.android.studentscard.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fm.android.studentscard.R;
import com.fm.android.studentscard.model.Filter;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class FiltersAdapter extends RealmRecyclerViewAdapter<Filter, FiltersAdapter.ViewHolder> {

    private final FiltersAdapterOnClickHandler mClickHandler;
    /**
     * True only if every filter was applied when the adapter was built, and also for an empty
     * collection; it is never recomputed.
     */
    private boolean allSelected;

    public FiltersAdapter(FiltersAdapterOnClickHandler clickHandler, OrderedRealmCollection<Filter> filters) {
        // Passing true lets the base adapter refresh rows when the live collection changes.
        super(filters, true);
        allSelected = true;
        mClickHandler = clickHandler;
        for (Filter f : filters){
            allSelected = allSelected && f.isApplied();
        }
        setHasStableIds(true);
    }

    @Override
    public FiltersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        view.setFocusable(true);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FiltersAdapter.ViewHolder holder, int position) {

        final Filter filter = getItem(position);

        if (filter == null) {
            return;
        }

        holder.categoryTextView.setText(filter.getFilterName());
        holder.checkBox.setOnClickListener(v -> mClickHandler.onClick(filter.getFilterName()));
        // For example, with three filters all applied, all three boxes show unchecked; with two of
        // three applied, those two show checked.
        if (allSelected){
            holder.checkBox.setChecked(false);
        }
        else {
            holder.checkBox.setChecked(filter.isApplied());
        }
        // callOnClick runs the checkbox listener above, so a tap on the name reaches the handler
        // with the same filter name.
        holder.categoryTextView.setOnClickListener(v -> holder.checkBox.callOnClick());

    }

    @Override
    public long getItemId(int index) {
        // Ids are positions, so an id belongs to a row slot and not to a particular Filter.
        return index;
    }

    @Override
    public int getItemViewType(int position){
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_filter_layout)
        LinearLayout layout;

        @BindView(R.id.checkbox)
        CheckBox checkBox;

        @BindView(R.id.category_text)
        TextView categoryTextView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface FiltersAdapterOnClickHandler {
        void onClick(String type);
    }

}
