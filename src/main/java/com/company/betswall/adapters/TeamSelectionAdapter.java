/*
 * Backs a searchable list of teams: each row shows a team's flag image and name, and a tap hands
 * that team to the listener given at construction. Two lists are kept: fullItems holds everything
 * loaded and searchResults holds what is shown, and getCount, getItem and getView all read
 * searchResults. The filter always searches fullItems and swaps in its result on publish, so each
 * query starts from the full list and never narrows an earlier result. setData replaces only the
 * shown list.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Team2;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TeamSelectionAdapter extends BaseAdapter implements Filterable {

	public interface OnSelectedTeamClickListener {

		public void onClicked(Team2 team);

	}

	private Context context;
	private ArrayList<Team2> fullItems;
	private SearchFilter searchFilter;
	private ArrayList<Team2> searchResults;
	private OnSelectedTeamClickListener onSelectedTeamClickListener;
	private LayoutInflater inflater;

	private static class ViewHolder {
		TextView nameTV, fanFollowersCountTV;
		ImageView searchImg;
	}

	public TeamSelectionAdapter(Context context, ArrayList<Team2> items,
			OnSelectedTeamClickListener listener) {
		// Both fields point to the same list at first. addData grows fullItems, and also the shown
		// list when setData or a filter result has replaced searchResults.
		this.searchResults = items;
		this.fullItems = items;
		this.context = context;
		this.onSelectedTeamClickListener = listener;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends to the master list. The identity check stops the items being added twice when both
	 * fields still share one list; otherwise they are also copied into the shown list, so a
	 * filtered view grows with items that were not tested against the current query.
	 */
	public void addData(ArrayList<Team2> items) {
		this.fullItems.addAll(items);
		if (this.searchResults != this.fullItems)
			this.searchResults.addAll(items);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return searchResults.size();
	}

	/**
	 * Returns the shown list itself rather than a copy, so a caller's changes alter what the
	 * adapter displays.
	 */
	public ArrayList<Team2> getData() {
		return this.searchResults;
	}

	@Override
	public Filter getFilter() {
		// Created on first use and then reused, so one filter instance serves every query.
		if (searchFilter == null)
			searchFilter = new SearchFilter();
		return searchFilter;
	}

	@Override
	public Team2 getItem(int position) {
		return searchResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an id does not stay with a team when the list is filtered or
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout and caches its three child views in a holder tag; a
		// recycled row reads them back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_row, null);
			holder = new ViewHolder();
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			holder.fanFollowersCountTV = (TextView) convertView
					.findViewById(R.id.fanFollowersCountTV);
			holder.searchImg = (ImageView) convertView
					.findViewById(R.id.searchImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Team2 team = searchResults.get(position);
		// A null entry returns the row without binding text, image or a click handler.
		if (team == null)
			return convertView;
		// The listener is set again on each bind so that a recycled row reports the team now at
		// its position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSelectedTeamClickListener != null) {
					onSelectedTeamClickListener.onClicked(team);
				}
			}
		});
		// Loads the flag from the service path plus flagImageUrl into a square target sized in
		// device pixels: at density 2.0 that is 120 by 120 pixels, then center-cropped.
		Picasso.with(context)
				.load("https://ws.sportsfeed.example/images/"
						+ team.flagImageUrl)
				.resize((int) (60 * BetsWallApplication.metrics.density),
						(int) (60 * BetsWallApplication.metrics.density))
				.centerCrop().into(holder.searchImg);
		if (team.name != null)
			holder.nameTV.setText(team.name);
		// The follower count view is hidden on every bound row.
		holder.fanFollowersCountTV.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Replaces only the shown list and keeps fullItems, so the next filter call searches the
	 * earlier master list again.
	 */
	public void setData(ArrayList<Team2> items) {
		this.searchResults = items;
		this.notifyDataSetChanged();
	}

	private class SearchFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			ArrayList<Team2> searchResults = fullItems;
			if (searchResults != null && searchResults.size() > 0) {
				if (constraint != null && constraint.length() != 0) {
					List<Team2> listItemFiltered = new ArrayList<Team2>();
					for (Team2 listItem : searchResults) {
						if (listItem.name.toUpperCase().startsWith(
								constraint.toString().toUpperCase())) {
							listItemFiltered.add(listItem);
						}
					}
					filterResults.values = listItemFiltered;
					filterResults.count = listItemFiltered.size();
				} else {
					filterResults.values = searchResults;
					filterResults.count = searchResults.size();
				}
			}
			return filterResults;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread. Null values, which come from an empty master list, leave the
			// current rows in place.
			if (results.values != null) {
				// With no matches, searchResults becomes the empty list from performFiltering.
				searchResults = (ArrayList<Team2>) results.values;
				if (results.count == 0) {
					notifyDataSetInvalidated();
				} else {
					notifyDataSetChanged();
				}
			}
		}
	}
}
