/*
 * Feeds a RecyclerView with a mixed list of coupons and ad layouts, followed by one trailing
 * footer row that holds a progress wheel. The constructor and addDataToBottom both filter incoming
 * coupons through handleData and hand them to AdViewHelper, whose result is the list the adapter
 * shows. originalData keeps the coupon-only sequence that getLastCouponId and getBwProbability
 * read from. getItemViewType picks a row kind from the entry's class, its shared status and its
 * line count; onCreateViewHolder inflates a matching layout and sizes its CouponView;
 * onBindViewHolder fills it. Row clicks arrive in onClicked, which opens screens itself for
 * bet-now and match clicks and forwards every other coupon click to the listener given at
 * construction.
 */
package com.company.betswall.adapters;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.ConfirmCouponActivity;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Coupon;
import com.company.betswall.constants.DateConstants;
import com.company.betswall.customcomponent.CouponView;
import com.company.betswall.interfaces.OnCouponClickListener;
import com.company.betswall.interfaces.OnMatchClickListener;
import com.company.betswall.utils.AdViewHelper;
import com.company.betswall.utils.ViewHelper;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements both click interfaces so it can pass itself to each CouponView and see clicks before
 * they reach the outer listener.
 */
public class FeedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnCouponClickListener, OnMatchClickListener {

    /**
     * Button indices passed as the second argument of onClicked so the receiver can tell which
     * control was pressed; only BETNOW_BUTTON_INDEX is handled in this class, and the rest go to
     * onCouponClickListener.
     */
    public static final int COMMENT_BUTTON_INDEX = 3;
    public static final int SHARE_BUTTON_INDEX = 5;
    public static final int USER_PROFILE_BUTTON_INDEX = 4;
    public static final int LIKE_BUTTON_INDEX = 1;
    public static final int BETNOW_BUTTON_INDEX = 2;
    public static final int CARDVIEW_ITEM_INDEX = 0;
    // of course id 0 is reserved for Footer view :)
    public static final int TYPE_FOOTER = 0;
    /**
     * Row kinds for plain coupons, named after the number of line slots their CouponView is
     * prepared with in onCreateViewHolder (3, 5, 7 or 10).
     */
    public static final int TYPE_ITEM_FOR_MAX_THREE_ITEM = 1;
    public static final int TYPE_ITEM_FOR_MAX_FIVE_ITEM = 2;
    public static final int TYPE_ITEM_FOR_MAX_SEVEN_ITEM = 3;
    public static final int TYPE_ITEM_FOR_MAX_TEN_ITEM = 4;
    /**
     * Kinds for shared-coupon rows and ad rows, kept apart from the 0 to 4 range above so the
     * values returned by getItemViewType never collide.
     */
    public static final int TYPE_SHARED_COUPON = 21;
    public static final int TYPE_AD = 41;
    public static final int AD_DELTA = 6;
    /**
     * Coupons in arrival order without any ad entries; its last element answers getLastCouponId
     * and getBwProbability.
     */
    private List<Coupon> originalData = new ArrayList<Coupon>();
    // the adapter is based on this collection of coupons and ad views
    private List list = new ArrayList();
    /**
     * Used for image loading, strings, colors and starting activities; onClicked casts it to
     * Activity for the bet-now flow, so it must be one there.
     */
    private Context sContext;
    private RecyclerView recyclerView;
    // we take this progresswheel for animating generical footer
    private ProgressWheel progressWheel = null;
    /**
     * Set through setEndlessLoadingStatus; when false, the footer wheel is hidden on the next
     * footer bind and after the next addDataToBottom.
     */
    private boolean canLoading = true;
    /**
     * Receives every coupon click except bet-now.
     */
    private OnCouponClickListener onCouponClickListener;

    public FeedRecyclerViewAdapter(RecyclerView rv, Context context, ArrayList<Coupon> coupons, final OnCouponClickListener onCouponClickListener) {
        // handleData filters and returns the very list passed in, so originalData is the caller's
        // coupons object after filtering.
        this.originalData = handleData(coupons);
        this.sContext = context;
        this.list = AdViewHelper.addAdViewToRecyclerView(rv, handleData(coupons));
        this.recyclerView = rv;
        this.onCouponClickListener = onCouponClickListener;

    }

