/*
 * Shows one betting odd as a tappable tile with a title, a value, a divider and a bank icon.
 * setRateItem paints the tile from the odd's isWon flag and banko state. A tap hands the bound odd
 * and this view to the OnRateItemClickedListener, which owns selection. Set the listener before
 * setRateItem, since a selected odd is then routed through the listener instead of being painted
 * here.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.betswall.R;
import com.company.betswall.beans.classes.MatchOdd;

public class OddView extends LinearLayout implements View.OnClickListener {

	/**
	 * Bound by setRateItem and sent as is by onClick, so a tap before binding reports null.
	 */
	private MatchOdd rateItem;
	private TextView rateItemTitleTV, rateValueTV;
	private ImageView imageViewBank;
	private LinearLayout rateItemRootLL;
	private Context context;
	private OnRateItemClickedListener mClickListener;
	private View rateItemDividerView;

	public OddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		setOnRateItemClickedListener(mClickListener);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this as root, the layout's children are added into this view, so the lookups below
		// search them.
		View v = inflater.inflate(R.layout.rate_item, this);
		setOnClickListener(this);
		rateItemRootLL = (LinearLayout) v.findViewById(R.id.rateItemRootLL);
		rateValueTV = (TextView) v.findViewById(R.id.rateValueTV);
		rateItemTitleTV = (TextView) v.findViewById(R.id.rateItemTitleTV);
		rateItemDividerView = (View) v.findViewById(R.id.rateItemDividerView);
		imageViewBank = (ImageView) v.findViewById(R.id.rateItemBankImage);
	}

	@Override
	public void onClick(View v) {
		if (mClickListener != null) {
			mClickListener.onRateItemClicked(rateItem, this);
		}
	}

	public void setOnRateItemClickedListener(OnRateItemClickedListener listener) {
		mClickListener = listener;
	}

	public void setRateItem(MatchOdd rateItem) {
		this.rateItem = rateItem;

		// isWon "2" marks a selected odd. With a listener it is set to "3" first, so that a
		// listener toggling on isWon, like the one in OddsLayout, takes its select path, sets "2"
		// again and records this tile as the selection.
		if (rateItem.isWon.equals("2")) {
			if (mClickListener != null) {
				rateItem.isWon = "3";
				mClickListener.onRateItemClicked(rateItem, this);
			} else {
				rateItemRootLL.setBackgroundResource(R.drawable.yellow_layout_bg);
				rateItemTitleTV.setTextColor(context.getResources().getColor(R.color.darkGrayTextColor));
				rateValueTV.setTextColor(context.getResources().getColor(R.color.darkGrayTextColor));
				rateItemDividerView.setBackgroundColor(context.getResources().getColor(R.color.darkGrayTextColor));
			}

			// The banko background overrides the yellow one, and the text colors stay as set
			// above.
			if (rateItem.isBanko()) {
				rateItemRootLL.setBackgroundResource(R.drawable.banko_oddview_won_bg);
			}
		} else {
			if (rateItem.isBanko()) {
				rateItemRootLL.setBackgroundResource(R.drawable.banko_oddview_default_bg);
			} else {
				rateItemRootLL.setBackgroundResource(R.drawable.green_layout_bg);
				rateItemTitleTV.setTextColor(context.getResources().getColor(R.color.whiteColor));
				rateValueTV.setTextColor(context.getResources().getColor(R.color.whiteColor));
				rateItemDividerView.setBackgroundColor(context.getResources().getColor(R.color.whiteColor));
			}
		}

		// getRateTitle switches on the name and would throw on null, so a null name leaves the
		// title unset.
		if (rateItem != null && rateItem.name != null)
			rateItemTitleTV.setText(OddsLayout.getRateTitle(context, rateItem.name));
		if (rateItem != null && rateItem.value != null)
			rateValueTV.setText(rateItem.value);

		// Visibility follows the raw isBanko string, "1" in any letter case; null hides the icon.
		if(rateItem.isBanko != null && rateItem.isBanko.equalsIgnoreCase("1"))
		{
			imageViewBank.setVisibility(VISIBLE);
		}
		else
		{
			imageViewBank.setVisibility(GONE);
		}
	}

	public interface OnRateItemClickedListener {
		public void onRateItemClicked(MatchOdd rateItem, View view);
	}

}
