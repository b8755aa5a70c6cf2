/*
 * Builds the odds section of a match screen and keeps one selected odd per match in step with the
 * app-wide coupon. setRateLayout turns each market (MatchOdds) into a titled block of OddRowView
 * rows of up to four odds, and all rows share one click listener. That listener toggles the
 * clicked odd between selected (isWon "2") and unselected (isWon "3"). It then repaints the tile,
 * stores the choice in match.selectedOdd, adds or removes the match in
 * BetsWallApplication.matchsInCoupon and asks MatchDetailActivity to refresh its add-coupon
 * button. getRateTitle maps incoming market and outcome names to localized strings.
 */
package com.company.betswall.customcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.classes.MatchOdd;
import com.company.betswall.beans.classes.MatchOdds;
import com.company.betswall.utils.BetsWallUtils;
import com.company.betswall.utils.CouponLineConverter;

import java.util.ArrayList;

public class OddsLayout extends LinearLayout {

	/**
	 * Must be a MatchDetailActivity once an odd is clicked, because setView casts it to refresh
	 * the add-coupon button.
	 */
	public Context context;
	private LayoutInflater mInflater;
	private LinearLayout rateLayout;
	/**
	 * Maximum number of odds placed in one row by setRateLayout.
	 */
	private final static int columbCount = 4;
	private String selectedTag = "";
	/**
	 * selectedView and matchOdd together hold the current pick, the tile and its odd, so a new
	 * pick can first clear the old one.
	 */
	private View selectedView;
	private MatchOdd matchOdd;
	private Match match;

	/**
	 * One instance is passed to every OddRowView, which makes the selection single across all
	 * markets in this layout.
	 */
	private OddView.OnRateItemClickedListener onRateItemClickedListener = new OddView.OnRateItemClickedListener() {
		// Repaints tile v, found through the rate_item ids, and updates the coupon. Checked adds
		// the match's coupon line and uses dark text on yellow, or on the banko background.
		// Unchecked removes the match and restores white text on green, or on the default banko
		// background.
		private void setView(View v, boolean isChecked, boolean isBanko) {
			LinearLayout rateItemRootLL;
			TextView rateValueTV, rateItemTitleTV;
			View rateItemDividerView;
			ImageView imageViewBank;
			rateItemRootLL = (LinearLayout) v.findViewById(R.id.rateItemRootLL);
			rateValueTV = (TextView) v.findViewById(R.id.rateValueTV);
			rateItemTitleTV = (TextView) v.findViewById(R.id.rateItemTitleTV);
			rateItemDividerView = (View) v.findViewById(R.id.rateItemDividerView);
			imageViewBank = (ImageView) v.findViewById(R.id.rateItemBankImage);

			if (isChecked) {
				// If the coupon cannot take this match, the method returns before any repaint, so
				// the tile keeps its old look.
				if( BetsWallUtils.canAddCoupons(context,match.matchId) == false)
					return;

				if(null != match && null != match.matchId){
					// Keyed by matchId, so picking another odd of the same match replaces its
					// coupon line rather than adding a second one.
					BetsWallApplication.matchsInCoupon.put(match.matchId, CouponLineConverter.convertToCouponLine(match));
					((MatchDetailActivity)context).setAddCouponButton();
				}
				if (isBanko) {
					rateItemRootLL.setBackgroundResource(R.drawable.banko_oddview_won_bg);
				} else {
					rateItemRootLL.setBackgroundResource(R.drawable.yellow_layout_bg);
				}
				rateItemTitleTV.setTextColor(context.getResources().getColor(R.color.darkGrayTextColor));
				rateValueTV.setTextColor(context.getResources().getColor(R.color.darkGrayTextColor));
				rateItemDividerView.setBackgroundColor(context.getResources().getColor(R.color.darkGrayTextColor));
				// The bank icon switches to the dark variant to match the dark text.
				imageViewBank.setImageDrawable(getResources().getDrawable(R.drawable.ic_bank));
			}
			else {
				// Removal is by matchId, so deselecting drops the match's whole entry, whichever
				// odd it held.
				BetsWallApplication.matchsInCoupon.remove(match.matchId);
				((MatchDetailActivity)context).setAddCouponButton();
				if (isBanko) {
					rateItemRootLL.setBackgroundResource(R.drawable.banko_oddview_default_bg);
				} else {
					rateItemRootLL.setBackgroundResource(R.drawable.green_layout_bg);
				}
				rateItemTitleTV.setTextColor(context.getResources().getColor(R.color.whiteColor));
				rateValueTV.setTextColor(context.getResources().getColor(R.color.whiteColor));
				rateItemDividerView.setBackgroundColor(context.getResources().getColor(R.color.whiteColor));
				// The bank icon returns to the white variant to match the white text.
				imageViewBank.setImageDrawable(getResources().getDrawable(R.drawable.ic_bank_white));
			}
		}

		@Override
		public void onRateItemClicked(MatchOdd rateItem, View view) {
			// Replaces the odd's name with its localized title before the odd can be stored as
			// match.selectedOdd.
			rateItem.name = getRateTitle(context, rateItem.name);
			// Clicking the odd that is already selected clears the selection: match.selectedOdd
			// becomes null and the match leaves the coupon.
			if (rateItem.isWon.equals("2")) {
				rateItem.isWon = "3";
				match.selectedOdd = null;
				setView(view, false, rateItem.isBanko());
			} else {
				// Checked before the old selection is touched, so a refused pick leaves the
				// previous odd selected.
				if (BetsWallUtils.canAddCoupons(context, match.matchId) == false)
					return;
				// The old tile is cleared first, and its setView call removes the match from the
				// coupon. The setView(true) below adds it back, so this order leaves the match in
				// the coupon.
				if (selectedView != null) {
					setView(selectedView, false, matchOdd.isBanko());
					matchOdd.isWon = "3";

				}
				// The new odd becomes the selection and is remembered for the next click.
				rateItem.isWon = "2";

				match.selectedOdd = rateItem;
				selectedView = view;
				matchOdd = rateItem;

				setView(view, true, rateItem.isBanko());
			}
		}
	};

