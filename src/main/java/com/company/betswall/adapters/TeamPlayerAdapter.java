/*
 * Binds PlayerDetail records to rows of a plain list, one player per row showing number, position,
 * name, age, matches, goals and card counts. getView reuses recycled rows through a holder kept in
 * the view tag, stripes rows by position, and clears every shown text before writing only the
 * non-null fields. setData swaps in a new list and asks the list view to redraw.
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
import com.company.betswall.beans.classes.PlayerDetail;

import java.util.ArrayList;

public class TeamPlayerAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater mInflater;
    /**
     * Kept by reference, not copied, and replaced whole by setData; getCount and getView read
     * whichever list is current.
     */
    private ArrayList<PlayerDetail> players;

    public TeamPlayerAdapter(Context context, ArrayList<PlayerDetail> players) {
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
        this.players = players;
    }

    @Override
    public int getCount() {
        return players.size();
    }

    /**
     * Returns PlayerDetail instead of Object, which a covariant override allows, so callers need
     * no cast.
     */
    @Override
    public PlayerDetail getItem(int position) {
        return players.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, which the lint warning suppressed above refers to.
            convertView = mInflater.inflate(R.layout.team_player_list_row, null);
            holder = new ViewHolder();
            holder.teamPlayerNumberTV = (TextView) convertView.findViewById(R.id.teamPlayerNumberTV);
            holder.teamPlayerPositiontTV = (TextView) convertView.findViewById(R.id.teamPlayerPositiontTV);
            holder.teamPlayerNameTV = (TextView) convertView.findViewById(R.id.teamPlayerNameTV);
            holder.teamPlayerAgeTV = (TextView) convertView.findViewById(R.id.teamPlayerAgeTV);
            holder.teamPlayerMatchTV = (TextView) convertView.findViewById(R.id.teamPlayerMatchTV);
            holder.teamPlayerMatch11TV = (TextView) convertView.findViewById(R.id.teamPlayerMatch11TV);
            holder.teamPlayerScoredTV = (TextView) convertView.findViewById(R.id.teamPlayerScoredTV);
            holder.teamPlayerYellowedTV = (TextView) convertView.findViewById(R.id.teamPlayerYellowedTV);
            holder.teamPlayerRededTV = (TextView) convertView.findViewById(R.id.teamPlayerRededTV);
            holder.teamPlayerItemLL = (LinearLayout) convertView.findViewById(R.id.teamPlayerItemLL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PlayerDetail player = players.get(position);
        // A null entry skips all binding, so the row is returned as it was last bound.
        if (player != null) {
            // Even rows shade the whole row and clear the name cell; odd rows shade only the name
            // cell and clear the row. Each branch resets what the other sets, so a recycled row
            // shows the right stripe for its new position.
            if (position % 2 == 0) {
                holder.teamPlayerItemLL.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
                holder.teamPlayerNameTV.setBackgroundResource(0);
            } else {
                holder.teamPlayerNameTV.setBackgroundColor(context.getResources().getColor(R.color.teamsGrayColor));
                holder.teamPlayerItemLL.setBackgroundResource(0);
            }

            // Clearing first means a field that is null for this player shows empty, not the value
            // left by the row's previous player.
            holder.teamPlayerAgeTV.setText("");
            holder.teamPlayerScoredTV.setText("");
            holder.teamPlayerMatchTV.setText("");
            holder.teamPlayerNumberTV.setText("");
            holder.teamPlayerPositiontTV.setText("");
            holder.teamPlayerRededTV.setText("");
            holder.teamPlayerYellowedTV.setText("");
            holder.teamPlayerNameTV.setText("");
            if (player.playerAge != null) {
                holder.teamPlayerAgeTV.setText(player.playerAge);
            }
            if (player.playerGoal != null) {
                holder.teamPlayerScoredTV.setText(player.playerGoal);
            }
            if (player.matchNumberInSeason != null) {
                holder.teamPlayerMatchTV.setText(player.matchNumberInSeason);
            }
            if (player.playerNumber != null) {
                holder.teamPlayerNumberTV.setText(player.playerNumber);
            }
            if (player.playerPosition != null) {
                holder.teamPlayerPositiontTV.setText(player.playerPosition);
            }
            if (player.redCardNumberInSeason != null) {
                holder.teamPlayerRededTV.setText(player.redCardNumberInSeason);
            }
            if (player.yellowCardNumberInSeason != null) {
                holder.teamPlayerYellowedTV.setText(player.yellowCardNumberInSeason);
            }
            if (player.playerName != null) {
                holder.teamPlayerNameTV.setText(player.playerName);
            }
        }
        return convertView;
    }

    /**
     * Replaces the list by reference and triggers a redraw, after which getCount reads the new
     * list's size; the argument must not be null.
     */
    public void setData(ArrayList<PlayerDetail> teamPlayersAllList) {
        this.players = teamPlayersAllList;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView teamPlayerNumberTV;
        TextView teamPlayerPositiontTV;
        TextView teamPlayerNameTV;
        TextView teamPlayerAgeTV;
        TextView teamPlayerMatchTV;
        TextView teamPlayerMatch11TV;
        TextView teamPlayerScoredTV;
        TextView teamPlayerYellowedTV;
        TextView teamPlayerRededTV;
        LinearLayout teamPlayerItemLL;
    }
}
