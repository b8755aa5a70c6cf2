/*
 * Binds league standings rows: each PointAndForm fills a row with rank, team name, match count,
 * points and up to five recent-form cells, and a tap passes the team's IdTeam to the listener. The
 * side marker colour depends only on the row's position, and row striping depends on whether that
 * position is even. Each bind first clears text, backgrounds and the click handler, so a recycled
 * view carries nothing over from the row it showed before. setData swaps the list and redraws.
 */
package com.company.betswall.adapters;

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

public class TeamsFormAdapter extends BaseAdapter {

    /**
     * Form codes are compared exactly against each comma-separated entry, and each code is shown
     * with its own drawable: win_bg, lose_bg or draw_bg.
     */
    private static final String draw = "B";
    private static final String lose = "M";
    private static final String won = "G";
    private Context context;
    private OnTeamClickListener onTeamClickListener;
    private ArrayList<PointAndForm> pointAndForms;
    private final LayoutInflater mInflater;

    public TeamsFormAdapter(Context context, ArrayList<PointAndForm> pointAndForms, OnTeamClickListener onTeamClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.onTeamClickListener = onTeamClickListener;
        this.pointAndForms = pointAndForms;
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
        // Ids are simply positions.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row inflates the layout and caches its eleven child views in a holder tag; a
        // recycled row reads them back from the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.teams_form_item, null);
            holder = new ViewHolder();
            holder.formMatch1TV = (TextView) view.findViewById(R.id.formMatch1TV);
            holder.formMatch2TV = (TextView) view.findViewById(R.id.formMatch2TV);
            holder.formMatch3TV = (TextView) view.findViewById(R.id.formMatch3TV);
            holder.formMatch4TV = (TextView) view.findViewById(R.id.formMatch4TV);
            holder.formMatch5TV = (TextView) view.findViewById(R.id.formMatch5TV);
            holder.matchCountTV = (TextView) view.findViewById(R.id.matchCountTV);
            holder.rankingTV = (TextView) view.findViewById(R.id.rankingTV);
            holder.teamNameTV = (TextView) view.findViewById(R.id.teamNameTV);
            holder.pointTV = (TextView) view.findViewById(R.id.pointTV);
            holder.rankingItemLL = (LinearLayout) view.findViewById(R.id.rankingItemLL);
            holder.situationView = (View) view.findViewById(R.id.situationView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The first four positions get four green shades, from darkest at 0 to lightest at 3.
        // These checks come before the bottom-three test, so in a five-row list index 3 stays
        // green and only index 4 turns red.
        if (i == 0) {
            holder.situationView.setVisibility(View.VISIBLE);
            holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.tooDarkGreenPointTableColor));
        } else if (i == 1) {
            holder.situationView.setVisibility(View.VISIBLE);
            holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.darkGreenPointTableColor));
        } else if (i == 2) {
            holder.situationView.setVisibility(View.VISIBLE);
            holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.greenPointTableColor));
        } else if (i == 3) {
            holder.situationView.setVisibility(View.VISIBLE);
            holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.lightGreenPointTableColor));
        } else {
            // Other rows are marked dark red if they are among the last three; with 20 rows those
            // are indices 17, 18 and 19. The rest hide the marker with INVISIBLE, which keeps its
            // space in the layout.
            if (i == pointAndForms.size() - 1 || i == pointAndForms.size() - 2 || i == pointAndForms.size() - 3) {
                holder.situationView.setVisibility(View.VISIBLE);
                holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.darkRedPointTableColor));
            } else {
                holder.situationView.setVisibility(View.INVISIBLE);
            }

        }
        // Even rows colour the whole row and odd rows only the team name. Each branch clears the
        // other view's background because a recycled view may come from a row of the other parity.
        if (i % 2 == 0) {
            holder.rankingItemLL.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
            holder.teamNameTV.setBackgroundResource(0);
        } else {
            holder.teamNameTV.setBackgroundColor(context.getResources().getColor(R.color.teamsGrayColor));
            holder.rankingItemLL.setBackgroundResource(0);
        }
        // Any exception while binding is caught, and the row is still returned as far as it was
        // filled.
        try {
            final PointAndForm pointAndForm = pointAndForms.get(i);
            // Fields are blanked and the old listener removed before the null check, so a null
            // entry shows an empty row with no tap action.
            holder.matchCountTV.setText("");
            holder.pointTV.setText("");
            holder.rankingTV.setText("");
            holder.teamNameTV.setText("");
            view.setOnClickListener(null);
            if (pointAndForm == null) {
                return view;
            }
            if (pointAndForm.MatchNumber != null) {
                holder.matchCountTV.setText(pointAndForm.MatchNumber);
            }
            if (pointAndForm.Point != null) {
                holder.pointTV.setText(pointAndForm.Point);
            }
            if (pointAndForm.TeamOrder != null) {
                holder.rankingTV.setText(pointAndForm.TeamOrder);
            }
            if (pointAndForm.TeamName != null) {
                holder.teamNameTV.setText(pointAndForm.TeamName);
            }
            // Form is split on commas. A null Form leaves all five cells blank.
            String[] s = null;
            if (pointAndForm.Form != null) {
                s = pointAndForm.Form.split(",");
            }
            // Gathers the five cells in display order so the form entry at index d goes to cell d.
            ArrayList<TextView> textViewArrayList = new ArrayList<TextView>();
            textViewArrayList.add(holder.formMatch1TV);
            textViewArrayList.add(holder.formMatch2TV);
            textViewArrayList.add(holder.formMatch3TV);
            textViewArrayList.add(holder.formMatch4TV);
            textViewArrayList.add(holder.formMatch5TV);
            // Clears every cell first, so cells past the last form entry stay blank.
            for (TextView formTV : textViewArrayList) {
                formTV.setText("");
                formTV.setBackgroundResource(0);
            }
            if (s != null) {
                // Exactly five cells are filled. If there are fewer entries, for example "G,B",
                // the index error is caught and the loop stops after two cells. Unknown codes
                // leave a cell blank.
                for (int d = 0; d < 5; d++) {
                    try {
                        if (s[d].equals(won)) {
                            textViewArrayList.get(d).setText("G");
                            textViewArrayList.get(d).setBackgroundResource(R.drawable.win_bg);
                        } else if (s[d].equals(lose)) {
                            textViewArrayList.get(d).setText("M");
                            textViewArrayList.get(d).setBackgroundResource(R.drawable.lose_bg);
                        } else if (s[d].equals(draw)) {
                            textViewArrayList.get(d).setText("B");
                            textViewArrayList.get(d).setBackgroundResource(R.drawable.draw_bg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
            // The handler captures this row's item; a tap does nothing when the listener or IdTeam
            // is null.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onTeamClickListener != null && pointAndForm.IdTeam != null) {
                        onTeamClickListener.onClicked(pointAndForm.IdTeam);
                    }
                }
            });
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Replaces the list reference and redraws; the bottom-three marker positions are worked out
     * again from the new size.
     */
    public void setData(ArrayList<PointAndForm> pointAndForms) {
        this.pointAndForms = pointAndForms;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView formMatch1TV;
        TextView formMatch2TV;
        TextView formMatch3TV;
        TextView formMatch4TV;
        TextView formMatch5TV;
        TextView matchCountTV;
        TextView rankingTV;
        TextView pointTV;
        TextView teamNameTV;
        LinearLayout rankingItemLL;
        View situationView;
    }
}