	/**
	 * Both constructors fetch the inflater before init, which needs it.
	 */
	public OddsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init();
	}

	public OddsLayout(Context context) {
		super(context);
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init();
	}

	private void init() {
		// Inflated into this view; rateLayout is the container that market blocks are appended to.
		View view = mInflater.inflate(R.layout.rate_layout, this);
		rateLayout = (LinearLayout) view.findViewById(R.id.rateLayout);
	}

	public String getSelectedTag() {
		return selectedTag;
	}

	@SuppressLint("InflateParams")
	public void setRateLayout(ArrayList<MatchOdds> matchOddsList, Match match) {
		this.match = match;
		for (int i = 0; i < matchOddsList.size(); i++) {
			// With a null root, the layout_ attributes on the block's root element are not
			// applied.
			View v = mInflater.inflate(R.layout.rate_rows_layout, null);
			LinearLayout rateRowRootLL = (LinearLayout) v.findViewById(R.id.rateRowRootLL);
			TextView titleTV = (TextView) v.findViewById(R.id.rateTitleTV);
			// Row count is the ceiling of size over four. For example, 10 odds give 9/4+1 = 3 rows
			// holding indexes 0-3, 4-7 and 8-9. An empty list gives -1/4+1 = 1, because Java
			// division truncates toward zero, so one empty row is still added.
			int listSize = (matchOddsList.get(i).oddList.size() - 1) / columbCount + 1;
			for (int k = 0; k < listSize; k++) {
				ArrayList<MatchOdd> matchOddList = new ArrayList<MatchOdd>();
				// The last row takes whatever is left, up to four odds; every earlier row takes
				// exactly four.
				if (k + 1 == listSize) {
					for (int d = k * columbCount; d < matchOddsList.get(i).oddList.size(); d++) {
						matchOddList.add(matchOddsList.get(i).oddList.get(d));
					}
				} else {
					for (int d = k * columbCount; d < (k * columbCount + 4); d++) {
						matchOddList.add(matchOddsList.get(i).oddList.get(d));
					}
				}
				OddRowView oddRowView = new OddRowView(context, onRateItemClickedListener,match);
				oddRowView.setRateRow(matchOddList);
				rateRowRootLL.addView(oddRowView);
			}
			// The market title goes through the same mapping as the outcome names.
			titleTV.setText(getRateTitle(context, matchOddsList.get(i).oddTypeName));
			rateLayout.addView(v);
		}
	}

	/**
	 * Returns the localized label for a market or outcome name. oddTypeName must not be null,
	 * because a switch on a null String throws NullPointerException.
	 */
	public static String getRateTitle(Context context, String oddTypeName) {
		int oddTypeId = -1;
		String title = "";

		switch (oddTypeName) {
		case "Match Winner (Including OT)":
			oddTypeId = R.string.matchWinnerIncludingOt;
			break;
		case "Handicap (Including OT)":
			oddTypeId = R.string.handicapIncludingOt;
			break;
		case "Over/Under (Including OT)":
			oddTypeId = R.string.overUnderIncludingOt;
			break;
		case "3Way Result":
			oddTypeId = R.string.odd_3_way_result;
			break;
		case "Home/Away":
			oddTypeId = R.string.odd_home_away;
			break;
		case "Over/Under":
			oddTypeId = R.string.odd_over_under;
			break;
		case "FH 1":
			oddTypeId = R.string.odd_fh_1;
			break;
		case "FH X":
			oddTypeId = R.string.odd_fh_x;
			break;
		case "FH 2":
			oddTypeId = R.string.odd_fh_2;
			break;
		case "Over":
			oddTypeId = R.string.odd_over;
			break;
		case "Under":
			oddTypeId = R.string.odd_under;
			break;
		case "3Way Result 1st Half":
			oddTypeId = R.string.odd_3_way_result_1st_half;
			break;
		case "Over/Under 1st Half":
			oddTypeId = R.string.odd_over_under_1st_half;
			break;
		case "Both Teams to Score":
			oddTypeId = R.string.odd_both_teams_to_score;
			break;
		case "Double Chance":
			oddTypeId = R.string.odd_double_chance;
			break;
		case "Team To Score First":
			oddTypeId = R.string.odd_team_to_score_first;
			break;
		case "Team To Score Last":
			oddTypeId = R.string.odd_team_to_score_last;
			break;
		case "3Way Handicap":
			oddTypeId = R.string.odd_3_way_handicap;
			break;
		case "HT/FT Double":
			oddTypeId = R.string.odd_ht_ft_double;
			break;
		case "0.5 Under":
			oddTypeId = R.string.odd_0_5_under;
			break;
		case "1.5 Under":
			oddTypeId = R.string.odd_1_5_under;
			break;
		case "2.5 Under":
			oddTypeId = R.string.odd_2_5_under;
			break;
		case "3.5 Under":
			oddTypeId = R.string.odd_3_5_under;
			break;
		case "4.5 Under":
			oddTypeId = R.string.odd_4_5_under;
			break;
		case "5.5 Under":
			oddTypeId = R.string.odd_5_5_under;
			break;
		case "6.5 Under":
			oddTypeId = R.string.odd_6_5_under;
			break;
		case "7.5 Under":
			oddTypeId = R.string.odd_7_5_under;
			break;
		case "0.5 Over":
			oddTypeId = R.string.odd_0_5_over;
			break;
		case "1.5 Over":
			oddTypeId = R.string.odd_1_5_over;
			break;
		case "2.5 Over":
			oddTypeId = R.string.odd_2_5_over;
			break;
		case "3.5 Over":
			oddTypeId = R.string.odd_3_5_over;
			break;
		case "4.5 Over":
			oddTypeId = R.string.odd_4_5_over;
			break;
		case "5.5 Over":
			oddTypeId = R.string.odd_5_5_over;
			break;
		case "6.5 Over":
			oddTypeId = R.string.odd_6_5_over;
			break;
		case "7.5 Over":
			oddTypeId = R.string.odd_7_5_over;
			break;
		case "Home/Away 1":
			oddTypeId = R.string.odd_home_away_1;
			break;
		case "Home/Away 2":
			oddTypeId = R.string.odd_home_away_2;
			break;
		case "FH 0.5 Under":
			oddTypeId = R.string.odd_fh_0_5_under;
			break;
		case "FH 1.5 Under":
			oddTypeId = R.string.odd_fh_1_5_under;
			break;
		case "FH 2.5 Under":
			oddTypeId = R.string.odd_fh_2_5_under;
			break;
		case "FH 3.5 Under":
			oddTypeId = R.string.odd_fh_3_5_under;
			break;
		case "FH 4.5 Under":
			oddTypeId = R.string.odd_fh_4_5_under;
			break;
		case "FH 5.5 Under":
			oddTypeId = R.string.odd_fh_5_5_under;
			break;
		case "FH 6.5 Under":
			oddTypeId = R.string.odd_fh_6_5_under;
			break;
		case "FH 7.5 Under":
			oddTypeId = R.string.odd_fh_7_5_under;
			break;
		case "FH 0.5 Over":
			oddTypeId = R.string.odd_fh_0_5_over;
			break;
		case "FH 1.5 Over":
			oddTypeId = R.string.odd_fh_1_5_over;
			break;
		case "FH 2.5 Over":
			oddTypeId = R.string.odd_fh_2_5_over;
			break;
		case "FH 3.5 Over":
			oddTypeId = R.string.odd_fh_3_5_over;
			break;
		case "FH 4.5 Over":
			oddTypeId = R.string.odd_fh_4_5_over;
			break;
		case "FH 5.5 Over":
			oddTypeId = R.string.odd_fh_5_5_over;
			break;
		case "FH 6.5 Over":
			oddTypeId = R.string.odd_fh_6_5_over;
			break;
		case "FH 7.5 Over":
			oddTypeId = R.string.odd_fh_7_5_over;
			break;
		case "No":
			oddTypeId = R.string.odd_no;
			break;
		case "Yes":
			oddTypeId = R.string.odd_yes;
			break;
		default:
			// -1 marks "no string resource" for the check below.
			oddTypeId = -1;
			break;
		}
		if (oddTypeId == -1) {
			// unknown names are only localized word by word for Turkish
			if (BetsWallApplication.sDefSystemLanguage.equals("tr")) {
				// replaceAll treats each word as a regular expression. These words have no special
				// characters, so each is replaced literally, also inside longer words. For
				// example, "FH 8.5 Over" becomes the matchStatusFT string, then " 8.5 ", then the
				// over string.
				title = oddTypeName.replaceAll("Over".trim(), context.getString(R.string.over));
				title = title.replaceAll("Under".trim(), context.getString(R.string.under));
				title = title.replaceAll("FH ".trim(), context.getString(R.string.matchStatusFT));
			} else {
				title = oddTypeName;
			}
		} else {
			// Known names use the string resource for the current locale.
			title = context.getString(oddTypeId);
		}
		return title;
	}
}
