/*
 * Fills one league-table row per PointAndForm, with counts, goals, points, position and team name
 * shown as the strings given. Each row gets a colored side marker by position: four shades for the
 * top four and one color for the bottom three. Row backgrounds alternate by index. Because rows
 * are recycled, getView first resets every text field and the click listener. It then fills only
 * the non-null fields and attaches a listener that passes the team id to OnTeamClickListener.
 */
package com.company.betswall.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.betswall.R;
import com.company.betswall.beans.classes.PointAndForm;
import com.company.betswall.interfaces.OnTeamClickListener;

import java.util.ArrayList;

public class RankingTableAdapter extends BaseAdapter{
	
	 private Context                    context;
	 private final LayoutInflater       mInflater;
	 private ArrayList<PointAndForm>        pointAndForms;
	 /**
	  * May be null, and taps are then ignored.
	  */
	 private OnTeamClickListener onTeamClickListener;
	 
	 public RankingTableAdapter (Context context,ArrayList<PointAndForm> pointAndForms,OnTeamClickListener onTeamClickListener){
		 this.context = context;
		 mInflater = LayoutInflater.from(this.context);
		 this.onTeamClickListener=onTeamClickListener;
		 this.pointAndForms=pointAndForms;
	 }
		@Override
		public int getCount() {
			return pointAndForms.size();
		}

		@Override
		public Object getItem(int i) {
			return pointAndForms.get(i);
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
				view=mInflater.inflate(R.layout.ranking_table_item, null);
				holder =new ViewHolder();
				holder.averageTV=(TextView) view.findViewById(R.id.averageTV);
				holder.beScoredTV=(TextView) view.findViewById(R.id.beScoredTV);
				holder.drawTV=(TextView) view.findViewById(R.id.drawTV);
				holder.loseTV=(TextView) view.findViewById(R.id.loseTV);
				holder.matchCountTV=(TextView) view.findViewById(R.id.matchCountTV);
				holder.rankingTV=(TextView) view.findViewById(R.id.rankingTV);
				holder.scoredTV=(TextView) view.findViewById(R.id.scoredTV);
				holder.teamNameTV=(TextView) view.findViewById(R.id.teamNameTV);
				holder.winTV=(TextView) view.findViewById(R.id.winTV);
				holder.pointTV=(TextView) view.findViewById(R.id.pointTV);
				holder.rankingItemLL=(LinearLayout)view.findViewById(R.id.rankingItemLL);
				holder.situationView = view.findViewById(R.id.situationView);
				view.setTag(holder);
			}else{
				holder=(ViewHolder) view.getTag();
			}
			// The branches are tested in order, so the top-position branches take precedence in
			// short tables. With 5 rows, index 3 is light green and only index 4 turns red, even
			// though 2 and 3 also equal size-3 and size-2. With 20 rows, indices 17 to 19 are red.
			if(i==0){
				holder.situationView.setVisibility(View.VISIBLE);
				holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.tooDarkGreenPointTableColor));
			}else if(i==1){
				holder.situationView.setVisibility(View.VISIBLE);
				holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.darkGreenPointTableColor));
			}else if(i==2){
				holder.situationView.setVisibility(View.VISIBLE);
				holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.greenPointTableColor));
			}else if(i==3){
				holder.situationView.setVisibility(View.VISIBLE);
				holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.lightGreenPointTableColor));
			}else if(i==pointAndForms.size()-1||i==pointAndForms.size()-2||i==pointAndForms.size()-3){
				holder.situationView.setVisibility(View.VISIBLE);
				holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.darkRedPointTableColor));
			}else{
				// INVISIBLE keeps the marker's space in the layout while hiding any color left
				// over from a recycled row.
				holder.situationView.setVisibility(View.INVISIBLE);
			}
			// Even rows color the whole row and clear the team-name background, and odd rows do
			// the reverse. Each branch clears what the other set, so a recycled view does not mix
			// both.
			if(i%2==0){
				holder.rankingItemLL.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
				holder.teamNameTV.setBackgroundResource(0);
			}else{
				holder.teamNameTV.setBackgroundColor(context.getResources().getColor(R.color.teamsGrayColor));
				holder.rankingItemLL.setBackgroundResource(0);
			}
			final PointAndForm pointAndForm  = pointAndForms.get(i);
			// Cleared first so that a recycled row whose new item lacks a field, or is null, shows
			// an empty cell instead of the previous team's value.
			holder.averageTV.setText("");
			holder.beScoredTV.setText("");
			holder.drawTV.setText("");
			holder.loseTV.setText("");
			holder.matchCountTV.setText("");
			holder.pointTV.setText("");
			holder.rankingTV.setText("");
			holder.scoredTV.setText("");
			holder.winTV.setText("");
			holder.teamNameTV.setText("");
			// Dropped here and set again only for a non-null item, so a null entry leaves the row
			// unclickable.
			view.setOnClickListener(null);
			if(pointAndForm!=null){
				if(pointAndForm.DifferGoals!=null){
					holder.averageTV.setText(pointAndForm.DifferGoals);
				}
				if(pointAndForm.AgainstGoals!=null){
					holder.beScoredTV.setText(pointAndForm.AgainstGoals);
				}
				if(pointAndForm.DrawnNumber!=null){
					holder.drawTV.setText(pointAndForm.DrawnNumber);
				}
				if(pointAndForm.LoseNumber!=null){
					holder.loseTV.setText(pointAndForm.LoseNumber);
				}
				if(pointAndForm.MatchNumber!=null){
					holder.matchCountTV.setText(pointAndForm.MatchNumber);
				}
				if(pointAndForm.Point!=null){
					holder.pointTV.setText(pointAndForm.Point);
				}
				if(pointAndForm.TeamOrder!=null){
					holder.rankingTV.setText(pointAndForm.TeamOrder);
				}
				if(pointAndForm.ForwardGoals!=null){
					holder.scoredTV.setText(pointAndForm.ForwardGoals);
				}
				if(pointAndForm.WonNumber!=null){
					holder.winTV.setText(pointAndForm.WonNumber);
				}
				if(pointAndForm.TeamName!=null){
					holder.teamNameTV.setText(pointAndForm.TeamName);
				}
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// IdTeam is checked at tap time, so a team without an id does not notify
						// the listener.
						if(onTeamClickListener!=null&&pointAndForm.IdTeam!=null){
							onTeamClickListener.onClicked(pointAndForm.IdTeam);
						}
					}
				});
			}
			return view;
		 }
	
		/**
		 * Swaps the list reference and redraws the list. getCount and the bottom-three coloring
		 * follow the new size.
		 */
		public void setData(ArrayList<PointAndForm> pointAndForms){
			this.pointAndForms=pointAndForms;
			notifyDataSetChanged();
		}
		/**
		 * Holds the row's views, found once at inflation, so rebinding avoids repeated
		 * findViewById lookups.
		 */
		private static class ViewHolder {
			TextView matchCountTV;
			TextView winTV;
			TextView drawTV;
			TextView loseTV;
			TextView scoredTV;
			TextView beScoredTV;
			TextView averageTV;
			TextView pointTV;
			TextView rankingTV;
			TextView teamNameTV;
			LinearLayout rankingItemLL;
			View situationView;
		}
}
