/*
 * Shows a place's discounts in a RecyclerView, one row for each entry of a Realm collection.
 * onCreateViewHolder inflates a row and binds its views through ButterKnife. onBindViewHolder then
 * fills the row from the discount at that position: a logo loaded by Picasso, with a progress bar
 * hidden when loading ends, plus the description and the day. The adapter only reads the
 * collection and registers no change listener, so changes show only when the RecyclerView is
 * notified from elsewhere.
 */
package com.fm.android.studentscard.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fm.android.studentscard.R;
import com.fm.android.studentscard.model.Discount;
import com.fm.android.studentscard.utils.NetworkUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.realm.OrderedRealmCollection;

import java.net.URL;

public class PlaceDetailsDiscountsAdapter extends RecyclerView.Adapter<PlaceDetailsDiscountsAdapter.DiscountViewHolder> {

    /**
     * Used only for Picasso requests, including those made inside load callbacks. Rows are
     * inflated with the parent's context instead.
     */
    private final Context context;
    private OrderedRealmCollection<Discount> discounts;

    public PlaceDetailsDiscountsAdapter(Context context, OrderedRealmCollection<Discount> discounts) {
        this.context = context;
        this.discounts = discounts;
    }

    @Override
    public DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This local shadows the field, so the row is inflated with the RecyclerView's own context
        // and theme.
        Context context = parent.getContext();
        int layoutIdForListItem = R.layout.item_discount_place_details;

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row itself. A view that already has
        // a parent would fail when added.
        View view = inflater.inflate(layoutIdForListItem, parent, false);
        view.setFocusable(true);

        return new DiscountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DiscountViewHolder viewHolder, int position) {
        // The position comes from getItemCount, so it is always below the collection's size. A
        // null entry leaves the row as it was last bound.
        final Discount discount = discounts.get(position);
        if (discount == null) {
            return;
        }

        // Picasso is called only when a URL comes back. With null, the image view keeps its previous
        // state and the progress bar is hidden.
        URL logoUrl = NetworkUtils.getDiscountLogoUrl(discount.getDiscountLogoUrl());

        if (logoUrl != null) {
            Picasso.with(context)
                    .load(logoUrl.toString())
                    .into(viewHolder.mLogoImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The progress bar is hidden when the load ends, whether it succeeds or
                            // the placeholder image is loaded on error.
                            viewHolder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            viewHolder.progressBar.setVisibility(View.GONE);
                            // A local drawable replaces the logo after a failed load.
                            Picasso.with(context).load(R.drawable.ic_no_image).into(viewHolder.mLogoImageView);
                        }
                    });
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
        }

        viewHolder.discountDescriptionTextView.setText(discount.getDescription());

        // A null day and an empty day both show the same fixed label. For example, day "" and day
        // null give identical text.
        if (discount.getDay() == null || discount.getDay().length() == 0) {
            viewHolder.dayTextView.setText("Κάθε Μερα");
        } else {
            viewHolder.dayTextView.setText(discount.getDay());
        }
    }

    @Override
    public int getItemCount() {
        // Read from the collection on every call, so the count tracks it without keeping a copy.
        return discounts.size();
    }

    /**
     * The fields are package-visible so the binding class can assign them. The constructor fills
     * them through ButterKnife.bind.
     */
    static class DiscountViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.place_details_discount_list_item_icon) ImageView mLogoImageView;
        @BindView(R.id.place_details_list_item_description_textview) TextView discountDescriptionTextView;
        @BindView(R.id.place_details_list_item_day_textview) TextView dayTextView;
        @BindView(R.id.progress_bar) ProgressBar progressBar;
        @BindView(R.id.rv_place_details_discount_list_item) View listItem;
        @BindView(R.id.bottom_layout) LinearLayout bottomLayout;

        DiscountViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
