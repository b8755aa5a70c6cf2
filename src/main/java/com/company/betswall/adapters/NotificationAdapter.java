/*
 * Shows notifications as rows with a message, a relative time, an avatar and a read or unread
 * background, and decides what tapping each row does. getView reuses rows through ViewHolder, then
 * calls initNotification, which both builds the message text and replaces the row's click
 * listener. setData swaps in a new list and refreshes the list view.
 */
package com.company.betswall.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.ProfileActivity;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Notification;
import com.company.betswall.constants.DateConstants;
import com.company.betswall.utils.ViewHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter{
	
	 private Context                    context;
	 private final LayoutInflater       mInflater;
	 private ArrayList<Notification>        notificationItems;
	 /**
	  * Receives taps on each row whose pushType is not "7". It may be null, and those taps then do
	  * nothing.
	  */
	 private NotificationClickListener clickListener;
	 
	 public NotificationAdapter (Context context,ArrayList<Notification> notificationItems,NotificationClickListener clickListener){
		 this.context = context;
		 mInflater = LayoutInflater.from(this.context);
		 this.notificationItems=notificationItems;
		 this.clickListener=clickListener;
	 }
		@Override
		public int getCount() {
			return notificationItems.size();
		}

		@Override
		public Object getItem(int i) {
			return notificationItems.get(i);
		}

	
		@Override
		public long getItemId(int i) {
			return i;
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(int i, View view, ViewGroup group) {
			ViewHolder holder = null;
			if (view == null) {
				view=mInflater.inflate(R.layout.notification_list_row, null, false);
				holder = new ViewHolder();
				holder.notificationMessageTV = (TextView) view.findViewById(R.id.notificationMessageTV);
				holder.timeTV = (TextView) view.findViewById(R.id.notificationTimeTV);
				holder.userPicImg = (ImageView) view.findViewById(R.id.userPicImg);
			    view.setTag(holder);
			}else{
		        holder = (ViewHolder) view.getTag();
		    }
			final Notification notification = notificationItems.get(i);
			if(notification!=null){
				// sendDate is formatted through DateConstants.epochToTime. A null or empty value
				// clears the field, so a recycled row shows no stale time.
				if(notification.sendDate!=null&&!notification.sendDate.equals("")){
					holder.timeTV.setText(DateConstants.epochToTime(notification.sendDate));
				}else{
					holder.timeTV.setText("");
				}
				// Both branches set the background, so a recycled row does not keep the previous
				// item's unread color.
				if(!notification.isRead){
					view.setBackgroundColor(context.getResources().getColor(R.color.notificationUnReadColor));
				}else{
					view.setBackgroundColor(context.getResources().getColor(R.color.transparentColor));
				}
				String userUri = "";
				
				// The avatar belongs to the related user when one is given, and otherwise to the
				// notification's own userId.
				if(!TextUtils.isEmpty(notification.relatedUserId)){
					userUri = notification.relatedUserId;
				}else{
					userUri = notification.userId;
				}
			    // Any exception from building the image request is printed, and the row is still
			    // returned.
			    try {
					// The target size is 100 density-independent pixels converted to pixels: a
					// density of 2.0 gives a 200x200 bitmap. The default user image shows while
					// loading and on error.
					Picasso.with(context).load("https://ws.sample-host.example/images/profile/"+userUri+".png").error(R.drawable.user_male).
					resize((int)(100*BetsWallApplication.metrics.density),(int)(100*BetsWallApplication.metrics.density)).
					transform(new ViewHelper.RoundedTransformation()).placeholder(R.drawable.user_male).into(holder.userPicImg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.notificationMessageTV.setText(initNotification(notification,view));
			}
			return view;
		 }
		/**
		 * Returns the server-supplied description when it is present. Otherwise pushType picks a
		 * string resource filled with expr1, or with expr2 for "5" and "2", and any other type
		 * gives an empty string. It also sets the row's click listener, so it must run on every
		 * bind with the view that is returned.
		 */
		public String initNotification(final Notification notification,View view){
			
			String description = "";
			if(notification.description!=null&&!notification.description.equals("")){
				description = notification.description;
			}else if(notification.pushType.equals("12")){
				description =  context.getString(R.string.not_money_update,notification.expr1);
			}else if(notification.pushType.equals("6")){
				description=  context.getString(R.string.not_user_comment_coupon,notification.expr1);
			}else if(notification.pushType.equals("4")){
				description=   context.getString(R.string.not_user_like_coupon,notification.expr1);
			}else if(notification.pushType.equals("5")){
				description=   context.getString(R.string.not_user_share_coupon,notification.expr2);
			}else if(notification.pushType.equals("2")){
				description=   String.format(context.getString(R.string.not_coupon_won), notification.expr2);
			}else if(notification.pushType.equals("7")){
				description=  context.getString( R.string.not_user_followed,notification.expr1);
			}
			// Type "7" opens ProfileActivity with the notification's objectId under the "userId"
			// extra. Every other type, including unmatched ones, is forwarded to clickListener.
			if(notification.pushType.equals("7")){
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle b = new Bundle();
						b.putSerializable("userId", notification.objectId);
						Intent   intent = new Intent(context,ProfileActivity.class);
						intent.putExtras(b);
						context.startActivity(intent);
					}
				});
			}else{
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(clickListener!=null){
							clickListener.onNotificationClick(notification);
						}
					}
				});
			}
			
			return description;
		}
		public interface NotificationClickListener{
			void onNotificationClick(Notification notification);
		}
		/**
		 * Replaces the list reference and then refreshes the attached list.
		 */
		public void setData(ArrayList<Notification> notificationItems){
			this.notificationItems=notificationItems;
			notifyDataSetChanged();
		}
		private static class ViewHolder {
			ImageView userPicImg;
			TextView notificationMessageTV;
			TextView timeTV;
		}
}
