/*
 * Renders one betting coupon as a card: a feed layout with user details, a header, a fixed pool of
 * match rows, and a footer with totals, probability and action buttons. intilializeCoupons must
 * run before setData. It creates the footer views and the couponViewLLs row list that setData
 * reads, and it builds them only once per view. setData fills the rows from a Coupon, hides the
 * slots beyond the coupon's line count, and computes a win probability from the odds. Taps on the
 * card, footer buttons, rows and avatar go to the registered listeners, each tagged with an
 * integer action code.
 */
package com.company.betswall.customcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Coupon;
import com.company.betswall.beans.classes.CouponLine;
import com.company.betswall.beans.enums.SportType;
import com.company.betswall.constants.DateConstants;
import com.company.betswall.interfaces.OnCouponClickListener;
import com.company.betswall.interfaces.OnMatchClickListener;
import com.company.betswall.interfaces.OnUserClickListener;
import com.company.betswall.utils.BetsWallUtils;
import com.company.betswall.utils.StringUtil;
import com.company.betswall.utils.ViewHelper;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Serves as its own click listener for the card and footer buttons; onClick tells the sources
 * apart by comparing view references.
 */
public class CouponView extends LinearLayout implements
		View.OnClickListener {
	private ImageView userPicImg;
	private ImageView likeBtn;
	private ImageView userTeamImg;
	private ImageView userCountryImg;
	private TextView messageTV;
	private LinearLayout buttonsLL;
	private LinearLayout shareBtn;
	private TextView timeTV;
	private RelativeLayout cardViewItem;
	private LinearLayout likeBtnll;
	private LinearLayout commentBtn;
	private TextView userNameTV;
	private TextView betNow;
	private TextView likeCountTV;
	private TextView commentCountTV;

	private LinearLayout couponRootLL;
	private TextView pbProbabilityTV;
	private TextView pbProbabilityTitleTV;
	private TextView pbCouponValueTv;
	private TextView pbTotalPercentTV;
	private TextView totalCouponOddTv;

	private RelativeLayout pbProbabilityRL;
	/**
	 * Coupon last passed to setData, or null before that; click callbacks pass it on without a
	 * null check, except for the card tap.
	 */
	private Coupon item;
	/**
	 * Number of row slots built by intilializeCoupons; setData walks count * 2 entries of
	 * couponViewLLs.
	 */
	private int count;
	/**
	 * Holds each row at index i * 2 and its separator at i * 2 + 1, in that order, although the
	 * separators are added to the layout above their rows.
	 */
	private ArrayList<View> couponViewLLs;
	private OnCouponClickListener onCouponClickListener;
	private Context context;
	private TextView commentTv;
	private boolean isFeedDetail = false;
	private OnLoadCommentButtonClickListener onLoadCommentButtonClickListener;
	private boolean isSharedCoupon;

	/**
	 * Inflation happens here, so every view field set in init exists before intilializeCoupons or
	 * setData runs.
	 */
	public CouponView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater inflater =
				(LayoutInflater)context.getSystemService
						(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.feed_view, this);
		messageTV = (TextView)findViewById(R.id.messageTV);
		userNameTV = (TextView)findViewById(R.id.userNameTV);
		timeTV = (TextView)findViewById(R.id.timeTV);
		userPicImg =
				(ImageView)findViewById(R.id.userPicImg);
		userTeamImg =
				(ImageView)findViewById(R.id.userTeamImg);
		userCountryImg =
				(ImageView)findViewById(R.id.userCountryImg);
		// Holds the same view as messageTV because both look up R.id.messageTV, so setData's
		// visibility change and its two setText calls act on one TextView.
		commentTv =
				(TextView) findViewById(R.id.messageTV);
		cardViewItem =
				(RelativeLayout) findViewById(R.id.cardViewItem);
		couponRootLL =
				(LinearLayout)findViewById(R.id.couponLL);
		// Temporary listener: setData replaces it with one that reports the user id and action
		// code 4.
		userPicImg.setOnClickListener(this);

		couponViewLLs = new ArrayList<View>();

		// Starts couponLL empty so the child-count guard in intilializeCoupons treats the first
		// call as the build.
		couponRootLL.removeAllViews();


	}

	/**
	 * Keeps only lines whose matchStatus is "0" and stores them on the coupon itself. The
	 * couponLines list must be non-null here.
	 */
	private void setShareAbleCoupon(Coupon coupon) {
		ArrayList<CouponLine> shareableLines =
				new ArrayList<>();
		for(CouponLine line: coupon.couponLines){
			if("0".equals(line.matchStatus)){
				shareableLines.add(line);
			}
		}
		coupon.sharedCouponLines = shareableLines;
	}

	/**
	 * Returns at once if couponLL already has children, so the first call fixes size and both
	 * flags. For example, size 3 adds a header, three separator/row pairs, a separator, the footer
	 * and a final separator: 10 children, with 6 entries in couponViewLLs.
	 */
	public void intilializeCoupons(int size,boolean isFeedDetail,
								   boolean isSharedCoupon) {
		if (couponRootLL.getChildCount() > 0)
			return;
		this.count = size;

		this.isFeedDetail = isFeedDetail;
		this.isSharedCoupon=isSharedCoupon;

		View couponHeader =
				LayoutInflater.from(context).inflate(R.layout.coupon_header, null);

		// Divider inside the header; only shared coupons hide it.
		View dividerr= couponHeader.findViewById(R.id.dividerr);
		couponRootLL.addView(couponHeader);



		// Rows are kept at even indices, their separators at odd ones
		for (int i = 0; i < size; i++) {

			View itemCoupon =
					LayoutInflater.from(context).inflate(R.layout.coupon_row, null);

			// A full-width separator one pixel high, since LayoutParams takes a raw pixel height
			// here.
			View topViewSeparator = new View(context);
			topViewSeparator.setLayoutParams(
					new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			topViewSeparator.setBackgroundColor(context.getResources()
					.getColor(R.color.tooTooLightGrayTextColor));
			couponViewLLs.add(itemCoupon);
			couponViewLLs.add(topViewSeparator);
			couponRootLL.addView(topViewSeparator);
			couponRootLL.addView(itemCoupon);
		}
		View topViewSeparatorCouponLines = new View(context);
		topViewSeparatorCouponLines.setLayoutParams(
				new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		topViewSeparatorCouponLines.setBackgroundColor(context.getResources()
				.getColor(R.color.tooTooLightGrayTextColor));
		View bottomViewSeparatorCouponLines = new View(context);
		bottomViewSeparatorCouponLines.setLayoutParams(
				new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		bottomViewSeparatorCouponLines.setBackgroundColor(context.getResources()
				.getColor(R.color.tooTooLightGrayTextColor));

		View itemCouponFooter =
				LayoutInflater.from(context).inflate(R.layout.coupon_footer, null);
		totalCouponOddTv =
				(TextView) itemCouponFooter.findViewById(R.id.rateTotalValueTV);
		pbCouponValueTv =
				(TextView) itemCouponFooter.findViewById(R.id.rateTotalPercentTV);
		pbTotalPercentTV=
				(TextView) itemCouponFooter.findViewById(R.id.pbTotalPercentTV);


		pbProbabilityTitleTV= (TextView) itemCouponFooter.findViewById(R.id.coupon_probability_tv);
		pbProbabilityTV =
				(TextView) itemCouponFooter.findViewById(R.id.coupon_probability);
		pbProbabilityRL =
				(RelativeLayout) itemCouponFooter.findViewById(R.id.coupon_probability_ll);

		buttonsLL =(LinearLayout)itemCouponFooter.findViewById(R.id.buttonsLL);
		// A shared coupon loses the whole action bar, the separator beneath the footer and the
		// header divider.
		boolean shouldHideButtons = isSharedCoupon;
		if(shouldHideButtons){
			buttonsLL.setVisibility(View.GONE);
			bottomViewSeparatorCouponLines.setVisibility(View.GONE);
			dividerr.setVisibility(View.GONE);
		}
		else{
			buttonsLL.setVisibility(View.VISIBLE);
		}
		betNow =
				(TextView) itemCouponFooter.findViewById(R.id.betnow);
		likeCountTV =
				(TextView) itemCouponFooter
						.findViewById(R.id.likeCountTV);
		commentCountTV
				= (TextView) itemCouponFooter
				.findViewById(R.id.commentCountTV);
		likeBtn =
				(ImageView) itemCouponFooter
						.findViewById(R.id.likeBtn);
		likeBtnll =
				(LinearLayout) itemCouponFooter
						.findViewById(R.id.likeBtnll);
		shareBtn =
				(LinearLayout) itemCouponFooter
						.findViewById(R.id.shareBtn);
		commentBtn =
				(LinearLayout) itemCouponFooter
						.findViewById(R.id.commentBtn);
		likeBtnll
				.setOnClickListener(this);
		commentBtn
				.setOnClickListener(this);
		shareBtn
				.setOnClickListener(this);
		// For shared coupons betNow gets no listener at all, and setData hides it again on every
		// bind.
		if(isSharedCoupon){
			betNow.setVisibility(View.GONE);
		}
		else{
			betNow.setOnClickListener(this);
		}
		// A tap on the coupon block that no child consumes opens the coupon with action code 0.
		couponRootLL.setOnClickListener(this);

		couponRootLL.addView(topViewSeparatorCouponLines);
		couponRootLL.addView(itemCouponFooter);
		couponRootLL.addView(bottomViewSeparatorCouponLines);
	}

	/**
	 * Maps the tapped view to an action code: 0 for the card, 1 for like, 2 for bet now, 3 for
	 * comment and 5 for share. Code 4, for the avatar, is sent from the listener installed in
	 * setData.
	 */
	@Override
	public void onClick(View v) {
		if (v == couponRootLL) {
			if (onCouponClickListener != null) {
				if (item != null) {
					onCouponClickListener.onClicked(item, 0);
				}
			}
		}
		else
		if (v == betNow) {
			if (onCouponClickListener != null) {

				// Needs item and item.couponLines set by setData. It stores the lines whose status
				// is "0" on the coupon before the bet-now callback receives it.
				setShareAbleCoupon(item);
				onCouponClickListener.onClicked(item, 2);

			}
		}
		else
		if (v == likeBtnll) {
			if (onCouponClickListener != null) {
				onCouponClickListener.onClicked(item, 1);
			}
		}
		else
		if (v == commentBtn) {
			if (onCouponClickListener != null) {
				onCouponClickListener.onClicked(item, 3);
			}
		}
		else
		if (v == shareBtn) {
			if (onCouponClickListener != null) {
				onCouponClickListener.onClicked(item, 5);
			}
		}

	}

	/**
	 * Same as the four-argument form, with no user-click listener.
	 */
	public void setData(Coupon item,
						OnCouponClickListener onCouponClickListener,
						final OnMatchClickListener onMatchItemClick) {
		setData(item, onCouponClickListener, onMatchItemClick, null);
	}
	/**
	 * Binds a coupon to the views built by intilializeCoupons. A null item only hides the card.
	 * Otherwise item.couponLines must not have more entries than the size given there, because row
	 * i is taken from couponViewLLs at i * 2. Rows are reused, so each visibility a branch needs
	 * is set explicitly.
	 */
	@SuppressLint("InflateParams")
	public void setData(Coupon item,
						OnCouponClickListener onCouponClickListener,
						final OnMatchClickListener onMatchItemClick,
	final OnUserClickListener onUserClickListener) {
		this.item = item;
		this.onCouponClickListener = onCouponClickListener;


		// Product of the odds of lines already settled, plus unsettled banker lines. Starting at 1
		// means that with none of these, the probability below is simply 100 divided by the total
		// odd.
		double totalCouponOddval=1;
		if (item != null) {
			cardViewItem.setVisibility(View.VISIBLE);

			// Status "2" (won) and "3" (lost) swap the card background and hide the probability
			// block; any other status shows the default background with the probability.
			if(item.status != null && item.status.equals("2")) {
				pbProbabilityRL.setVisibility(View.GONE);
				cardViewItem.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_won_bg));

			}
			else
			if(item.status != null && item.status.equals("3")) {
				pbProbabilityRL.setVisibility(View.GONE);
				cardViewItem.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_lose_bg));
			}
			else {
				pbProbabilityRL.setVisibility(View.VISIBLE);
				cardViewItem.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_default_bg));
			}

            if (item.totalCouponOdd != null) totalCouponOddTv.setText(item.totalCouponOdd);

			if (!TextUtils.isEmpty(item.userComment)) {
				commentTv.setVisibility(VISIBLE);
				commentTv.setText(item.userComment);
			} else {
				commentTv.setVisibility(INVISIBLE);
			}

			// Prize is stake times total odd: a stake of 50 at a total odd of 3.2 gives 160.0,
			// which formatBwCoin then formats.
			if(item.couponBWCoinAmount != null && !item.couponBWCoinAmount.equals("")) {
				pbCouponValueTv.setText(BetsWallUtils.formatBwCoin(item.couponBWCoinAmount));

				if(item.totalCouponOdd!= null) {
					Double prize = Double.valueOf(item.couponBWCoinAmount) * Double.valueOf(item.totalCouponOdd);
					pbTotalPercentTV.setText(BetsWallUtils.formatBwCoin(prize.toString()));
				}
			}

			// Set to true when any line falls into the two date/time branches; outside shared mode
			// it alone decides whether bet now is shown.
			boolean isCouponStarted = false;
			int couponLinesSize=0;
			if (item.couponLines != null
					&& item.couponLines.size() > 0) {
				couponLinesSize = item.couponLines.size();
				for (int i = 0; i < item.couponLines.size(); i++) {
                    // Row slot for line i; the separator at i * 2 + 1 is left alone here and
                    // handled by the visibility loop below.
                    View itemCouponView =
                            couponViewLLs.get(i * 2);


					TextView dateTV =
							(TextView) itemCouponView
									.findViewById(R.id.dateTV);
					TextView matchMinuteTV =
							(TextView) itemCouponView
									.findViewById(R.id.matchMinute);
					TextView timeTV =
							(TextView) itemCouponView
									.findViewById(R.id.timeTV);
					TextView homeTeamScoreTV =
							(TextView) itemCouponView
									.findViewById(R.id.homeTeamScoreTV);
					TextView awayTeamScoreTV =
							(TextView) itemCouponView
									.findViewById(R.id.awayTeamScoreTV);
					TextView homeTeamTV =
							(TextView) itemCouponView
									.findViewById(R.id.homeTeamTV);
					TextView awayTeamTV =
							(TextView) itemCouponView
									.findViewById(R.id.awayTeamTV);
					TextView rateNameTV =
							(TextView) itemCouponView
									.findViewById(R.id.rateNameTV);
					TextView rateValueTV =
							(TextView) itemCouponView
									.findViewById(R.id.rateValueTV);

					ImageView successImg =
							(ImageView) itemCouponView
									.findViewById(R.id.successImg);
					ImageView failedImg =
							(ImageView) itemCouponView
									.findViewById(R.id.failedImg);

					ImageView imageViewCouponRowSportyType =
							(ImageView) itemCouponView
									.findViewById(R.id.imageViewCouponRowSportyType);

					final CouponLine couponLine = item.couponLines.get(i);



					// A null line leaves its row showing whatever an earlier bind put there.
					if(couponLine != null) {
						// Reset because the last else branch below hides these for some statuses,
						// and this row may be reused for another line.
						rateNameTV.setVisibility(View.VISIBLE);
						rateValueTV.setVisibility(View.VISIBLE);

						// Tapping a row reports its match id, so onMatchItemClick must be non-null
						// whenever rows can be tapped.
						itemCouponView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onMatchItemClick.onClicked(couponLine.matchId);
                            }
                        });

						if(couponLine.getSportType() == SportType.BASKETBALL){
							imageViewCouponRowSportyType
									.setImageResource(R.drawable.b);
						} else {
							imageViewCouponRowSportyType
									.setImageResource(R.drawable.f);
						}


						if (!TextUtils.isEmpty(couponLine.matchStatus)) {
							// A banker line that is not yet at status "2" adds its odd here, and a
							// line at status "2" adds its odd in the block below, so each line is
							// multiplied in at most once. Unlike the block below, a malformed odd
							// here is not caught.
							if (!couponLine.matchStatus.equals("2") && couponLine.isBanko != null && couponLine.isBanko.equalsIgnoreCase("1")) {

								totalCouponOddval = totalCouponOddval * Double.valueOf(couponLine.oddValue);
							}
							if (couponLine.matchStatus.equals("2")) {

								// An unparsable odd is skipped, leaving the product unchanged.
								try {
									totalCouponOddval = totalCouponOddval * Double.valueOf(couponLine.oddValue);
								} catch (Exception ex) {
								}
								dateTV.setVisibility(View.GONE);
								timeTV.setVisibility(View.GONE);
								matchMinuteTV.setVisibility(View.GONE);

								// oddStatus "2" shows the success mark, "3" the failure mark,
								// anything else neither; oddStatus must be non-null on this path.
								if (couponLine.oddStatus.equals("2")) {
									successImg.setVisibility(View.VISIBLE);
									failedImg.setVisibility(View.GONE);
								} else if (couponLine.oddStatus.equals("3")) {
									successImg.setVisibility(View.GONE);
									failedImg.setVisibility(View.VISIBLE);
								} else {
									successImg.setVisibility(View.GONE);
									failedImg.setVisibility(View.GONE);
								}

								homeTeamScoreTV.setTextColor(ContextCompat.getColor(context, R.color.textDefaultGrayColor));
								awayTeamScoreTV.setTextColor(ContextCompat.getColor(context, R.color.textDefaultGrayColor));

								homeTeamScoreTV.setText("" + couponLine.teamHomeScore);
								awayTeamScoreTV.setText("" + couponLine.teamAwayScore);

							} else {
								// Statuses "1", "3" and "4" show the live score in red with the
								// match minute.
								if (couponLine.matchStatus.equals("1")
										|| couponLine.matchStatus
										.equals("3")
										|| couponLine.matchStatus
										.equals("4")) {
									dateTV.setVisibility(View.GONE);
									timeTV.setVisibility(View.GONE);
									matchMinuteTV.setVisibility(View.VISIBLE);
									successImg.setVisibility(View.GONE);
									failedImg.setVisibility(View.GONE);
									homeTeamScoreTV.setTextColor(ContextCompat.getColor(context, R.color.red));
									awayTeamScoreTV.setTextColor(ContextCompat.getColor(context, R.color.red));

									homeTeamScoreTV.setText("" + couponLine.teamHomeScore);
									awayTeamScoreTV.setText("" + couponLine.teamAwayScore);
									matchMinuteTV.setText(couponLine.matchMinute + "'");

								} else {
									// Statuses "0", "5" and "6" show the short date and the time.
									// Any other status shows the long date format and also hides
									// the odd name and value.
									if (couponLine.matchStatus.equals("0")
											|| couponLine.matchStatus.equals("6")
											|| couponLine.matchStatus.equals("5")) {
										dateTV.setVisibility(View.VISIBLE);
										timeTV.setVisibility(View.VISIBLE);
										if (!isCouponStarted) {
											isCouponStarted = true;
										}
										successImg.setVisibility(View.GONE);
										failedImg.setVisibility(View.GONE);
										matchMinuteTV.setVisibility(View.GONE);
										homeTeamScoreTV.setText("");
										awayTeamScoreTV.setText("");
										dateTV.setText(TextUtils.isEmpty(couponLine.matchDateTime) ? "" : DateConstants.epochToDateOnlyShort(couponLine.matchDateTime));
										timeTV.setText(TextUtils.isEmpty(couponLine.matchDateTime) ? "" : DateConstants.epochToTime(couponLine.matchDateTime));
									} else {
										dateTV.setVisibility(View.VISIBLE);
										timeTV.setVisibility(View.VISIBLE);
										if (!isCouponStarted) {
											isCouponStarted = true;
										}
										successImg.setVisibility(View.GONE);
										failedImg.setVisibility(View.GONE);
										matchMinuteTV.setVisibility(View.GONE);
										homeTeamScoreTV.setText("");
										awayTeamScoreTV.setText("");
										dateTV.setText(TextUtils.isEmpty(couponLine.matchDateTime) ? "" : DateConstants.epochToDateOnly(couponLine.matchDateTime));
										timeTV.setText(TextUtils.isEmpty(couponLine.matchDateTime) ? "" : DateConstants.epochToTime(couponLine.matchDateTime));
										rateNameTV.setVisibility(View.GONE);
										rateValueTV.setVisibility(View.GONE);
									}
								}
							}
						}
						// Team names are looked up as string resources keyed by the name with
						// whitespace removed; if that lookup fails, the raw name is shown.
						String homeTeamName = null;
						String awayTeamName = null;
						try {
							homeTeamName =
									context.getString(StringUtil
											.getStringResId(
													StringUtil.clearWhiteSpaceChar(couponLine.homeTeam)));
						} catch (Exception ex) {
							ex.printStackTrace();
							homeTeamName = couponLine.homeTeam;
						}
						try {
							awayTeamName =
									context.getString(StringUtil
											.getStringResId(
													StringUtil.clearWhiteSpaceChar(couponLine.awayTeam)));
						} catch (Exception ex) {
							ex.printStackTrace();
							awayTeamName = couponLine.awayTeam;
						}
						if (homeTeamName != null) {
							homeTeamTV.setText(homeTeamName);
						}
						if (awayTeamName != null) {
							awayTeamTV.setText(awayTeamName);
						}
						if (couponLine.oddName != null) {
							rateNameTV
									.setText(OddsLayout
											.getRateTitle(context, couponLine.oddName));
						}
						if (couponLine.oddValue != null) {
							rateValueTV
									.setText(couponLine.oddValue);
						}
					}
				}
			}
			// Shared coupons hide bet now and the like count. Otherwise bet now depends on
			// isCouponStarted, and the counts get localized suffixes.
			if (isSharedCoupon) {
				betNow.setVisibility(View.GONE);
				likeCountTV.setVisibility(View.GONE);

			} else {
				betNow.setVisibility(isCouponStarted ? View.VISIBLE : View.GONE);
				likeCountTV.setVisibility(View.VISIBLE);
				if (item.likeCount != null) {
					likeCountTV.setText(item.likeCount + " " + context.getString(R.string.liked));
				}
				if (item.commentCount != null) {
					commentCountTV.setText(item.commentCount + " " + context.getString(R.string.commented));
				}
			}

			// Shows only the slots the coupon uses. With count 5 and 3 lines, indices 0 to 5
			// (three rows and their separators) are visible, and indices 6 to 9 are hidden.
			for (int i = 0; i < count * 2; i++) {
					if (i >= couponLinesSize*2) {
						couponViewLLs.get(i).setVisibility(View.GONE);
					} else {
						couponViewLLs.get(i).setVisibility(View.VISIBLE);
					}

			}
			// This timeTV is the card's own time field, because the row-local variable of the same
			// name is out of scope here.
			if (item.datetime != null) {
				timeTV.setText(DateConstants.epochToDate(item.datetime));
			}
			// Any non-empty userIsLiked value counts as liked and tints the like icon green;
			// otherwise the tint is cleared.
			boolean userIsLiked =
                    item.userIsLiked != null
                            && !item.userIsLiked.equals("");
			if (userIsLiked) {
				likeBtn.setColorFilter(context.getResources()
						.getColor(R.color.greenColor));
			} else {
				likeBtn.setColorFilter(null);
			}
            // Writes the same view as commentTv, so it repeats the text set earlier, and also runs
            // when the comment is empty.
            if (item.userComment != null) {
				messageTV.setText(item.userComment);
			}
			if (item.username != null) {
                userNameTV.setText(item.username);
			}
			try {
                // Loads the avatar by user id, sized to 100 dp in pixels (density × 100), rounded,
                // with a default image as placeholder and on error. Load errors are only printed.
                Picasso.with(context).load(
						"https://media.sample.example/images/profile/"
								+ item.userId + ".png")
						.resize(
								(int) (BetsWallApplication.metrics.density * 100f),
								(int) (BetsWallApplication.metrics.density * 100f))
						.error(R.drawable.user_male)
						.transform(new ViewHelper.RoundedTransformation())
						.placeholder(R.drawable.user_male).into(userPicImg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
                Picasso.with(context).load(
						"https://media.sample.example/images/countryflags/"
								+ item.countryImgUrl)
						.into(userCountryImg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Replaces the init listener: it first reports the user id to onUserClickListener, if
			// set, and then sends action code 4 with the coupon.
			userPicImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
					if(onUserClickListener != null){
						onUserClickListener.onClicked(item.userId);
					}

                    if (onCouponClickListener != null) {
                        onCouponClickListener.onClicked(
                                item, 4);
                    }
                }
            });
			try {
                Picasso.with(context).load(
						"https://media.sample.example/images/" + item.teamImgUrl)
						.into(userTeamImg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
            if (item.totalCouponOdd != null) {
				try {

					// Probability is the settled-and-banker product divided by the total odd, as a
					// percentage. For example, lines settled at 1.5, banker pending at 2.0 and
					// normal pending at 1.8 give a product of 3.0. With a total odd of 5.4, that
					// is 1 / (5.4 / 3.0) × 100 = 55.56.
					double probability =  (1/(Double.valueOf(item.totalCouponOdd)/totalCouponOddval)*100) ;
					// A computed 100 or more is shown as 95.
					if(probability>=100){
						probability = 95;
					}

					// Written as "%" followed by two decimals; String.format uses the default
					// locale, so the decimal mark can be a comma.
					pbProbabilityTV.setText("%"+String.format("%.2f", probability));


					// Below 25 the title and value turn red, from 25 up to 50 yellow, and green
					// from 50 up.
					if(probability < 25){


						pbProbabilityTitleTV.setTextColor(context.getResources().getColor(R.color.loseRedColor));
						pbProbabilityTV.setTextColor(context.getResources().getColor(R.color.loseRedColor));

					}
					else if(probability < 50) {


						pbProbabilityTitleTV.setTextColor(context.getResources().getColor(R.color.drawYellowColor));

						pbProbabilityTV.setTextColor(context.getResources().getColor(R.color.drawYellowColor));

					}
					else {

						pbProbabilityTitleTV.setTextColor(context.getResources().getColor(R.color.statsGreenColor));
						pbProbabilityTV.setTextColor(context.getResources().getColor(R.color.statsGreenColor));

					}
				}
				catch (Exception ex) {

				}

            }
		} else {
			// Only the card is hidden; the views keep the text from the previous bind.
			cardViewItem.setVisibility(View.GONE);
		}

	}

	public interface OnLoadCommentButtonClickListener {
		void onClicked(TextView textView, ProgressWheel pbWheel);
	}

}
