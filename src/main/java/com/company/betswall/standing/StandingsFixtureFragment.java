/*
 * Shows one league's fixtures one week at a time, with a season picker and previous and next week
 * arrows. All screen state is kept in the fragment's arguments Bundle through the private getters
 * and setters: league, chosen season, season list, fixture response and week index. The arguments
 * must therefore be non-null and already hold "league". onCreateView binds the views,
 * initializeView wires the listeners, and getSeasonData fetches the seasons.
 * seasonResponseListener fills the spinner, picks the first season and calls getFixtureData.
 * responseListener stores the fixtures and calls setView. Arrow taps and spinner picks go back
 * into setView or getFixtureData.
 */
package com.company.betswall.standing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.android.volley.Response;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.R;
import com.company.betswall.adapters.StandingMatchesAdapter;
import com.company.betswall.beans.request.GetStandingsFixturesRequest;
import com.company.betswall.beans.request.GetStandingsPointsAndFormRequest;
import com.company.betswall.beans.response.GetStandingsFixturesResponse;
import com.company.betswall.beans.response.GetStandingsLeagueListResponse;
import com.company.betswall.beans.response.GetStandingsPointsAndFormResponse;
import com.company.betswall.customcomponent.RobotoMediumTextView;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.utils.ViewHelper;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Fixture
 */
public class StandingsFixtureFragment extends StandingsFragment
{
	private static final String DEBUG_TAG = "BetsWall" + StandingsFixtureFragment.class.getSimpleName();
	private static final String TRACKER_NAME = "Standings Fixture Fragment";

	/**
	 * Lists the matches of the selected week, with sticky section headers.
	 */
	private StickyListHeadersListView listView;
	private ImageView imageLeagueIcon;
	private RobotoMediumTextView textViewLeagueName, textViewSeason, textViewWeek;
	private Spinner spinnerSeason;
	private ImageView imageViewSeason, imageViewPreviousWeek, imageViewNextWeek;

