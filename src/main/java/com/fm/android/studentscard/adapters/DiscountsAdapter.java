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
import com.fm.android.studentscard.model.Discount;
import com.fm.android.studentscard.model.Place;
import com.fm.android.studentscard.utils.NetworkUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import java.net.URL;

/**
 * DiscountsAdapter displays a list of discounts
 */

public class DiscountsAdapter extends RealmRecyclerViewAdapter<Discount, DiscountsAdapter.DiscountViewHolder> {

    private final Context context;
    private final DiscountAdapterOnClickHandler mClickHandler;


    /**
     * With autoUpdate true, the adapter follows changes to the discounts collection by itself.
     */
    public DiscountsAdapter(Context context, DiscountAdapterOnClickHandler clickHandler, OrderedRealmCollection<Discount> discounts) {
        super(discounts, true);
        this.context = context;
        mClickHandler = clickHandler;
        setHasStableIds(true);
    }

    @Override
    public DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount, parent, false);
        view.setFocusable(true);
        return new DiscountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscountViewHolder holder, int position) {

        // Realm is created when onBindViewHolder is called and closed at the end of the method
        final Realm realm = Realm.getDefaultInstance();

        // gets the discount corresponding to this position
        final Discount discount = getItem(position);

        // A missing discount leaves the row unbound.
        if (discount == null) {
            realm.close();
            return;
        }

        // The row shows and opens its place, so a discount without one leaves the row unbound.
        final Place place = discount.getPlace();

        if (place == null) {
            realm.close();
            return;
        }

        // Load the image from the url
        URL url = NetworkUtils.getPlaceLogoUrl(place.getLogoUrl());

        // The same placeholder is used when no URL can be built from the logo and when loading the
        // URL fails.
        if (url != null){

            Picasso.with(context)
                    .load(url.toString())
                    .into(holder.mLogoImageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                    Picasso.with(context).load(R.drawable.ic_no_image).into(holder.mLogoImageView);
                                }
                            }
                    );
        }

        else {
            Picasso.with(context).load(R.drawable.ic_no_image).into(holder.mLogoImageView);
        }

        // display the description of the discount
        holder.discountDescriptionTextView.setText(discount.getDescription());
        // display the name of the associated Place
        holder.placeNameTextView.setText(place.getName());
        // display the day the discount is valid
        if (discount.getDay() == null || discount.getDay().length() == 0){
            // A null or empty day shows this fixed label instead of a blank field.
            holder.dayTextView.setText("Κάθε Μερα");
        }
        else {
            holder.dayTextView.setText(discount.getDay());
        }

        // The place id is passed to the click handler
        holder.listItem.setOnClickListener(view -> mClickHandler.onClick(place.getId()));

        realm.close();

    }

    @Override
    public long getItemId(int index) {
        // The discount's id, so that an id stays with its discount when discounts are inserted or
        // removed.
        final Discount discount = getItem(index);
        return discount == null ? RecyclerView.NO_ID : discount.realmGet$id();
    }

    @Override
    public int getItemViewType(int position){
        // Each position is its own view type, so RecyclerView only reuses a holder for that same
        // position.
        return position;
    }

    /**
     * Cache of the children views for a Discount list item.
     */
    static class DiscountViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.discount_list_item_icon) ImageView mLogoImageView;
        @BindView(R.id.list_item_place_name_textview) TextView placeNameTextView;
        @BindView(R.id.list_item_description_textview) TextView discountDescriptionTextView;
        @BindView(R.id.rv_discount_list_item) View listItem;
        @BindView(R.id.list_item_day_textview) TextView dayTextView;

        DiscountViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

        /**
         * The interface that receives onClick messages.
         */
        public interface DiscountAdapterOnClickHandler {
            /**
             * Receives the id of the place the clicked discount belongs to, not the discount's own
             * id.
             */
            void onClick(int placeId);
        }
    }
