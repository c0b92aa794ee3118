/*
 * Stand-in for io.realm:android-adapters' io.realm.RealmRecyclerViewAdapter: a RecyclerView
 * adapter over an OrderedRealmCollection of the in-memory Realm stand-in.
 */
package io.realm;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter over a Realm collection. With autoUpdate, while attached to a RecyclerView
 * it redraws the whole list whenever live RealmResults data change.
 */
public abstract class RealmRecyclerViewAdapter<T extends RealmModel, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final boolean autoUpdate;
    private final RealmChangeListener<RealmResults<T>> listener = results -> notifyDataSetChanged();
    private OrderedRealmCollection<T> data;
    private boolean attached;

    /**
     * @param data       the items, possibly null
     * @param autoUpdate whether to follow changes of RealmResults data
     */
    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attached = true;
        listen(data, true);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        listen(data, false);
        attached = false;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Returns the item at the index, or null when the index is out of range.
     */
    public T getItem(int index) {
        return data != null && index >= 0 && index < data.size() ? data.get(index) : null;
    }

    /**
     * Returns the collection shown.
     */
    public OrderedRealmCollection<T> getData() {
        return data;
    }

    /**
     * Shows another collection and redraws the list.
     */
    public void updateData(OrderedRealmCollection<T> data) {
        listen(this.data, false);
        this.data = data;
        listen(data, true);
        notifyDataSetChanged();
    }

    private void listen(OrderedRealmCollection<T> collection, boolean add) {
        if (!autoUpdate || !attached || !(collection instanceof RealmResults)) {
            return;
        }
        RealmResults<T> results = (RealmResults<T>) collection;
        if (add) {
            results.addChangeListener(listener);
        } else {
            results.removeChangeListener(listener);
        }
    }
}
