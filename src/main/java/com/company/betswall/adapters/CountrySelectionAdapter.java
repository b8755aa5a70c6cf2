/*
 * A filterable country picker for a ListView: each row shows a flag and a name, and tapping a row
 * reports that Country2 to the listener. fullItems holds every country and searchResults holds the
 * rows shown; getCount, getItem and getView read only searchResults. SearchFilter keeps the
 * countries whose names start with the typed text, ignoring case, and publishResults swaps that
 * subset into searchResults. getFilter creates the filter once and then reuses it.
 */
package com.company.betswall.adapters;

import android.annotation.SuppressLint;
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
import com.company.betswall.beans.classes.Country2;
import com.company.betswall.utils.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CountrySelectionAdapter extends BaseAdapter implements
		Filterable {
	/**
	 * The rows on screen, which is either fullItems itself or a list published by the filter.
	 */
	private ArrayList<Country2> searchResults;
	private Context context;
	private LayoutInflater inflater;
	private SearchFilter searchFilter;
	/**
	 * The full set the filter searches; setData does not change it.
	 */
	private ArrayList<Country2> fullItems;
	private OnSelectedCountryClickListener onSelectedCountryClickListener;

	public CountrySelectionAdapter(Context context, ArrayList<Country2> searchResults, OnSelectedCountryClickListener onSelectedCountryClickListener) {
		super();
		this.searchResults = searchResults;
		// Both fields start as the same list object. addData grows fullItems, and also the shown
		// list when a filter has published a new one.
		this.fullItems = searchResults;
		this.context = context;
		this.onSelectedCountryClickListener = onSelectedCountryClickListener;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * When the system language is "tr", whitespace is stripped from the name and the result is
	 * looked up as a string resource; on any failure the original name is kept.
	 */
	private String getCountryName(String name) {
		String result = name;

		if(BetsWallApplication.sDefSystemLanguage.equalsIgnoreCase("tr")) {
			try {
				result = context.getString(StringUtil.getStringResId(StringUtil.clearWhiteSpaceChar(name)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public void addData(ArrayList<Country2> data) {
		fullItems.addAll(data);
		// The identity check stops countries being added twice when both fields point to one list,
		// as at construction or after an empty constraint, which publishes fullItems itself. A
		// separate filtered list gets the new countries as they are, without filtering.
		if (searchResults != fullItems) {
			searchResults.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return searchResults.size();
	}

	public ArrayList<Country2> getData() {
		return searchResults;
	}

	@Override
	public Filter getFilter() {
		if (searchFilter == null) {
			searchFilter = new SearchFilter();
		}
		return searchFilter;
	}

	@Override
	public Country2 getItem(int position) {
		return searchResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;

		if (view == null) {
			view = inflater.inflate(R.layout.search_row, null);
			holder = new ViewHolder();

			holder.nameTV  = (TextView) view
					.findViewById(R.id.nameTV);

			holder.fanFollowersCountTV  = (TextView) view
					.findViewById(R.id.fanFollowersCountTV);

			holder.searchImg = (ImageView) view
					.findViewById(R.id.searchImg);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Country2 rowItem = searchResults.get(position);

		if (rowItem != null) {

			// Set on every bind so the click reports this row's country, not one from an earlier
			// use of the recycled view.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onSelectedCountryClickListener != null)
						onSelectedCountryClickListener.onClicked(rowItem);
				}
			});

			try {
				// The flag is shown at 60dp square, center-cropped: at density 3.0 that is 180 x
				// 180 px.
				Picasso
				.with(context)
				.load("https://ws.app.example/images/countryflags/"+rowItem.flagImageUrl)
				.resize((int)(60*BetsWallApplication.metrics.density),(int)(60*BetsWallApplication.metrics.density))				
				.centerCrop()
				.into(holder.searchImg);
			} catch (Exception e) {
				e.printStackTrace();
			}


			if (rowItem.name != null) {
				holder.nameTV.setText(getCountryName(rowItem.name));
			}

			// Country rows never show the follower count, which search_row also contains.
			holder.fanFollowersCountTV.setVisibility(View.GONE);
		}

		return view;
	}


	public void setData(ArrayList<Country2> searchResults) {
		// Only the shown list is replaced, so later filtering still searches fullItems.
		this.searchResults = searchResults;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView nameTV;
		TextView fanFollowersCountTV;
		ImageView searchImg;
	}


	/**
	 * Filter runs performFiltering off the UI thread and publishResults on it; only publishResults
	 * assigns searchResults.
	 */
	private class SearchFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults result = new FilterResults();
			ArrayList<Country2> allItems = fullItems;

			// With no countries, the result keeps null values and count 0, and publishResults then
			// leaves the shown list unchanged.
			if (allItems != null && allItems.size() > 0) {
				if (constraint != null && constraint.length() != 0) {

					List<Country2> resultsList = new ArrayList<Country2>();
					
					for (Country2 searchResult : allItems) {
						// A case-insensitive prefix match: "ge" matches "Germany" and "Georgia"
						// but not "Algeria".
						if (searchResult.name.toUpperCase().startsWith(constraint.toString().toUpperCase())){
		                    resultsList.add(searchResult);
		                }
						}
					result.values = resultsList;
					result.count  = resultsList.size();
				}
				else {
					// An empty or null constraint returns fullItems itself, so all countries show
					// again.
					result.values = allItems;
					result.count  = allItems.size();
				}

			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			if (fullItems != null && fullItems.size() > 0) {
				// When nothing matches, an empty list is shown.
				if (results.count == 0) {
					searchResults = new ArrayList<Country2>();
					notifyDataSetChanged();
				} else {
					searchResults = (ArrayList<Country2>) results.values;
					notifyDataSetChanged();
				}
			}

		}

	}
	
	/**
	 * The adapter's only callback to its host: the country of the tapped row.
	 */
	public interface OnSelectedCountryClickListener {
		public void onClicked(Country2 country);
	}
}
