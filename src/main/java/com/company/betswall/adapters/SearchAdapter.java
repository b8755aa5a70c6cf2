/*
 * Fills a list of search results, each row showing a name, a count line and one or more rounded
 * images loaded with Picasso. getView reuses row views through a ViewHolder kept in the view's
 * tag, so each bind must reset any widget state an earlier row may have changed: visibility, text
 * and click listener. Rows whose objectType is "1" are users, and their taps go to the supplied
 * OnUserClickListener. Any other row opens StandingsTeamDetailActivity with the row's id and name.
 * addData appends to the held list, setData swaps it, and both redraw the list.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.beans.classes.SearchResult;
import com.company.betswall.interfaces.OnUserClickListener;
import com.company.betswall.standing.StandingsTeamDetailActivity;
import com.company.betswall.utils.ViewHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list object passed in is held by reference, so addData appends into the caller's list as
	 * well.
	 */
	private ArrayList<SearchResult> searchResults;

	private OnUserClickListener onUserClickListener;

	public SearchAdapter(Context context, ArrayList<SearchResult> searchResults, OnUserClickListener onUserClickListener)
	{
		super();
		this.searchResults = searchResults;
		this.context = context;
		this.onUserClickListener=onUserClickListener;
		this.inflater = LayoutInflater.from(context);

	}

	/**
	 * New results go after the existing rows, so rows already shown keep their positions.
	 */
	public void addData(ArrayList<SearchResult> searchResults)
	{
		this.searchResults.addAll(searchResults);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return searchResults.size();
	}

	@Override
	public SearchResult getItem(int position)
	{
		return searchResults.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position, so it identifies a slot in the list rather than a particular
		// result.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup root)
	{
		ViewHolder holder;

		// A null v means no row is available for reuse, so a row is inflated and its child views
		// are cached in a ViewHolder stored as the tag; later binds then skip findViewById.
		if (v == null)
		{
			v = inflater.inflate(R.layout.search_row, null);
			holder = new ViewHolder();

			holder.nameTV = (TextView) v.findViewById(R.id.nameTV);
			holder.fanFollowersCountTV = (TextView) v.findViewById(R.id.fanFollowersCountTV);
			holder.searchImg = (ImageView) v.findViewById(R.id.searchImg);
			holder.teamImg = (ImageView) v.findViewById(R.id.teamImage);
			holder.countryImg = (ImageView) v.findViewById(R.id.countryImage);

			v.setTag(holder);
		} else
			holder = (ViewHolder) v.getTag();

		final SearchResult searchResult = searchResults.get(position);

		if (searchResult != null)
		{

			// "1" marks a user result
			if (searchResult.objectType.equals("1"))
			{

				final String userPhotoUrl = "https://media.example/images/profile/" + searchResult.objectImageUrl;

				// Both badges are made visible again because non-user rows set them to GONE and
				// the same row view may be reused.
				holder.countryImg.setVisibility(View.VISIBLE);
				holder.teamImg.setVisibility(View.VISIBLE);

				// With no follower count, the text is cleared.
				if (searchResult.fanFollowerNum != null)
					holder.fanFollowersCountTV.setText(searchResult.fanFollowerNum + " " + context.getString(R.string.follower));
				else
					holder.fanFollowersCountTV.setText("");

				// Images are sized to 60 dp in pixels, e.g. density 2.0 gives 120 x 120, then
				// cropped round by RoundedTransformation.
				Picasso.with(context).load("https://media.example/images/" + searchResult.userTeamImageUrl).resize((int) (BetsWallApplication.metrics.density * 60), (int) (BetsWallApplication.metrics.density * 60))
						.transform(new ViewHelper.RoundedTransformation()).into(holder.teamImg);

				Picasso.with(context).load("https://media.example/images/countryflags/" + searchResult.userCountryImageUrl).resize((int) (BetsWallApplication.metrics.density * 60), (int) (BetsWallApplication.metrics.density * 60))
						.transform(new ViewHelper.RoundedTransformation()).into(holder.countryImg);

				// Without an id, the row's click listener is cleared.
				if(searchResult.objectId!=null)
				{
					// The listener captures this bind's searchResult, so a reused row reports the
					// id of the result it currently shows.
					v.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							if (onUserClickListener!=null && searchResult.objectId!=null)
							{
								onUserClickListener.onClicked(searchResult.objectId);
							}
						}
					});
				}
				else
					v.setOnClickListener(null);

				// The user photo shows the user_male drawable while loading and after a failed
				// load; the team and country badges have no such fallback.
				Picasso.with(context).load(userPhotoUrl).resize((int) (BetsWallApplication.metrics.density * 60), (int) (BetsWallApplication.metrics.density * 60)).error(R.drawable.user_male).transform(new ViewHelper.RoundedTransformation())
						.placeholder(R.drawable.user_male).into(holder.searchImg);

			} else
			{

				// Team and country rows need only the main image, so both badges are hidden.
				holder.countryImg.setVisibility(View.GONE);
				holder.teamImg.setVisibility(View.GONE);

				if (searchResult.fanFollowerNum != null)
					holder.fanFollowersCountTV.setText(searchResult.fanFollowerNum + " " + context.getString(R.string.fan));
				else
					holder.fanFollowersCountTV.setText("");

				// Type "2" loads from the images root; every other non-user type is loaded from
				// the country flag path.
				final String teamPhotoUrl = searchResult.objectType.equals("2")
						? "https://media.example/images/" + searchResult.objectImageUrl
						: "https://media.example/images/countryflags/" + searchResult.objectImageUrl;

				Picasso.with(context).load(teamPhotoUrl).resize((int) (BetsWallApplication.metrics.density * 60), (int) (BetsWallApplication.metrics.density * 60)).centerCrop().transform(new ViewHelper.RoundedTransformation())
						.into(holder.searchImg);

				// Every non-user row, team or country alike, opens the standings detail with
				// objectId and objectName as serializable extras.
				v.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Bundle bundle = new Bundle();
						Intent standingsIntent = new Intent(context, StandingsTeamDetailActivity.class);

						bundle.putSerializable("teamId", searchResult.objectId);
						bundle.putSerializable("teamName", searchResult.objectName);

						standingsIntent.putExtras(bundle);
						context.startActivity(standingsIntent);

					}
				});

			}

			// Both branches reach this step, and a null name clears the text so a reused row does
			// not keep an old name.
			if (searchResult.objectName != null)
				holder.nameTV.setText(searchResult.objectName);
			else
				holder.nameTV.setText("");
		}

		return v;
	}

	/**
	 * Replaces the list reference without copying it; later addData calls append into this new
	 * list.
	 */
	public void setData(ArrayList<SearchResult> searchResults)
	{
		this.searchResults = searchResults;
		notifyDataSetChanged();
	}

	/**
	 * Holds the row's child views so that each bind can reuse them.
	 */
	private static class ViewHolder
	{
		TextView nameTV;
		TextView fanFollowersCountTV;

		ImageView teamImg;
		ImageView countryImg;
		ImageView searchImg;
	}
}
