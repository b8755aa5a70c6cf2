/*
 * Lists every entry of BwCoinType.getItems() as a row showing its title string, and passes taps on
 * a row to an optional listener.
 */
package com.company.betswall.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.betswall.R;
import com.company.betswall.beans.enums.BwCoinType;

public class BwCoinAdapter extends RecyclerView.Adapter<BwCoinAdapter.ItemViewHolder> {

    OnBwCoinItemClickListener onBwCoinItemClickListener;


    @Override
    public int getItemCount() {
        // getItems() is read again for the count and for each bind, so both calls must return the
        // same entries in the same order.
        return BwCoinType.getItems().size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        BwCoinType bwCoinType = BwCoinType.getItems().get(position);
        holder.bind(bwCoinType);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_get_bw_coin, parent, false);
        return new ItemViewHolder(view);
    }

    public void setOnBwCoinItemClickListener(OnBwCoinItemClickListener onBwCoinItemClickListener) {
        this.onBwCoinItemClickListener = onBwCoinItemClickListener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            titleTextView = (TextView) itemView.findViewById(R.id.item_bw_coin_title);

        }

        public void bind(final BwCoinType bwCoinType) {
            String title = itemView.getResources().getString(bwCoinType.getResTitleId());
            titleTextView.setText(title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after the rows are bound still
                    // receives clicks. With none set, taps do nothing.
                    if (onBwCoinItemClickListener != null) {
                        onBwCoinItemClickListener.onBwCoinItemclick(bwCoinType);
                    }
                }
            });
        }
    }

    /**
     * Receives the BwCoinType of the tapped row.
     */
    public interface OnBwCoinItemClickListener {
        void onBwCoinItemclick(BwCoinType bwCoinType);
    }
}
