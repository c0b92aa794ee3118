/*
 * Lists places in a RecyclerView backed by a Realm collection, which the base adapter watches and
 * turns into change notifications. Each row shows the logo through Picasso, the name, the type,
 * the last calculated distance when coordinates exist, and a promoted background with a badge. A
 * click passes the place id to the handler. Item ids are the place ids, and every position is its
 * own view type.
 */
package com.fm.android.studentscard.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fm.android.studentscard.R;
import com.fm.android.studentscard.model.Place;
import com.fm.android.studentscard.utils.NetworkUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.net.URL;
import java.util.Locale;

public class PlacesAdapter extends RealmRecyclerViewAdapter<Place, PlacesAdapter.PlaceViewHolder> {

    private final Context context;
    private final PlacesAdapterOnClickHandler clickHandler;

    public PlacesAdapter(Context context, PlacesAdapterOnClickHandler clickHandler,
                         OrderedRealmCollection<Place> places) {
        // true enables automatic updates: the base adapter listens to the Realm collection and
        // notifies the RecyclerView when it changes.
        super(places, true);
        this.context = context;
        this.clickHandler = clickHandler;
        // Stable ids must be enabled before the adapter is attached. getItemId supplies them.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(final PlaceViewHolder viewHolder, int position) {
        // getItem can return null, and the row is then left without being rebound.
        final Place place = getItem(position);
        if (place == null) {
            return;
        }

        URL url = NetworkUtils.getPlaceLogoUrl(place.getLogoUrl());

        if (url != null) {
            Picasso.with(context)
                    .load(url.toString())
                    .into(viewHolder.mLogoImageView, new Callback() {
                        // Nothing extra is needed on success, since the logo is already set.
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso.with(context).load(R.drawable.ic_no_image).into(viewHolder.mLogoImageView);
                        }
                    });
        }

        viewHolder.mNameTextView.setText(place.getName());
        viewHolder.mTypeTextView.setText(place.getType());

        // Both coordinates must be non-null here, because equals is called on them. An empty
        // string for either one hides the distance.
        if (place.getLatitude().equals("") || place.getLongitude().equals("")) {
            viewHolder.distanceLayout.setVisibility(View.GONE);
        } else {
            // -1 means no distance is known. Otherwise the value is divided by 1000 and formatted
            // to two decimals. For example, 1234 becomes 1.234 and then "1.23", using Locale.US so
            // the separator is always a dot.
            int distance = place.getLastCalculatedDistance();
            if (distance != -1) {
                viewHolder.distanceLayout.setVisibility(View.VISIBLE);
                viewHolder.distanceTextView.setText(context.getResources()
                        .getString(R.string.distance_format, String.format(Locale.US,
                                "%.2f", (distance / 1000f))));
            } else {
                viewHolder.distanceLayout.setVisibility(View.GONE);
            }
        }

        // Both branches set the background and the badge, so a rebound holder never keeps the
        // previous item's promoted look.
        if (place.isPromoted()) {
            viewHolder.listItem.setBackgroundColor(context.getResources().getColor(R.color.background_color_promoted));
            viewHolder.promotedImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.listItem.setBackgroundColor(context.getResources().getColor(R.color.background_color));
            viewHolder.promotedImageView.setVisibility(View.GONE);
        }

        // The lambda captures this place, so a click reports the id of the item last bound to this
        // row.
        viewHolder.listItem.setOnClickListener(v -> clickHandler.onClick(place.getId()));
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int layoutIdForListItem = R.layout.item_place;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutIdForListItem, parent, false);
        view.setFocusable(true);

        return new PlaceViewHolder(view);
    }

    @Override
    public long getItemId(int index) {
        // The place's id, so that an id stays with its place when places are inserted or removed.
        final Place place = getItem(index);
        // A null item maps to NO_ID, and the int place id is widened to long.
        return place == null ? RecyclerView.NO_ID : place.getId();
    }

    @Override
    public int getItemViewType(int index) {
        // Returning the position gives every position its own view type. As a result, a holder is
        // reused only for the same position.
        return index;
    }

    static class PlaceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.place_list_item_icon) ImageView mLogoImageView;
        @BindView(R.id.list_item_place_name_textview) TextView mNameTextView;
        @BindView(R.id.list_item_type_textview) TextView mTypeTextView;
        @BindView(R.id.rv_place_list_item) View listItem;
        @BindView(R.id.list_item_distance_textview) TextView distanceTextView;
        @BindView(R.id.distance_layout) View distanceLayout;
        @BindView(R.id.ic_promoted) ImageView promotedImageView;

        PlaceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the id of the place whose row was clicked.
     */
    public interface PlacesAdapterOnClickHandler {
        void onClick(int placeId);
    }
}
