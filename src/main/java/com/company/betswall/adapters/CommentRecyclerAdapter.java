/*
 * A RecyclerView adapter that lists comments, with an optional coupon header shown as the first
 * row. Every row uses the single comment_row layout, and onBindViewHolder hides its three sections
 * (shared coupon, plain coupon, comment) and then shows the one that fits. When a coupon is given,
 * getItemCount adds one row and comment rows shift their index down by one. The header shows the
 * coupon itself, or, when it carries a sharedCoupon, the sharer's name, comment, images and the
 * shared coupon. Comment rows show the text, user name, date and avatar; tapping the avatar
 * reports the userId, and a long press copies the text to the clipboard.
 */
package com.company.betswall.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Comment;
import com.company.betswall.beans.classes.Coupon;
import com.company.betswall.constants.DateConstants;
import com.company.betswall.customcomponent.CouponView;
import com.company.betswall.customcomponent.RobotoRegularTextView;
import com.company.betswall.interfaces.OnCouponClickListener;
import com.company.betswall.interfaces.OnMatchClickListener;
import com.company.betswall.interfaces.OnUserClickListener;
import com.company.betswall.utils.ViewHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommentRecyclerAdapter extends RecyclerView.Adapter<CommentRecyclerAdapter.ViewHolder> {

	private List<Comment> commentList;
	private OnUserClickListener onUserClickListener;
	private Context context;
	/**
	 * When this is null there is no header row and position maps straight to a comment index.
	 */
	private Coupon coupon;
	/**
	 * Only the five-argument constructor sets this; otherwise it stays null and is passed to
	 * couponView.setData as null.
	 */
	private OnCouponClickListener onCouponClickListener;

	/**
	 * Despite its name, the first parameter is the Context.
	 */
	public CommentRecyclerAdapter(Context position, Coupon coupon, List<Comment> couponComments, OnUserClickListener onUserClickListener) {
		super();
		this.context = position;
		this.coupon = coupon;
		this.commentList = couponComments;
		this.onUserClickListener = onUserClickListener;
	}
	
	public CommentRecyclerAdapter(Context position, Coupon coupon, List<Comment> couponComments, OnUserClickListener onUserClickListener, final OnCouponClickListener onCouponClickListener) {
		super();
		this.context = position;
		this.coupon = coupon;
		this.commentList = couponComments;
		this.onUserClickListener = onUserClickListener;
		this.onCouponClickListener = onCouponClickListener;
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows, even when a coupon is set.
		if(commentList == null)
			return 0;
		
		if(coupon != null) {
			// With 3 comments and a coupon this gives 4 rows: the header at 0 and the comments at
			// 1 to 3.
			return commentList.size() + 1;
		}else
			return commentList.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Holders are reused between header and comment positions, so every section is hidden
		// first; otherwise a reused row could show a header section and a comment together.
		holder.sharedCouponLayout.setVisibility(View.GONE);
		holder.couponView.setVisibility(View.GONE);
		holder.commentLayout.setVisibility(View.GONE);
		
		if(coupon != null && position == 0) {
			if(coupon.sharedCoupon == null) {
				holder.couponView.setVisibility(View.VISIBLE);

				// The coupon view is sized with its line count before setData fills it.
				holder.couponView.intilializeCoupons(coupon.couponLines.size(), false, false);
				// Match clicks are taken but ignored here.
				holder.couponView.setData(coupon, onCouponClickListener, new OnMatchClickListener() {
					@Override
					public void onClicked(String eventId) {
						
					}
				}, onUserClickListener);
			}else {
				holder.sharedCouponUserName.setText(coupon.username);
				holder.sharedCouponUserComment.setText(coupon.userComment);
				try {
					// Picasso failures are caught and printed so the rest of the header still
					// binds.
					Picasso
					.with(context)
					.load("https://ws.app.example/images/" + coupon.teamImgUrl)
					.into(holder.sharedCouponUserTeamImage);
					
					Picasso
					.with(context)
					.load("https://ws.app.example/images/countryflags/" + coupon.countryImgUrl)
					.into(holder.sharedCouponUserCountryImage);
					
					Picasso
					.with(context)
					.load("https://ws.app.example/images/profile/" + coupon.userId + ".png")
					.resize((int)(100*BetsWallApplication.metrics.density),(int)(100*BetsWallApplication.metrics.density))
					.error(R.drawable.user_male)
					.transform(new ViewHelper.RoundedTransformation())
					.placeholder(R.drawable.user_male)
					.into(holder.sharedCouponUserImage);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				holder.sharedCouponLayout.setVisibility(View.VISIBLE);
				// The shared coupon gets true as the third argument, where the plain coupon above
				// gets false, and its coupon and match clicks are ignored.
				holder.sharedCouponView.intilializeCoupons(coupon.sharedCoupon.couponLines.size(), false, true);
				holder.sharedCouponView.setData(coupon.sharedCoupon, new OnCouponClickListener() {
					
					@Override
					public void onClicked(Coupon coupon, int tag) {
					}
				}, new OnMatchClickListener() {
					@Override
					public void onClicked(String eventId) {
						
					}
				});
			}
		}else {
			if(coupon != null) {
				// This shifts past the header: adapter position 1 reads comment 0.
				position--;
			}

			final Comment comment = commentList.get(position);

			holder.commentLayout.setVisibility(View.VISIBLE);

			holder.textViewMessage.setText(comment.commentStr);
			holder.textViewUserName.setText(comment.username);
			final String commentMessage;

			// commentStr is preferred; when it is null or empty, message is shown instead, and
			// commentMessage holds whichever text is shown so the long press copies that text.
			if(comment.commentStr!=null && comment.commentStr.length()!=0)
			{
				commentMessage = comment.commentStr;
			}
			else
			{
				holder.textViewMessage.setText(comment.message);
				commentMessage = comment.message;
			}

			// The listener is set on every bind so it captures this row's comment and not that of
			// an earlier row bound to the same holder.
			holder.imageViewProfile.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(onUserClickListener != null) {
						onUserClickListener.onClicked(comment.userId);
					}
				}
			});

			if(comment.datetime!=null){
				// With no datetime, the current device time is shown in day-month-year hour:minute
				// format.
				holder.textViewDate.setText(DateConstants.epochToDate(comment.datetime));
			}else{
				SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
				String currentDateAndTime = format.format(new Date());
				holder.textViewDate.setText(currentDateAndTime);
			}		

			try {
				// Both caches are skipped so the avatar is fetched again on each bind; unlike the
				// header, no resize is applied.
				Picasso
				.with(context)
				.load("https://ws.app.example/images/profile/"+comment.userId+".png")
				.memoryPolicy(MemoryPolicy.NO_CACHE)
				.networkPolicy(NetworkPolicy.NO_CACHE)
				.transform(new ViewHelper.RoundedTransformation())
				.error(R.drawable.user_male)
				.placeholder(R.drawable.user_male)
				.into(holder.imageViewProfile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The copy action is only set when there is text; otherwise the listener is cleared so
			// a recycled row can't copy an earlier comment.
			if (commentMessage != null && !commentMessage.isEmpty()) {
				holder.commentLayout.setOnLongClickListener(new View.OnLongClickListener() {					
					@SuppressWarnings("deprecation")
					@Override
					public boolean onLongClick(View v) {
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						// The copied text is also used as the clip's label.
						ClipData clip = ClipData.newPlainText(commentMessage,commentMessage);
						clipboard.setPrimaryClip(clip);
						Toast.makeText(context, context.getString(R.string.comment_copied),Toast.LENGTH_SHORT).show();
						// Returning true consumes the long press so no click follows it.
						return true;
					}
				});
			} else {
				holder.commentLayout.setOnLongClickListener(null);
			}
		}
	}

	@Override
	public CommentRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// There is only one view type, and attachToRoot is false because RecyclerView attaches the
		// row itself.
		View view = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.comment_row, parent, false);

		return new CommentRecyclerAdapter.ViewHolder(view);
	}


	/**
	 * Looks up every section's views once, so any row can later be bound as the header or as a
	 * comment.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout sharedCouponLayout;
		CouponView sharedCouponView;
		ImageView sharedCouponUserImage;
		RobotoRegularTextView sharedCouponUserName;
		ImageView sharedCouponUserCountryImage;
		ImageView sharedCouponUserTeamImage;
		RobotoRegularTextView sharedCouponUserComment;

		CouponView couponView;
		
		RelativeLayout commentLayout;
		TextView textViewMessage;
		TextView textViewDate;
		TextView textViewUserName;

		ImageView imageViewProfile;

		public ViewHolder(View itemView) 
		{
			super(itemView);

			sharedCouponLayout = (RelativeLayout) itemView.findViewById(R.id.comment_row_shared_coupon_layout);
			sharedCouponView = (CouponView) itemView.findViewById(R.id.comment_row_shared_coupon_coupon);
			sharedCouponUserImage = (ImageView) itemView.findViewById(R.id.comment_row_shared_coupon_user_img);
			sharedCouponUserName = (RobotoRegularTextView) itemView.findViewById(R.id.comment_row_shared_coupon_user_name);
			sharedCouponUserCountryImage = (ImageView) itemView.findViewById(R.id.comment_row_shared_coupon_user_country_image);
			sharedCouponUserTeamImage = (ImageView) itemView.findViewById(R.id.comment_row_shared_coupon_user_team_image);
			sharedCouponUserComment = (RobotoRegularTextView) itemView.findViewById(R.id.comment_row_shared_coupon_user_message);

			couponView = (CouponView) itemView.findViewById(R.id.comment_row_coupon_layout);
			
			commentLayout = (RelativeLayout) itemView.findViewById(R.id.comment_row_comment_layout);
			textViewMessage = (TextView) itemView.findViewById(R.id.comment_row_message);
			textViewUserName = (TextView) itemView.findViewById(R.id.comment_row_user_name);
			textViewDate = (TextView) itemView.findViewById(R.id.comment_row_date);

			imageViewProfile = (ImageView) itemView.findViewById(R.id.comment_row_user_image);

		}

	}
}
