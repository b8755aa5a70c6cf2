/*
 * Provides the pages of a league standings pager, one page per title resource. Each page is a
 * ListView showing one table plus a header row and a footer of fixtures and results.
 * instantiateItem inflates a fresh page, header and footer, fills the footer from the League
 * through setFooterViewData, and picks the general, home or away list from the response by page
 * position. The type chosen at construction decides whether that list is drawn with
 * RankingTableAdapter or TeamsFormAdapter. Both click listeners are passed on so team and match
 * taps reach the caller. destroyItem and isViewFromObject work on the page View that
 * instantiateItem returns.
 */
package com.company.betswall.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.betswall.R;
import com.company.betswall.beans.classes.League;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.classes.PointAndForm;
import com.company.betswall.beans.response.GetLeagueDetailsPointAndFromResponse;
import com.company.betswall.constants.DateConstants;
import com.company.betswall.interfaces.OnMatchClickListener;
import com.company.betswall.interfaces.OnTeamClickListener;

import java.util.ArrayList;

public class RankingTablePageAdapter extends PagerAdapter {
    
	/**
	 * type is compared only against POINT_TABLE_TYPE. Any other value, such as FORM_TABLE_TYPE,
	 * selects the form table.
	 */
	public static final int POINT_TABLE_TYPE = 0;
	public static final int FORM_TABLE_TYPE = 1;
	private LayoutInflater inflater;
	/**
	 * String resource ids. Their count sets the number of pages, and each is resolved into that
	 * page's tab title.
	 */
	private int[] titles;
	private Context context;
	private GetLeagueDetailsPointAndFromResponse getLeagueDetailsPointAndFromResponse;
	private League league;
	private int type=POINT_TABLE_TYPE;
	private OnTeamClickListener onTeamClickListener;
	private OnMatchClickListener onMatchClickListener;
    public RankingTablePageAdapter(Context context,int[] titles,GetLeagueDetailsPointAndFromResponse getLeagueDetailsPointAndFromResponse,League league,int type,OnTeamClickListener onTeamClickListener,OnMatchClickListener onMatchClickListener) {
    	
		this.inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
		this.onTeamClickListener=onTeamClickListener;
		this.league=league;
		this.type=type;
		this.getLeagueDetailsPointAndFromResponse=getLeagueDetailsPointAndFromResponse;
		this.titles=titles;
		this.onMatchClickListener=onMatchClickListener;
    }
   /**
    * Builds two sections in the footer: fixtures from ArrNext10Match and results from
    * ArrLast10Result. It inflates one fixture_row per match and appends it. A null or empty list
    * hides both that section's container and its header. Nothing changes when league is null.
    * Since the method only adds rows, it needs a freshly inflated footer each time, as
    * instantiateItem provides.
    */
   private void setFooterViewData(View footerView){
	   if(league!=null){
		   LinearLayout fixtureLL = (LinearLayout) footerView.findViewById(R.id.fixtureContainer);
		   if(league.ArrNext10Match!=null&&league.ArrNext10Match.size()>0){
			   RelativeLayout fixtureHedaer = (RelativeLayout) footerView.findViewById(R.id.fixtureHeader);
			   TextView leagueTitleTV = (TextView) fixtureHedaer.findViewById(R.id.leagueTitleTV);
			   ImageView leagueImg = (ImageView) fixtureHedaer.findViewById(R.id.leagueImg);
			   // The shared header layout is reused here, with its league image hidden and its
			   // title replaced by a fixed label.
			   leagueImg.setVisibility(View.GONE);
			   leagueTitleTV.setText(context.getString(R.string.fixture));
			   for (int i = 0; i < league.ArrNext10Match.size(); i++) {
				   View itemView = inflater.inflate(R.layout.fixture_row, null);
				   LinearLayout fixtureItemLL = (LinearLayout) itemView.findViewById(R.id.fixtureItemLL);
				   final Match match  = league.ArrNext10Match.get(i);
				   // A null match still gets a row with the striped background, but no text and no
				   // click handling.
				   if(match!=null){
					   if(match.matchDateTime!=null){
						   TextView timeTV = (TextView) itemView.findViewById(R.id.timeTV);
						   timeTV.setText(DateConstants.epochToDate(league.ArrNext10Match.get(i).matchDateTime));
						   
					   }
					   if(match.teamHomeName!=null){
						   TextView homeTeamTV = (TextView) itemView.findViewById(R.id.homeTeamTV);
						   homeTeamTV.setText(league.ArrNext10Match.get(i).teamHomeName);
					   }
					   if(match.teamAwayName!=null){
						   TextView awayTeamTV = (TextView) itemView.findViewById(R.id.awayTeamTV);
						   awayTeamTV.setText(league.ArrNext10Match.get(i).teamAwayName);
					   }
					   TextView resultTV = (TextView) itemView.findViewById(R.id.resultTV);
					   // Entries in this section show a fixed text instead of a score.
					   resultTV.setText("vs");
					   itemView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// matchId is read at tap time. When it or the listener is null, the
							// tap does nothing.
							if(onMatchClickListener!=null&&match.matchId!=null){
								onMatchClickListener.onClicked(match.matchId);
							}
						}
					});
				   }
				   // Alternates by list index, using the same two colors as the table rows.
				   if(i%2==0){
				   	  fixtureItemLL.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
				     }else{
				   	  fixtureItemLL.setBackgroundColor(context.getResources().getColor(R.color.teamsGrayColor));
				     }
				   fixtureLL.addView(itemView);
			   }
		   }else{
			   fixtureLL.setVisibility(View.GONE);
			   footerView.findViewById(R.id.fixtureHeader).setVisibility(View.GONE);
		   }
		   LinearLayout pastMatchLL = (LinearLayout) footerView.findViewById(R.id.pastMatchContainer);
		   if(league.ArrLast10Result!=null&&league.ArrLast10Result.size()>0){
			   RelativeLayout pastMatchHedaer = (RelativeLayout) footerView.findViewById(R.id.pastMatchHeader);
			   TextView leagueTitleTV = (TextView) pastMatchHedaer.findViewById(R.id.leagueTitleTV);
			   ImageView leagueImg = (ImageView) pastMatchHedaer.findViewById(R.id.leagueImg);
			   leagueImg.setVisibility(View.GONE);
			   leagueTitleTV.setText(context.getString(R.string.results));
			   for (int i = 0; i < league.ArrLast10Result.size(); i++) {
				   View itemView = inflater.inflate(R.layout.fixture_row, null);
				   LinearLayout fixtureItemLL = (LinearLayout) itemView.findViewById(R.id.fixtureItemLL);
				   final Match match  = league.ArrLast10Result.get(i);
				   if(match!=null){
					   if(match.matchDateTime!=null){
						   TextView timeTV = (TextView) itemView.findViewById(R.id.timeTV);
						   timeTV.setText(DateConstants.epochToDate(league.ArrLast10Result.get(i).matchDateTime));
						   
					   }
					   if(match.teamHomeName!=null){
						   TextView homeTeamTV = (TextView) itemView.findViewById(R.id.homeTeamTV);
						   homeTeamTV.setText(league.ArrLast10Result.get(i).teamHomeName);
					   }
					   if(match.teamAwayName!=null){
						   TextView awayTeamTV = (TextView) itemView.findViewById(R.id.awayTeamTV);
						   awayTeamTV.setText(league.ArrLast10Result.get(i).teamAwayName);
					   }
					   // The score shows as home then away, for example "2 - 1", only when both
					   // scores are present. Otherwise the cell keeps its layout default.
					   if(match.teamHomeScore!=null&&match.teamAwayScore!=null){
						   TextView resultTV = (TextView) itemView.findViewById(R.id.resultTV);
						   resultTV.setText(match.teamHomeScore+" - "+match.teamAwayScore);
					   }
					   itemView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(onMatchClickListener!=null&&match.matchId!=null){
								onMatchClickListener.onClicked(match.matchId);
							}
						}
					});
				   }
				  
				   if(i%2==0){
					   fixtureItemLL.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
				   }else{
					   fixtureItemLL.setBackgroundColor(context.getResources().getColor(R.color.teamsGrayColor));
				   }
				   pastMatchLL.addView(itemView);
			   }
		   }else{
			   pastMatchLL.setVisibility(View.GONE);
			   footerView.findViewById(R.id.pastMatchHeader).setVisibility(View.GONE);
		   }
	   }
   }
    /**
     * The object is the page View returned by instantiateItem, so it can be removed directly.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      ((ViewPager) container).removeView((View) object);
     }
 
    @Override
    public int getCount() {
    	 return titles.length;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titles[position]);
    }
 
    @SuppressLint("InflateParams")
	@Override
      public Object instantiateItem(ViewGroup container, int position) {
		// Inflates with the container's context, while the footer rows use the inflater obtained
		// from the constructor's context.
		LayoutInflater li = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pageView = li.inflate(R.layout.ranking_tabvle_pager_item, null);
        View headerView = li.inflate(R.layout.ranking_table_title_item, null);
        View footerView = li.inflate(R.layout.ranking_table_footer, null);
        // The footer is filled even for pages that end up with no table, in which case it is never
        // attached.
        setFooterViewData(footerView);
        ListView tableLV = (ListView) pageView.findViewById(R.id.rankingTableListview);
        ArrayList<PointAndForm> pointAndForms=null;
        if(getLeagueDetailsPointAndFromResponse!=null){
        	 // Positions 0, 1 and 2 map to the general, home and away lists. Any further title
        	 // gets no list and shows an empty ListView.
        	 switch (position) {
				case 0:
					pointAndForms=getLeagueDetailsPointAndFromResponse.ArrPointAndFormGeneral;
					break;
				case 1:
					pointAndForms=getLeagueDetailsPointAndFromResponse.ArrPointAndFormHome;
					break;
				case 2:
					pointAndForms=getLeagueDetailsPointAndFromResponse.ArrPointAndFormAway;
					break;
	
				default:
					break;
			}
        	 // A null or empty list leaves the page without an adapter, header or footer.
        	 if(pointAndForms!=null&&pointAndForms.size()>0){
        		 if(type==POINT_TABLE_TYPE){
        			 RankingTableAdapter rankingTableAdapter = new RankingTableAdapter(context, pointAndForms,onTeamClickListener);
        			 // Header and footer are added before setAdapter, which older ListView
        			 // versions require.
        			 tableLV.addHeaderView(headerView);
        			 tableLV.addFooterView(footerView);
        			 tableLV.setAdapter(rankingTableAdapter);
        		 }else{
        			 TeamsFormAdapter teamsFormAdapter = new TeamsFormAdapter(context, pointAndForms,onTeamClickListener);
        			 tableLV.addHeaderView(headerView);
        			 tableLV.addFooterView(footerView);
        			 tableLV.setAdapter(teamsFormAdapter);
        		 }
        	 }
        }
        ((ViewPager) container).addView(pageView, 0);
        // Returned as the key object that isViewFromObject matches against the page view, which
        // was added at index 0 of the pager.
        return pageView;
      }
 
   
 
    @Override
    public boolean isViewFromObject(View view, Object o) {
      return view == ((View) o);
    }
}
