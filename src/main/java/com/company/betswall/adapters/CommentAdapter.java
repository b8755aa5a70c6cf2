/*
 * A ListView adapter for Comment rows that draws each row as one of two layouts, chosen by whether
 * the comment's userId equals BaseFragment.getUserId(). getItemViewType picks the layout,
 * getViewTypeCount reports two types so the list only recycles a row into a row of the same
 * layout, and each inflated row caches its child views in a ViewHolder stored as its tag. addData
 * appends, addDataToTop prepends and setData replaces the list, and each of them calls
 * notifyDataSetChanged so the list redraws.
 */
package com.company.betswall.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Comment;
import com.company.betswall.ui.base.BaseFragment;
import com.company.betswall.utils.ViewHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommentAdapter extends BaseAdapter{

	/**
	 * These values are also the view type indices, so they have to stay within 0 to
	 * getViewTypeCount() - 1.
	 */
	private static final int MESSAGE_FROM_ME = 0;
	private static final int MESSAGE_TO_ME = 1;

	private Context            context;
	private final LayoutInflater mInflater;
	/**
	 * The caller's list object is stored as it is, so addData and addDataToTop change that same
	 * list and the caller sees the added comments too.
	 */
	private List<Comment> messageItems;


	public CommentAdapter(Context context, List<Comment> items) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.messageItems = items;
	}

	public void addData(List<Comment> data) {
		messageItems.addAll(data);
		notifyDataSetChanged();
	}

	public void addDataToTop(List<Comment> data){
		// Inserting at index 0 keeps the order of data: existing [c, d] plus [a, b] becomes [a, b,
		// c, d].
		messageItems.addAll(0,data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messageItems.size();
	}

	public List<Comment> getData() {
		return messageItems;
	}

	@Override
	public Object getItem(int position) {
		return messageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes after addDataToTop shifts it down.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// return the view type
		
		if(messageItems.get(position).userId.equals(BaseFragment.getUserId())){
			return MESSAGE_FROM_ME;
		}
		else{
			return MESSAGE_TO_ME;
		}
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Type 1 (other users) uses comment_item and type 0 (own comments) uses
		// forum_row_type_two; apart from the layout, both branches bind the same fields.
		int viewType = getItemViewType(position);
		// Create the appropriate view
		if(viewType==1)
		{
			ViewHolder holder;

			if (convertView == null) {
				convertView = (ViewGroup) mInflater.inflate(R.layout.comment_item,null);
				holder = new ViewHolder();

				holder.messageTV	   = (TextView)  convertView.findViewById(R.id.messageTV); 
				holder.userNameTV	   = (TextView)  convertView.findViewById(R.id.userNameTV); 
				holder.timeTV	   = (TextView)  convertView.findViewById(R.id.timeTV); 
				holder.userPicImg	   = (ImageView) convertView.findViewById(R.id.userPicImg);

				convertView.setTag(holder);
			} else {
				// Recycling is kept per type, so a reused row already has a ViewHolder for this
				// same layout in its tag.
				holder = (ViewHolder) convertView.getTag();
			}

			// Text is cleared for null fields, so a recycled row does not keep the previous text.
			if(messageItems.get(position) != null) {
				if(messageItems.get(position).message != null){
					holder.messageTV.setText(messageItems.get(position).message);
				} else {
					holder.messageTV.setText("");
				}
				if(messageItems.get(position).username != null){
					holder.userNameTV.setText(messageItems.get(position).username);
				} else {
					holder.userNameTV.setText("");
				}
				if(messageItems.get(position).postDateTime != null){
					holder.timeTV.setText(messageItems.get(position).postDateTime);
				} else {
					holder.timeTV.setText("");
				}
				try {
					// The avatar is requested at 60dp converted to pixels: at density 2.0 that is
					// 120 x 120 px. user_male shows while loading and also on error, and any
					// exception is printed so the row is still returned.
					Picasso.with(context)
					.load("https://ws.app.example/images/profile/"+messageItems.get(position).userId+".png").error(R.drawable.user_male)
					.resize((int)(60*BetsWallApplication.metrics.density),(int)(60*BetsWallApplication.metrics.density))
					.transform(new ViewHelper.RoundedTransformation())
					.placeholder(R.drawable.user_male)
					.into(holder.userPicImg); 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			ViewHolder holder;

			if (convertView == null) {
				convertView = (ViewGroup) mInflater.inflate(R.layout.forum_row_type_two,null);
				holder = new ViewHolder();

				holder.messageTV	   = (TextView)  convertView.findViewById(R.id.messageTV); 
				holder.userNameTV	   = (TextView)  convertView.findViewById(R.id.userNameTV); 
				holder.timeTV	   = (TextView)  convertView.findViewById(R.id.timeTV); 
				holder.userPicImg	   = (ImageView) convertView.findViewById(R.id.userPicImg);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if(messageItems.get(position) != null) {
				if(messageItems.get(position).message != null){
					holder.messageTV.setText(messageItems.get(position).message);
				} else {
					holder.messageTV.setText("");
				}
				if(messageItems.get(position).username != null){
					holder.userNameTV.setText(messageItems.get(position).username);
				} else {
					holder.userNameTV.setText("");
				}
				if(messageItems.get(position).postDateTime != null){
					holder.timeTV.setText(messageItems.get(position).postDateTime);
				} else {
					holder.timeTV.setText("");
				}
				try {
					Picasso.with(context)
					.load("https://ws.app.example/images/profile/"+messageItems.get(position).userId+".png").error(R.drawable.user_male)
					.resize((int)(60*BetsWallApplication.metrics.density),(int)(60*BetsWallApplication.metrics.density))
					.transform(new ViewHelper.RoundedTransformation())
					.placeholder(R.drawable.user_male)
					.into(holder.userPicImg); 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Return the maximum number of types
		return 2;
	}

	public void setData(List<Comment> data) {
		// Only the reference is replaced; later addData calls then change this new list.
		this.messageItems = data;
		notifyDataSetChanged();
	}


	/**
	 * Caches the row's child views so they are found once when the row is inflated, not on every
	 * bind.
	 */
	private static class ViewHolder {
		TextView messageTV;
		TextView userNameTV;
		ImageView userPicImg;
		TextView timeTV;
	}
}
