/*
 * Turns four lists into one scrolling list with sticky section headers, laid out in this order:
 * team table rows, status legend rows, upcoming fixtures, then past fixtures. getHeaderId,
 * getHeaderView, getItem and getView all find a position's section with the same arithmetic,
 * subtracting the list sizes in that order, so those four must change together. The constructor
 * used sets formFormat, which chooses between a compact form table and the full points table for
 * both the header and the team rows. Tapping a team row opens the team detail screen, and tapping
 * a fixture row opens the match detail screen.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.company.betswall.MatchDetailActivity;
import com.company.betswall.R;
import com.company.betswall.beans.response.GetStandingsPointsAndFormResponse;
import com.company.betswall.constants.DateConstants;
import com.company.betswall.customcomponent.RobotoMediumTextView;
import com.company.betswall.customcomponent.RobotoRegularTextView;
import com.company.betswall.standing.StandingsTeamDetailActivity;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Also serves as the StickyListHeadersAdapter, so header ids and header views are computed here
 * too. Positions with the same header id share one sticky header.
 */
public class StandingFixtureAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<GetStandingsPointsAndFormResponse.TeamPointAndForm> pointList;
    private List<GetStandingsPointsAndFormResponse.Status> statusList;
    private List<GetStandingsPointsAndFormResponse.Fixture> nextFixtureList;
    private List<GetStandingsPointsAndFormResponse.Fixture> pastFixtureList;
    /**
     * True only when the four-argument constructor is used. It switches both the header and the
     * team rows to the form layout.
     */
    private boolean formFormat;
    /**
     * Passed unchanged into the extras when a team row opens the team detail screen.
     */
    private GetStandingsPointsAndFormResponse.Season season;

    /**
     * Delegates with two empty fixture lists, so only team and status rows appear. The header ids
     * 1 and 2 are then never returned.
     */
    public StandingFixtureAdapter(Context context, GetStandingsPointsAndFormResponse.Season season, List<GetStandingsPointsAndFormResponse.TeamPointAndForm> teamPointAndFormList, List<GetStandingsPointsAndFormResponse.Status> statusList) {
        this(context, season, teamPointAndFormList, statusList,  new ArrayList<GetStandingsPointsAndFormResponse.Fixture>(),  new ArrayList<GetStandingsPointsAndFormResponse.Fixture>());
        // Must come after the this(...) call, because the delegated constructor sets formFormat
        // back to false.
        formFormat = true;
    }

    /**
     * The lists are stored as given rather than copied, so the caller's later changes to them
     * shift every position. A null list would make getCount throw.
     */
    public StandingFixtureAdapter(Context context, GetStandingsPointsAndFormResponse.Season season, List<GetStandingsPointsAndFormResponse.TeamPointAndForm> teamPointAndFormList, List<GetStandingsPointsAndFormResponse.Status> statusList, List<GetStandingsPointsAndFormResponse.Fixture> nextFixtureList, List<GetStandingsPointsAndFormResponse.Fixture> pastFixtureList) {

        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.season = season;

        this.pointList = teamPointAndFormList;
        this.statusList = statusList;
        this.nextFixtureList = nextFixtureList;
        this.pastFixtureList = pastFixtureList;

        formFormat = false;

    }


    /**
     * With 10 teams, 3 statuses, 2 upcoming and 5 past fixtures, positions 0–12 return 0, 13–14
     * return 1 and 15–19 return 2. Team and status rows share header 0.
     */
    public long getHeaderId(int position) {

            if (position < pointList.size() + statusList.size()) {
                    return 0;
            } else if ( (position - pointList.size() - statusList.size() < nextFixtureList.size()) ) {
                    return 1;
            } else {
                // Also reached straight from the table section when nextFixtureList is empty, so
                // past results follow the table directly.
                return 2;
            }



    }

    // Header for the section the given position belongs to
    public View getHeaderView(int position, View view, ViewGroup parent) {

        ViewHolderHeader holder;

        // A recycled header keeps its ViewHolderHeader in the tag, which saves repeating the
        // findViewById lookups.
        if (view == null) {

            holder = new ViewHolderHeader();

            view = layoutInflater.inflate(R.layout.standing_fixture_header, parent, false);
            holder.textViewText = (RobotoMediumTextView) view.findViewById(R.id.standing_fixture_header_text);
            holder.layoutTitle = (LinearLayout) view.findViewById(R.id.standing_fixture_header_title);
            holder.layoutPoints = (LinearLayout) view.findViewById(R.id.standing_fixture_header_points);
            holder.layoutPointsForm = (LinearLayout) view.findViewById(R.id.standing_fixture_header_points_form);

            view.setTag(holder);
        } else {

            holder = (ViewHolderHeader) view.getTag();
        }

        // Uses the same boundaries as getHeaderId. Each branch sets the visibility of all three
        // layouts, because a recycled header may still show another section's layout.
        if (position < pointList.size() + statusList.size()) {

            // The title text is only set in the fixture branches. It stays hidden here, so stale
            // text from a reused header never shows.
            holder.layoutTitle.setVisibility(View.GONE);

            if (formFormat) {
                holder.layoutPoints.setVisibility(View.GONE);
                holder.layoutPointsForm.setVisibility(View.VISIBLE);
            } else {
                holder.layoutPointsForm.setVisibility(View.GONE);
                holder.layoutPoints.setVisibility(View.VISIBLE);
            }

        } else if (position - pointList.size() - statusList.size() < nextFixtureList.size()) {

            holder.layoutTitle.setVisibility(View.VISIBLE);
            holder.layoutPoints.setVisibility(View.GONE);
            holder.layoutPointsForm.setVisibility(View.GONE);

            holder.textViewText.setText(context.getString(R.string.fixture));

        } else {

            holder.layoutTitle.setVisibility(View.VISIBLE);
            holder.layoutPoints.setVisibility(View.GONE);
            holder.layoutPointsForm.setVisibility(View.GONE);

            holder.textViewText.setText(context.getString(R.string.results));

        }

        return view;
    }

    @Override
    public int getCount() {
        // The sum of the four lists, and the upper bound for the offsets used in getItem and
        // getView.
        return pointList.size() + statusList.size() + pastFixtureList.size() + nextFixtureList.size();
    }

    @Override
    public Object getItem(int position) {

        // Walks the sections by subtracting each list size in turn. With sizes 10, 3, 2 and 5,
        // position 16 becomes 6, then 3, then 1, which returns pastFixtureList.get(1). A position
        // at or past getCount reaches pastFixtureList.get and throws.
        if (position < pointList.size()) {
            return pointList.get(position);
        } else {
            int newPosition = position - pointList.size();
            if (newPosition < statusList.size()) {
                return statusList.get(newPosition);
            } else {
                newPosition = newPosition - statusList.size();
                if (newPosition < nextFixtureList.size()) {
                    return nextFixtureList.get(newPosition);
                } else {
                    newPosition = newPosition - nextFixtureList.size();
                    return pastFixtureList.get(newPosition);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the lists change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolderItem holder;

        // One row layout holds all four row types. Every sub-view is looked up once per inflated
        // row and cached in the holder.
        if (convertView == null) {

            holder = new ViewHolderItem();
            convertView = layoutInflater.inflate(R.layout.standing_fixture_row, parent, false);

            holder.layout = (LinearLayout) convertView.findViewById(R.id.standing_fixture_row_layout);

            holder.layoutPoint = (LinearLayout) convertView.findViewById(R.id.standing_fixture_row_point);
            holder.layoutForm = (LinearLayout) convertView.findViewById(R.id.standing_fixture_row_point_form);
            holder.layoutStanding = (RelativeLayout) convertView.findViewById(R.id.standing_fixture_stage_row);
            holder.layoutFixture = (LinearLayout) convertView.findViewById(R.id.standing_fixture_row_fixture);

            // Point
            holder.statusColor = convertView.findViewById(R.id.standing_point_status_color);
            holder.textRank = (RobotoRegularTextView) convertView.findViewById(R.id.standing_point_row_rank);
            holder.textTeam = (RobotoRegularTextView) convertView.findViewById(R.id.standing_point_row_team);
            holder.textMatch = (RobotoRegularTextView) convertView.findViewById(R.id.standing_point_row_played);
            holder.textWin = (RobotoRegularTextView) convertView.findViewById(R.id.standing_point_row_win);
            holder.textDraw = (RobotoRegularTextView) convertView.findViewById(R.id.standing_point_row_draw);
            holder.textLost = (RobotoRegularTextView) convertView.findViewById(R.id.standing_point_row_lost);
            holder.textGF = (RobotoRegularTextView) convertView.findViewById(R.id.standing_point_row_gf);
            holder.textGA = (RobotoRegularTextView) convertView.findViewById(R.id.standing_point_row_ga);
            holder.textGD = (RobotoRegularTextView) convertView.findViewById(R.id.standing_point_row_gd);
            holder.textPoint = (RobotoRegularTextView) convertView.findViewById(R.id.standing_point_row_point);

            // Fixture
            holder.textDate = (RobotoRegularTextView) convertView.findViewById(R.id.standing_fixture_row_date);
            holder.textHome = (RobotoRegularTextView) convertView.findViewById(R.id.standing_fixture_row_home);
            holder.textScore = (RobotoRegularTextView) convertView.findViewById(R.id.standing_fixture_row_score);
            holder.textAway = (RobotoRegularTextView) convertView.findViewById(R.id.standing_fixture_row_away);

            // Standing
            holder.viewIcon = convertView.findViewById(R.id.standing_fixture_header_icon);
            holder.textStateName = (RobotoMediumTextView) convertView.findViewById(R.id.standing_fixture_header_text);

            // Form
            holder.statusColorForm = convertView.findViewById(R.id.standing_point_status_color_form);
            holder.textRankForm = (RobotoRegularTextView) convertView.findViewById(R.id.standing_point_row_rank_form);
            holder.textTeamForm = (RobotoRegularTextView) convertView.findViewById(R.id.standing_point_row_team_form);
            holder.textMatchForm = (RobotoRegularTextView) convertView.findViewById(R.id.standing_point_row_played_form);
            holder.textPointForm = (RobotoRegularTextView) convertView.findViewById(R.id.standing_point_row_point_form);

            holder.formBackground1 = convertView.findViewById(R.id.standing_point_row_form_background_1);
            holder.formText1 = (RobotoMediumTextView) convertView.findViewById(R.id.standing_point_row_form_text_1);
            holder.formBackground2 = convertView.findViewById(R.id.standing_point_row_form_background_2);
            holder.formText2 = (RobotoMediumTextView) convertView.findViewById(R.id.standing_point_row_form_text_2);
            holder.formBackground3 =   convertView.findViewById(R.id.standing_point_row_form_background_3);
            holder.formText3 = (RobotoMediumTextView) convertView.findViewById(R.id.standing_point_row_form_text_3);
            holder.formBackground4 =   convertView.findViewById(R.id.standing_point_row_form_background_4);
            holder.formText4 = (RobotoMediumTextView) convertView.findViewById(R.id.standing_point_row_form_text_4);
            holder.formBackground5 = convertView.findViewById(R.id.standing_point_row_form_background_5);
            holder.formText5 = (RobotoMediumTextView) convertView.findViewById(R.id.standing_point_row_form_text_5);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolderItem) convertView.getTag();
        }

        // All blocks are hidden first because a recycled row may have shown a different type. Each
        // branch below then reveals exactly one block.
        holder.layoutPoint.setVisibility(View.GONE);
        holder.layoutForm.setVisibility(View.GONE);
        holder.layoutStanding.setVisibility(View.GONE);
        holder.layoutFixture.setVisibility(View.GONE);


        if (position <  pointList.size()) {

                final GetStandingsPointsAndFormResponse.TeamPointAndForm teamPointAndForm = pointList.get(position);

                // The team row picks the block that matches the header chosen in getHeaderView for
                // this section.
                if (formFormat) {
                    holder.layoutForm.setVisibility(View.VISIBLE);

                    holder.statusColorForm.setBackgroundResource(teamPointAndForm.groupBackground);
                    holder.textRankForm.setText(teamPointAndForm.rank);
                    holder.textTeamForm.setText(teamPointAndForm.teamName);
                    holder.textPointForm.setText(teamPointAndForm.points);
                    holder.textMatchForm.setText(teamPointAndForm.O);

                    // Fills the five result slots in order, from R1 to R5, with the same mapping
                    // rule for each.
                    setForm(teamPointAndForm.R1, holder.formBackground1, holder.formText1);

                    setForm(teamPointAndForm.R2, holder.formBackground2, holder.formText2);

                    setForm(teamPointAndForm.R3, holder.formBackground3, holder.formText3);

                    setForm(teamPointAndForm.R4, holder.formBackground4, holder.formText4);

                    setForm(teamPointAndForm.R5, holder.formBackground5, holder.formText5);

                } else {
                    holder.layoutPoint.setVisibility(View.VISIBLE);

                    holder.statusColor.setBackgroundResource(teamPointAndForm.groupBackground);
                    holder.textRank.setText(teamPointAndForm.rank);
                    holder.textTeam.setText(teamPointAndForm.teamName);
                    holder.textMatch.setText(teamPointAndForm.O);
                    holder.textWin.setText(teamPointAndForm.G);
                    holder.textDraw.setText(teamPointAndForm.B);
                    holder.textLost.setText(teamPointAndForm.M);
                    holder.textGF.setText(teamPointAndForm.A);
                    holder.textGA.setText(teamPointAndForm.Y);
                    holder.textGD.setText(teamPointAndForm.Average);
                    holder.textPoint.setText(teamPointAndForm.points);

                }

                // Stripes use the absolute position. Row 0 is light green, row 1 is white, and so
                // on.
                if (position % 2 != 0) {
                    holder.layout.setBackgroundColor(convertView.getResources().getColor(R.color.white));
                } else {
                    holder.layout.setBackgroundColor(convertView.getResources().getColor(R.color.lighterGreenPointTableColor));
                }

                // Set on every bind, which replaces any listener left from the row's earlier use.
                holder.layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        // Serializable extras with keys "teamId", "teamName" and "season". The
                        // season is the one given to the constructor.
                        bundle.putSerializable("teamId", teamPointAndForm.teamId);
                        bundle.putSerializable("teamName", teamPointAndForm.teamName);
                        bundle.putSerializable("season", season);

                        Intent intent = new Intent(context, StandingsTeamDetailActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    }
                });

        } else if (position - pointList.size() < statusList.size()) {
            // The index is the position minus the team count. With 10 teams, position 11 gives
            // statusList.get(1).
            final GetStandingsPointsAndFormResponse.Status status = statusList.get(position - pointList.size());
            holder.layoutStanding.setVisibility(View.VISIBLE);

            holder.viewIcon.setBackgroundResource(status.backgroundDrawable);
            holder.textStateName.setText(status.statusName);

            // Status rows are always white and are not striped.
            holder.layout.setBackgroundColor(convertView.getResources().getColor(R.color.white));

            // Status rows do nothing on click
            holder.layout.setOnClickListener(new View.OnClickListener() {

                // The empty body is still needed: it replaces a listener that a recycled team or
                // fixture row may carry, so tapping a status row opens nothing.
                @Override
                public void onClick(View v) {
                }
            });

        } else {
            // The offset is the position minus the team and status counts. Below
            // nextFixtureList.size() the row is an upcoming fixture; otherwise the upcoming count
            // is subtracted as well. With sizes 10, 3, 2 and 5, position 14 gives offset 1, which
            // returns nextFixtureList.get(1), and position 17 gives offset 4, which returns
            // pastFixtureList.get(2).
            final GetStandingsPointsAndFormResponse.Fixture fixture = position - pointList.size() - statusList.size() < nextFixtureList.size() ? nextFixtureList.get(position - pointList.size() - statusList.size()) : pastFixtureList.get(position - pointList.size() - statusList.size() - nextFixtureList.size());
            holder.layoutFixture.setVisibility(View.VISIBLE);

            // matchDate is converted from epoch time by DateConstants.epochToDateShort.
            holder.textDate.setText(DateConstants.epochToDateShort(fixture.matchDate));
            // Names are shortened so that both fit beside the date and the score.
            holder.textHome.setText(trimTeamName(fixture.HomeTeamName));
            holder.textAway.setText(trimTeamName(fixture.AwayTeamName));

            // The same test as the selection above: upcoming matches show "vs" in place of a
            // score.
            if (position - pointList.size() - statusList.size() < nextFixtureList.size()) {
                holder.textScore.setText("vs");
            } else {
                // The scores are joined by string concatenation, so a null score prints as "null".
                holder.textScore.setText(fixture.HomeTeamScore + " - " + fixture.AwayTeamScore);
            }

            // Stripes are counted from the first fixture row rather than from the absolute
            // position, so the fixtures always start light green. The pattern runs on unbroken
            // from upcoming into past fixtures.
            if ((position - pointList.size() - statusList.size()) % 2 != 0) {
                holder.layout.setBackgroundColor(convertView.getResources().getColor(R.color.white));
            } else {
                holder.layout.setBackgroundColor(convertView.getResources().getColor(R.color.lighterGreenPointTableColor));
            }

            // Opens MatchDetailActivity with the fixture's matchId as the only extra.
            holder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("matchId", fixture.matchId);

                    Intent intent = new Intent(context, MatchDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Compared without regard to case. "W" or "w" gives the win drawable and text, "D" gives the
     * draw ones, and any other value, including an empty string, is shown as a loss. A null form
     * throws NullPointerException.
     */
    private void setForm(String form, View formBackground, RobotoMediumTextView formText) {

        if (form.equalsIgnoreCase("W")) {
            formBackground.setBackgroundResource(R.drawable.standing_result_win);
            formText.setText(context.getString(R.string.g));
        } else if (form.equalsIgnoreCase("D")) {
            formBackground.setBackgroundResource(R.drawable.standing_result_draw);
            formText.setText(context.getString(R.string.b));
        } else {
            formBackground.setBackgroundResource(R.drawable.standing_result_lost);
            formText.setText(context.getString(R.string.m));
        }

    }

    /**
     * Names longer than 12 characters are cut to their first 12 characters plus ".". A
     * 15-character name therefore becomes 13 characters, while exactly 12 stays unchanged. A null
     * name throws.
     */
    private String trimTeamName(String name) {
        if (name.length() > 12) {
            name = name.substring(0, 12) + ".";
        }

        return name;
    }

    /**
     * Cached sub-views of a header view, stored in its tag.
     */
    public class ViewHolderHeader {

        public LinearLayout layoutTitle;
        public LinearLayout layoutPoints;
        public LinearLayout layoutPointsForm;
        public RobotoMediumTextView textViewText;
    }

    /**
     * Cached sub-views of a row. It holds references for all four row blocks, because one inflated
     * layout serves every row type.
     */
    public class ViewHolderItem {

        public LinearLayout layout;

        public LinearLayout layoutPoint;

        public LinearLayout layoutForm;

        public RelativeLayout layoutStanding;
        public RobotoMediumTextView textStateName;
        public View viewIcon;

        public LinearLayout layoutFixture;

        public RobotoRegularTextView textDate;
        public RobotoRegularTextView textHome;
        public RobotoRegularTextView textAway;
        public RobotoRegularTextView textScore;

        public View statusColor;
        public RobotoRegularTextView textRank;
        public RobotoRegularTextView textTeam;
        public RobotoRegularTextView textMatch;
        public RobotoRegularTextView textWin;
        public RobotoRegularTextView textDraw;
        public RobotoRegularTextView textLost;
        public RobotoRegularTextView textGF;
        public RobotoRegularTextView textGA;
        public RobotoRegularTextView textGD;
        public RobotoRegularTextView textPoint;

        public View statusColorForm;
        public RobotoRegularTextView textRankForm;
        public RobotoRegularTextView textTeamForm;
        public RobotoRegularTextView textMatchForm;
        public RobotoRegularTextView textPointForm;

        public View formBackground1;
        public RobotoMediumTextView formText1;
        public View formBackground2;
        public RobotoMediumTextView formText2;
        public View formBackground3;
        public RobotoMediumTextView formText3;
        public View formBackground4;
        public RobotoMediumTextView formText4;
        public View formBackground5;
        public RobotoMediumTextView formText5;

    }
}