    /**
     * Removes each coupon that shares another coupon whose couponLines is null, so no shared row
     * reaches binding without lines. It iterates over a LinkedList copy so that removing from the
     * argument does not disturb the loop, then returns the argument itself, now modified. Example:
     * for three coupons where only the second has a sharedCoupon with null couponLines, the same
     * list comes back holding the first and third.
     */
    private ArrayList<Coupon> handleData(ArrayList<Coupon> coupons) {
        List<Coupon> list2 = new LinkedList<>();
        list2.addAll(coupons);
        for (Coupon coupon : list2) {
            if (coupon.sharedCoupon != null && coupon.sharedCoupon.couponLines == null) {
                coupons.remove(coupon);
            }
        }
        return coupons;
    }

    /**
     * Appends another page of coupons after the current entries. New rows are inserted only when
     * the footer wheel's 300 ms fade-out ends, so the spinner disappears before items arrive. This
     * requires a footer to have been created already (progressWheel non-null); otherwise the call
     * adds nothing.
     */
    public void addDataToBottom(final ArrayList<Coupon> coupons) {

        // Coupons are filtered and interleaved with ads before the animation starts, so the end
        // listener only has to insert the prepared result.
        final List models = AdViewHelper.addAdViewToRecyclerView(recyclerView, handleData(coupons));

        if (progressWheel != null) {
            // fade out the progressWheel and then
            // fill the real items
            progressWheel
                    .animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // append the new items above the footer
                            if (FeedRecyclerViewAdapter.this.list.size() > 0) {
                                // Posting runs the insertion on a later turn of the view's message
                                // queue rather than inside the animation callback.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // start is the old size, which is also the footer's
                                        // position, so the new rows land just above the footer and
                                        // the footer moves down. Example: with 8 entries and 5 new
                                        // models, rows are inserted at 8 to 12 and the footer
                                        // moves to 13.
                                        int start = FeedRecyclerViewAdapter.this.list.size();
                                        FeedRecyclerViewAdapter.this.list.addAll(models);
                                        // originalData grows by the filtered coupons only, which
                                        // keeps it free of ads for getLastCouponId and
                                        // getBwProbability.
                                        originalData.addAll(coupons);
                                        FeedRecyclerViewAdapter.this.notifyItemRangeInserted(start, models.size());
                                    }
                                });
                            }
                            // restore the alpha so after data
                            // refresh it is showed back
                            progressWheel.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressWheel.setAlpha(1f);
                                }
                            }, 300);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            // Runs right after the fade is started; when no more pages are expected, the wheel is
            // removed from layout instead of being left transparent.
            if (!canLoading) {
                progressWheel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns bwProbability of the last coupon received, or null before any coupon has arrived;
     * ads never count here because originalData holds coupons only.
     */
    public String getBwProbability() {
        if (originalData != null && originalData.size() > 0) {
            return originalData.get(originalData.size() - 1).bwProbability;
        }
        return null;
    }


    @Override
    public int getItemCount() {
        // add the footer (with +1)
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The index one past the last entry is the footer added by getItemCount; for example, with
        // 4 entries, position 4 is the footer.
        if (position == list.size()) {
            return TYPE_FOOTER;
        } else {
            // Ad entries are stored as LinearLayout views directly in list, so the entry's class
            // decides the row kind before any cast to Coupon.
            if (list.get(position) instanceof LinearLayout) {
                return TYPE_AD;
            }
            Coupon coupon = (Coupon) list.get(position);
            // Shared status wins over line count, so a shared coupon is never sized by its own
            // lines.
            if (coupon.sharedCoupon != null) {
                return TYPE_SHARED_COUPON;
            }
            // Line counts map to slot sizes as follows: 0 to 3 gives three, 4 to 5 gives five, 6
            // to 7 gives seven, and 8 or more gives ten. For example, 6 lines fails the check for
            // more than 7 but passes the check for more than 5, so it returns
            // TYPE_ITEM_FOR_MAX_SEVEN_ITEM.
            if (coupon.couponLines.size() > 7)// if there are more than 7
                // couponlines
                return TYPE_ITEM_FOR_MAX_TEN_ITEM;
            else if (coupon.couponLines.size() > 5)// if there are more than 5
                // couponlines
                return TYPE_ITEM_FOR_MAX_SEVEN_ITEM;
            else if (coupon.couponLines.size() > 3)// if there are more than 3
                // couponlines
                return TYPE_ITEM_FOR_MAX_FIVE_ITEM;
            else
                return TYPE_ITEM_FOR_MAX_THREE_ITEM;
        }
    }

    /**
     * Id of the last loaded coupon, or null when none are loaded; ads are not stored in
     * originalData, so they never answer here.
     */
    public String getLastCouponId() {
        if (originalData == null || originalData.size() == 0) {
            return null;
        }

        return originalData.get(originalData.size() - 1).couponId;
    }

    @Override
    @TargetApi(11)
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {
        // The ad view is moved into the recycled holder: the holder is emptied first, and then the
        // ad is detached from whatever row held it, because Android lets a view have only one
        // parent and addView throws otherwise.
        if (getItemViewType(position) == TYPE_AD) {
            AdViewHolder vh = (AdViewHolder) holder;

            LinearLayout adLayout = (LinearLayout) list.get(position);
            ViewGroup layout = (ViewGroup) vh.itemView;

            if (layout.getChildCount() > 0) {
                layout.removeAllViews();
            }

            if (adLayout.getParent() != null) {
                ((ViewGroup) adLayout.getParent()).removeView(adLayout);
            }
            layout.addView(adLayout);
        } else if (getItemViewType(position) != TYPE_FOOTER) {
            // set the item into the cardview of coupon

            if (getItemViewType(position) == TYPE_SHARED_COUPON) {

                ItemSharedCouponViewHolder viewHolder = (ItemSharedCouponViewHolder) holder;

                /**** Coupon View ****/
                final Coupon item = (Coupon) list.get(position);

                if (item.datetime != null) {
                    viewHolder.timeTV.setText(DateConstants.epochToDate(item.datetime));
                }

                // The message is made invisible rather than gone, so an empty message still keeps
                // its space in the layout.
                if (!TextUtils.isEmpty(item.userComment)) {
                    viewHolder.messageTV.setText(item.userComment);
                    viewHolder.messageTV.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.messageTV.setVisibility(View.INVISIBLE);
                }

                if (item.username != null) {
                    viewHolder.userNameTV.setText(item.username);
                }

                // Each image load sits in its own try block, so an exception from one load does
                // not skip the other loads or the rest of the binding.
                try {
                    // The profile picture is chosen by user id, scaled to a 100 dp square using
                    // the display density and rounded; the default avatar shows while loading and
                    // on failure.
                    Picasso.with(this.sContext)
                            .load("https://ws.sample-feed.example/images/profile/" + item.userId + ".png")
                            .resize((int) (BetsWallApplication.metrics.density * 100), (int) (BetsWallApplication.metrics.density * 100))
                            .error(R.drawable.user_male)
                            .transform(new ViewHelper.RoundedTransformation())
                            .placeholder(R.drawable.user_male)
                            .into(viewHolder.userPicImg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Picasso.with(this.sContext)
                            .load("https://ws.sample-feed.example/images/countryflags/" + item.countryImgUrl)
                            .into(viewHolder.userCountryImg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Picasso.with(this.sContext)
                            .load("https://ws.sample-feed.example/images/" + item.teamImgUrl)
                            .into(viewHolder.userTeamImg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set started coupon
                viewHolder.couponView.setData(item.sharedCoupon, this, this);

                // Each count is shown as the number followed by a localized label.
                viewHolder.likeCountTV.setText(item.likeCount + " " + sContext.getString(R.string.liked));
                viewHolder.commentTV.setText(item.commentCount + " " + sContext.getString(R.string.commented));

                // A null or empty userIsLiked clears the filter, and any other value tints the
                // button green; the filter is set on every bind, so a recycled row never keeps an
                // earlier like state.
                if (item.userIsLiked == null || item.userIsLiked.equals("")) {
                    viewHolder.likeBtn.setColorFilter(null);
                } else {
                    //green filter
                    viewHolder.likeBtn.setColorFilter(sContext.getResources().getColor(R.color.greenColor));
                }

                // Listeners are reattached on every bind so a recycled row reports the coupon it
                // now shows, not the one it was created for.
                viewHolder.likeBtnll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClicked(item, LIKE_BUTTON_INDEX);
                    }
                });

                viewHolder.shareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //because we need shared coupon id instead of user's coupon id
                        onClicked(item.sharedCoupon, SHARE_BUTTON_INDEX);
                    }
                });

                viewHolder.commentBtnll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClicked(item, COMMENT_BUTTON_INDEX);


                    }
                });

                viewHolder.userPicImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // User picture click should open the user profile.
                        onClicked(item, USER_PROFILE_BUTTON_INDEX);
                    }
                });

            } else {
                // if item are normal betswall coupon
                // now lets fill the item and align the data to the
                // view since the view is recycled
                ((ItemViewHolder) holder).couponView.setData((Coupon) list.get(position), this, this);

            }
        } else {
            // we have reached the last item

            if (holder instanceof FooterViewHolder) {

                // reset the progressWheel to default alpha ready to
                // be drawn only when needed
                FooterViewHolder footer = (FooterViewHolder) holder;
                // Restores full opacity and sets visibility from canLoading, then makes this wheel
                // the one addDataToBottom fades out.
                footer.progressWheel.setAlpha(1);
                footer.progressWheel.setVisibility(canLoading ? View.VISIBLE : View.GONE);
                progressWheel = footer.progressWheel;

            }
        }

    }

    /**
     * Receives clicks from the CouponView rows and from the listeners set in onBindViewHolder.
     */
    @Override
    public void onClicked(Coupon coupon, int index) {

        // if user press the betnow button send user to the play coupon activity
        if (index == BETNOW_BUTTON_INDEX) {
            // Bet-now opens the confirm screen with the coupon under the "coupon" extra and
            // request code 12, so the hosting Activity's onActivityResult gets the outcome; both
            // casts require sContext to be an Activity.
            Intent playCouponIntent = new Intent(sContext, ConfirmCouponActivity.class);
            playCouponIntent.putExtra("coupon", coupon);
            ((Activity) sContext).startActivityForResult(playCouponIntent, 12);
            ((Activity) sContext).overridePendingTransition(R.anim.grow_from_top_right, 0);
        } else {
            // Every other index is forwarded to the outer listener, which must be non-null.
            onCouponClickListener.onClicked(coupon, index);
        }
    }

    /**
     * Match clicks coming from CouponView open the match detail screen, passing the id under the
     * "matchId" key.
     */
    @Override
    public void onClicked(String matchId) {
        Bundle args = new Bundle();
        args.putSerializable("matchId", matchId);
        Intent matchDetailIntent = new Intent(sContext, MatchDetailActivity.class);
        matchDetailIntent.putExtras(args);
        sContext.startActivity(matchDetailIntent);

    }

    @Override
    @TargetApi(11)
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int itemType) {
        // Builds a holder for the ad, footer or coupon kinds; any other kind falls through to the
        // coupon branch and its default slot count.
        RecyclerView.ViewHolder vh = null;
        if (itemType == TYPE_AD) {
            View holderView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.layout_ad_large, viewGroup, false);
            vh = new AdViewHolder(holderView);

        } else if (itemType == TYPE_FOOTER) {
            // inflate footer.xml
            View holderView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.endless_footer, viewGroup, false);
            vh = new FooterViewHolder(holderView);

            ((FooterViewHolder) vh).progressWheel.setTag(vh);

            // Starts the wheel fully opaque on newer platforms.
            if (Build.VERSION.SDK_INT > 11) {
                ((FooterViewHolder) vh).progressWheel.setAlpha(1f);
            }
            // Keeps a reference for addDataToBottom even before the footer is first bound.
            progressWheel = ((FooterViewHolder) vh).progressWheel;

        } else {

            ItemViewHolder holder;
            boolean isSharedCoupon = false;
            // Shared coupons use their own layout and ItemSharedCouponViewHolder, which extends
            // ItemViewHolder, so both paths share the couponView setup below.
            if (itemType == TYPE_SHARED_COUPON) {
                View holderView2 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.shared_coupon, viewGroup, false);
                holder = new ItemSharedCouponViewHolder(holderView2);
                isSharedCoupon = true;
            } else {
                View cardView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.feed_row2, viewGroup, false);
                holder = new ItemViewHolder(cardView);
            }

            // The slot count depends only on the view type, so RecyclerView reuses a holder only
            // for coupons in the same line range; for example, a 4-line coupon gets a holder
            // prepared with 5 slots.
            switch (itemType) {

                case TYPE_ITEM_FOR_MAX_THREE_ITEM: {
                    // now lets take our view that has been inflated so we can
                    // inflate its viewstubs with
                    // limited number of linecounts
                    holder.couponView.intilializeCoupons(3, false, isSharedCoupon);

                    break;
                }
                case TYPE_ITEM_FOR_MAX_FIVE_ITEM: {
                    holder.couponView.intilializeCoupons(5,
                            false, isSharedCoupon);

                    break;
                }
                case TYPE_ITEM_FOR_MAX_SEVEN_ITEM: {
                    holder.couponView.intilializeCoupons(7,
                            false, isSharedCoupon);

                    break;
                }

                case TYPE_ITEM_FOR_MAX_TEN_ITEM: {
                    holder.couponView.intilializeCoupons(10,
                            false, isSharedCoupon);

                    break;
                }

                // TYPE_SHARED_COUPON also lands here, so shared rows are prepared with 10 slots.
                default:

                    holder.couponView.intilializeCoupons(10,
                            false, isSharedCoupon);

                    break;

            }

            vh = holder;
        }

        return vh;
    }

    /**
     * Takes effect at the next footer bind or the next addDataToBottom, whichever comes first.
     */
    public void setEndlessLoadingStatus(boolean endlessStatus) {
        canLoading = endlessStatus;
    }

    // this class is the holder for the progressWheel load
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressWheel progressWheel;

        public FooterViewHolder(View itemView) {
            super(itemView);

            progressWheel = (ProgressWheel) itemView
                    .findViewById(R.id.progressWheel);
        }
    }

    /**
     * A plain holder whose itemView acts as a container; onBindViewHolder places the ad layout
     * inside it.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    // our coupon view holder
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up by R.id.feedView in whichever layout the holder was created from, so both the
         * plain and the shared layouts must contain it.
         */
        public CouponView couponView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            couponView = (CouponView) itemView.findViewById(R.id.feedView);
        }
    }

    /**
     * Adds the author, message, time, count and action views of a shared-coupon row on top of the
     * inherited couponView.
     */
    public static class ItemSharedCouponViewHolder extends ItemViewHolder {
        private final ImageView likeBtn;
        public final TextView messageTV;
        public final TextView userNameTV;
        public final TextView timeTV;
        public final TextView likeCountTV;
        public final ImageView userPicImg;
        public final ImageView userTeamImg;
        public final ImageView userCountryImg;
        private final LinearLayout likeBtnll;
        private final LinearLayout shareBtn;
        private final LinearLayout commentBtnll;
        private final TextView commentTV;

        public ItemSharedCouponViewHolder(View itemView) {
            super(itemView);
            messageTV = (TextView) itemView.findViewById(R.id.messageTV);
            userNameTV = (TextView) itemView.findViewById(R.id.userNameTV);
            timeTV = (TextView) itemView.findViewById(R.id.timeTV);
            likeCountTV = (TextView) itemView.findViewById(R.id.likeCountTV);
            userPicImg = (ImageView) itemView.findViewById(R.id.userPicImg);
            userTeamImg = (ImageView) itemView.findViewById(R.id.userTeamImg);
            userCountryImg = (ImageView) itemView.findViewById(R.id.userCountryImg);
            likeBtn = (ImageView) itemView.findViewById(R.id.likeBtn);
            likeBtnll = (LinearLayout) itemView.findViewById(R.id.likeBtnll);
            shareBtn = (LinearLayout) itemView.findViewById(R.id.shareBtn);
            commentBtnll = (LinearLayout) itemView.findViewById(R.id.commentBtn);
            commentTV = (TextView) itemView.findViewById(R.id.commentCountTV);
        }
    }

}
