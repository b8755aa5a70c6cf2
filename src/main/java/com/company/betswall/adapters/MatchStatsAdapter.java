/*
 * Binds a list of MatchStat entries to rows that each hold one MatchStatsListRowItem. The home and
 * away values are stored as strings and parsed to ints before they are handed over. A row is set
 * up with init, which also receives the shared maxValue, only when its view is first inflated.
 * Every bind, fresh or recycled, then calls setData with the current entry. Parse failures are
 * caught and printed, and the row keeps what it showed before.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.company.betswall.R;
import com.company.betswall.beans.classes.MatchStat;
import com.company.betswall.customcomponent.MatchStatsListRowItem;

import java.util.ArrayList;

public class MatchStatsAdapter extends BaseAdapter{
	
	 private Context                    context;
	 private final LayoutInflater       mInflater;
	 private ArrayList<MatchStat>        matchStats;
	 /**
	  * Passed only to each row item's init, so every row receives the value given at construction.
	  */
	 private int maxValue;
	 public MatchStatsAdapter (Context context,ArrayList<MatchStat> matchStats,int maxValue){
		 this.context = context;
		 mInflater = LayoutInflater.from(this.context);
		 this.matchStats=matchStats;
		 this.maxValue=maxValue;
	 }
		@Override
		public int getCount() {
			return matchStats.size();
		}

		@Override
		public Object getItem(int i) {
			return matchStats.get(i);
		}

	
		@Override
		public long getItemId(int i) {
			return i;
		}
		@Override
		public View getView(int i, View view, ViewGroup group) {
			ViewHolder holder = null;
			// A null list or a null entry skips binding and returns the incoming view unchanged.
			if (matchStats != null&&matchStats.get(i)!=null) {
			   
				MatchStat matchStat = matchStats.get(i);
				if(view!=null){
					holder=(ViewHolder) view.getTag();
				}else{
					view = mInflater.inflate(R.layout.match_stats_row, null);
					holder= new ViewHolder();
					holder.item = (MatchStatsListRowItem) view.findViewById(R.id.matchStatsItem);
					try {
						holder.item.init(context, Integer.parseInt(matchStat.itemValueHome), Integer.parseInt(matchStat.itemValueAway), matchStat.itemName, maxValue);
					} catch (Exception e) {
						e.printStackTrace();
					}
					view.setTag(holder);
				}
					try {
						holder.item.setData(context, Integer.parseInt(matchStat.itemValueHome), Integer.parseInt(matchStat.itemValueAway), matchStat.itemName);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			return view;
		 }
		private static class ViewHolder {
			MatchStatsListRowItem item;
		}
}