	/**
	 * Reads the season from the arguments, so setSeason must have run first; otherwise getSeason()
	 * returns null and dereferencing it throws.
	 */
	private void getFixtureData()
	{
		showLoadingDialog();
		GetStandingsFixturesRequest request = new GetStandingsFixturesRequest();
		request.userId = getUserId();
		request.leagueId = getLeague().getId();
		request.seasonId = getSeason().seasonId;
		try
		{
			postNetworkRequest(new GsonRequest<>(ServiceUrls.GET_STANDINGS_FIXTURE, request, GetStandingsFixturesResponse.class, responseListener, new FragmentErrorListener(getActivity())));
		}
		catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored)
		{
		}
	}

	/**
	 * Sends fixed seasonId and type values whatever season is selected; only the seasons list of
	 * the reply is used.
	 */
	private void getSeasonData()
	{
		showLoadingDialog();
		GetStandingsPointsAndFormRequest request = new GetStandingsPointsAndFormRequest();
		request.userId = getUserId();
		request.leagueId = getLeague().getId();
		request.seasonId = "1";
		request.type = "1";
		try
		{
			postNetworkRequest(new GsonRequest<>(ServiceUrls.GET_STANDINGS_POINTS_AND_FORMS_LIST, request, GetStandingsPointsAndFormResponse.class, seasonResponseListener, new FragmentErrorListener(getActivity())));
		}
		catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored)
		{
		}
	}

	/**
	 * Bundle.getInt returns 0 when "weekIndex" was never stored, so the index starts at the first
	 * week.
	 */
	private int getCurrentWeek()
	{
		return getArguments().getInt("weekIndex");
	}

	private GetStandingsLeagueListResponse.StandingLeague getLeague()
	{
		// Expects a serialized StandingLeague under "league"; any other type makes the cast throw
		// ClassCastException.
		return (GetStandingsLeagueListResponse.StandingLeague) getArguments().getSerializable("league");
	}

	/**
	 * Null until the first non-empty fixture response has been stored by setResponse.
	 */
	private GetStandingsFixturesResponse getResponse()
	{
		return (GetStandingsFixturesResponse) getArguments().getSerializable("response");
	}

	private GetStandingsPointsAndFormResponse.Season getSeason()
	{
		return (GetStandingsPointsAndFormResponse.Season) getArguments().getSerializable("season");
	}

	private ArrayList<GetStandingsPointsAndFormResponse.Season> getSeasons()
	{
		// Unchecked cast; the list is stored by setSeasonList from the season response.
		return (ArrayList<GetStandingsPointsAndFormResponse.Season>) getArguments().getSerializable("seasons");
	}

	private void initializeView()
	{
		textViewLeagueName.setText(getLeague().name);

		try
		{
			// The icon is sized to 25 dp converted to pixels; at density 2.0 that is 50 by 50 px,
			// centre-cropped and rounded. The try/catch lets the listeners below still be wired if
			// loading throws.
			Picasso.with(getActivity()).load("https://ws.standings.example/images/countryflags/" + getLeague().imgUrl).resize(
							(int) (BetsWallApplication.metrics.density * 25), (int) (BetsWallApplication.metrics.density * 25)).centerCrop()
							.transform(new ViewHelper.RoundedTransformation()).into(imageLeagueIcon);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		imageViewPreviousWeek.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Stops at week 0, so the index never goes negative.
				if (getCurrentWeek() > 0)
					setView(getCurrentWeek() - 1);
			}
		});

		imageViewNextWeek.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Does nothing until fixtures have loaded; with 38 weeks, next moves forward only
				// while the index is below 37.
				if (getResponse() != null && getResponse().standingFixtures != null && getCurrentWeek() < getResponse().standingFixtures.size() - 1)
					setView(getCurrentWeek() + 1);
			}
		});

		// Tapping the season icon or the season text both open the spinner's dropdown.
		imageViewSeason.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				spinnerSeason.performClick();
			}
		});

		textViewSeason.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				spinnerSeason.performClick();
			}
		});

		// The spinner adapter is built from the seasons list in the same order, so position
		// indexes straight into getSeasons().
		spinnerSeason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Guards against a selection before any season list has been stored.
				if (getSeasons() != null)
				{
					GetStandingsPointsAndFormResponse.Season item = getSeasons().get(position);
					setSeason(item);
					// Reloads the fixtures for the newly picked season.
					getFixtureData();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

	}

	/**
	 * On a null or empty fixture list the current week view stays unchanged and only the dialog is
	 * dismissed.
	 */
	private Response.Listener<GetStandingsFixturesResponse> responseListener = new Response.Listener<GetStandingsFixturesResponse>()
	{
		@Override
		public void onResponse(GetStandingsFixturesResponse response)
		{
			if (response.standingFixtures != null && response.standingFixtures.size() > 0)
			{
				textViewSeason.setText(getSeason().season);
				// Latest week that has a fixture whose type is not "0"
				int lastFixtureWeek = 0;
				// Scans from the last week backwards and stops at the first week holding a fixture
				// whose type is not "0". With weeks 0 to 2, where week 2 is all "0" and week 1 has
				// a "1", week 1 is shown. If every fixture is "0", week 0 is shown.
				for (int i = response.standingFixtures.size() - 1; i >= 0; i--)
				{
					boolean isNotFinished = false;
					// fixtureList and each fixture's type are dereferenced without null checks.
					for (GetStandingsPointsAndFormResponse.Fixture fixture : response.standingFixtures.get(i).fixtureList)
					{
						if (!fixture.type.equalsIgnoreCase("0"))
						{
							isNotFinished = true;
							lastFixtureWeek = i;
							break;
						}
					}
					if (isNotFinished)
						break;
				}
				// Must be stored before setView, which reads the fixtures back from the arguments.
				setResponse(response);
				setView(lastFixtureWeek);
			}
			dismissLoadingDialog();
		}
	};

	/**
	 * If the season list is null or empty, only the dialog is dismissed and no fixtures are
	 * requested.
	 */
	private Response.Listener<GetStandingsPointsAndFormResponse> seasonResponseListener = new Response.Listener<GetStandingsPointsAndFormResponse>()
	{
		@Override
		public void onResponse(GetStandingsPointsAndFormResponse response)
		{
			if (response.seasons != null && response.seasons.size() > 0)
			{
				// The display names are collected in response order, keeping spinner positions
				// aligned with the stored list.
				ArrayList<String> seasonList = new ArrayList<String>();
				for (GetStandingsPointsAndFormResponse.Season season : response.seasons)
					seasonList.add(season.season);
				ArrayAdapter<String> seasonAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, seasonList);
				seasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerSeason.setAdapter(seasonAdapter);
				// Stored before any spinner selection can call getSeasons.
				setSeasonList(response.seasons);
				// Defaults to the first season. getFixtureData shows the dialog again, and its
				// listeners dismiss it.
				setSeason(response.seasons.get(0));
				getFixtureData();
			}
			else
				dismissLoadingDialog();
		}
	};

	/**
	 * The setters write into the arguments Bundle, so the state lives as long as the fragment's
	 * arguments.
	 */
	private void setCurrentWeek(int currentWeek)
	{
		getArguments().putInt("weekIndex", currentWeek);
	}

	private void setResponse(GetStandingsFixturesResponse response)
	{
		getArguments().putSerializable("response", response);
	}

	private void setSeason(GetStandingsPointsAndFormResponse.Season season)
	{
		getArguments().putSerializable("season", season);
	}

	private void setSeasonList(ArrayList<GetStandingsPointsAndFormResponse.Season> seasons)
	{
		getArguments().putSerializable("seasons", seasons);
	}

	/**
	 * Precondition: the response is stored and week is a valid index into standingFixtures, or get
	 * throws. Each call rebuilds the list adapter.
	 */
	private void setView(int week)
	{
		setCurrentWeek(week);
		textViewWeek.setText(getResponse().standingFixtures.get(week).name);
		listView.setAdapter(new StandingMatchesAdapter(getActivity(), getResponse().standingFixtures.get(week).fixtureList));

	}

	@Override
	public int getLayoutID()
	{
		return R.layout.layout_standings_fixture_fragment;
	}

	@Override
	public boolean onBackPressed()
	{
		PageManager.getPageFromHistory(PageManager.ANIM_OPEN_FROM_LEFT, this);
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		imageLeagueIcon = (ImageView) view.findViewById(R.id.layout_standings_fixture_league_icon);
		textViewLeagueName = (RobotoMediumTextView) view.findViewById(R.id.layout_standings_fixture_league_name);
		textViewSeason = (RobotoMediumTextView) view.findViewById(R.id.layout_standings_fixture_season);
		imageViewSeason = (ImageView) view.findViewById(R.id.layout_standings_fixture_season_image);
		spinnerSeason = (Spinner) view.findViewById(R.id.layout_standings_fixture_season_spinner);
		listView = (StickyListHeadersListView) view.findViewById(R.id.layout_standings_fixture_fragment_list_view);
		textViewWeek = (RobotoMediumTextView) view.findViewById(R.id.layout_standings_fixture_week_name_text);
		imageViewPreviousWeek = (ImageView) view.findViewById(R.id.layout_standings_fixture_week_previous_button);
		imageViewNextWeek = (ImageView) view.findViewById(R.id.layout_standings_fixture_week_next_button);
		// Needs every view above to be bound first, because it attaches listeners to them.
		initializeView();
		// Starts the season request, which in turn triggers the fixture request.
		getSeasonData();
		return view;
	}

	@Override
	public boolean isBackButtonActive()
	{
		return true;
	}

	@Override
	public String getName()
	{
		return DEBUG_TAG;
	}

	@Override
	public void setABSFeatures()
	{
		((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
		((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.pointTable));
	}

	@Override
	protected String getTrackerName()
	{
		return TRACKER_NAME;
	}
}
