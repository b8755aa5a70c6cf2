/*
 * Renders a match's event timeline in a ListView, using one row layout per kind of event and team
 * side. Events are filtered through isShowable when the adapter is built and when more are added,
 * and addData puts new events ahead of the old ones. getItemViewType turns each event's type and
 * side strings into one of nine view-type ids. getView then inflates or reuses the matching row
 * and fills in the minute, score and player names. All nine row kinds share one ViewHolder class,
 * and each fills only the fields its layout has.
 */
package com.company.betswall.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.company.betswall.R;
import com.company.betswall.beans.classes.MatchEvent;

import java.util.ArrayList;

/**
 * Rows are inflated with a null parent, which the InflateParams lint check flags, so the check is
 * suppressed once for the whole class.
 */
@SuppressLint("InflateParams")
public class MatchEventAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private Context context;
    /**
     * Holds only events that passed isShowable, with each addData batch placed first; every
     * position-based method reads this list.
     */
    private ArrayList<MatchEvent> matchEvents;

    /**
     * matchEvents must not be null. Only events passing isShowable are copied into a new list, so
     * later changes to the caller's list do not reach the adapter.
     */
    public MatchEventAdapter(Context context, ArrayList<MatchEvent> matchEvents) {
        ArrayList<MatchEvent> validevents = new ArrayList<>();
        for (MatchEvent event : matchEvents) {
            if (isShowable(event))
                validevents.add(event);
        }

        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.matchEvents = validevents;
    }

    @Override
    public int getCount() {
        return matchEvents.size();
    }

    @Override
    public Object getItem(int position) {
        return matchEvents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * listData must not be null. It is filtered the same way as in the constructor, so events
     * failing isShowable never reach the list.
     */
    public void addData(ArrayList<MatchEvent> listData) {
        ArrayList<MatchEvent> validevents = new ArrayList<>();
        for (MatchEvent event : listData) {
            if (isShowable(event))
                validevents.add(event);
        }
        // New events go to the front in their own order, e.g. existing [A, B] plus new [C, D]
        // gives [C, D, A, B].
        matchEvents.addAll(0, validevents);

        // Makes the ListView query count and rows again; without it the prepended events would not
        // appear.
        notifyDataSetChanged();
    }

    /**
     * isValid checks only the type. Every type but "4" also needs side "1" or "2", or
     * getItemViewType has no view type for it.
     */
    private static boolean isShowable(MatchEvent event) {
        return event.isValid() && (MatchEvent.HALF.equals(event.type)
                || MatchEvent.HOME.equals(event.side) || MatchEvent.AWAY.equals(event.side));
    }

    /**
     * These ids are ListView view types. Together they cover 0 to 8, which is why getViewTypeCount
     * returns 9, and any new id must stay below that count.
     */
    public static final int MATCH_FINISH_OR_HALF_TIME_EVENT = 0;

    public static final int GOAL_EVENT_FOR_HOME = 1;
    public static final int GOAL_EVENT_FOR_AWAY = 2;

    public static final int YELLOW_CARD_EVENT_FOR_AWAY = 4;
    public static final int YELLOW_CARD_EVENT_FOR_HOME = 7;


    public static final int SUBSTITUTION_EVENT_FOR_HOME = 5;
    public static final int SUBSTITUTION_EVENT_FOR_AWAY = 8;

    public static final int RED_CARD_EVENT_FOR_HOME = 3;
    public static final int RED_CARD_EVENT_FOR_AWAY = 6;

    @Override
    public int getItemViewType(int position) {
        String test = matchEvents.get(position).type;
        // type is dereferenced on every branch, and side whenever type is "1", "6", "2" or "3", so
        // those must not be null. Type "4" maps to 0 whatever its side, and each other listed type
        // pairs with side "1" or "2", e.g. type "2" with side "2" gives
        // YELLOW_CARD_EVENT_FOR_AWAY, which is 4.
        if (matchEvents.get(position).type.equals("4"))
            return MATCH_FINISH_OR_HALF_TIME_EVENT;

        else if (matchEvents.get(position).type.equals("1") && matchEvents.get(position).side.equals("1"))
            return GOAL_EVENT_FOR_HOME;


        else if (matchEvents.get(position).type.equals("1") && matchEvents.get(position).side.equals("2"))
            return GOAL_EVENT_FOR_AWAY;


        else if (matchEvents.get(position).type.equals("6") && matchEvents.get(position).side.equals("1"))
            return SUBSTITUTION_EVENT_FOR_HOME;


        else if (matchEvents.get(position).type.equals("6") && matchEvents.get(position).side.equals("2"))
            return SUBSTITUTION_EVENT_FOR_AWAY;


        else if (matchEvents.get(position).type.equals("2") && matchEvents.get(position).side.equals("1"))
            return YELLOW_CARD_EVENT_FOR_HOME;


        else if (matchEvents.get(position).type.equals("2") && matchEvents.get(position).side.equals("2"))
            return YELLOW_CARD_EVENT_FOR_AWAY;

        else if (matchEvents.get(position).type.equals("3") && matchEvents.get(position).side.equals("1"))
            return RED_CARD_EVENT_FOR_HOME;


        else if (matchEvents.get(position).type.equals("3") && matchEvents.get(position).side.equals("2"))
            return RED_CARD_EVENT_FOR_AWAY;


        // Any other combination yields -1, which matches no branch of getView, so that position
        // gets convertView back without binding.
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Equals the count of distinct ids above, 0 through 8.
        return 9;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type is computed once and decides both which layout is inflated and which
        // holder fields are read.
        final int type = getItemViewType(position);
        // Each branch follows one pattern: when convertView is null it inflates its own layout and
        // caches that layout's views, otherwise it reuses the cached holder. ListView passes back
        // only a row of the same view type, so the holder fields this branch reads are the ones it
        // set.
        if (type == MATCH_FINISH_OR_HALF_TIME_EVENT) {
            final ViewHolder holder;

            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.match_event_row_for_ms_and_ht, null);

                holder = new ViewHolder();
                holder.halfTimeOrMSTV = ((TextView) convertView.findViewById(R.id.halfTimeOrMSTV));
                holder.resultTV = ((TextView) convertView.findViewById(R.id.resultTV));
                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();


            final MatchEvent matchEvent = matchEvents.get(position);
            if (matchEvent != null) {


                // Fields are set only when values are present, so a missing value leaves whatever
                // a recycled row showed before. The score reads home then away, e.g. 2 and 1 give
                // "2 - 1".
                if (matchEvents.get(position).awayScoreNew != null && matchEvents.get(position).homeScoreNew != null)
                    holder.resultTV.setText(matchEvents.get(position).homeScoreNew + " - " + matchEvents.get(position).awayScoreNew);

                // The label depends on the event type: "4" shows the first-half string, and any
                // other type shows the full-time string.
                if (matchEvents.get(position).type != null) {
                    if (matchEvents.get(position).type.equals("4"))
                        holder.halfTimeOrMSTV.setText(context.getString(R.string.firstHalf));
                    else
                        holder.halfTimeOrMSTV.setText(context.getString(R.string.fullTime));
                }
            }

            return convertView;
        } else if (type == GOAL_EVENT_FOR_HOME) {

            final ViewHolder holder;

            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.match_event_row_for_left_goal, null);

                // Goal rows look up four text views, two for the minute and score and two for the
                // player names.
                holder = new ViewHolder();
                holder.leftResultMatchMinTV = ((TextView) convertView.findViewById(R.id.leftResultMatchMinTV));
                holder.rightResultAndMatchMinTV = ((TextView) convertView.findViewById(R.id.rightResultAndMatchMinTV));
                holder.leftTopFooltballerTV = ((TextView) convertView.findViewById(R.id.leftTopFooltballerTV));
                holder.leftBottomFooltballerTV = ((TextView) convertView.findViewById(R.id.leftBottomFooltballerTV));
                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();


            // In the home goal row the minute goes into rightResultAndMatchMinTV and the score
            // into leftResultMatchMinTV. Appending "" turns the minute into text.
            final MatchEvent matchEvent = matchEvents.get(position);
            if (matchEvent != null) {
                if (matchEvent.minute != null)
                    holder.rightResultAndMatchMinTV.setText(matchEvent.minute + "");
                if (matchEvent.awayScoreNew != null && matchEvent.homeScoreNew != null)
                    holder.leftResultMatchMinTV.setText(matchEvent.homeScoreNew + " - " + matchEvent.awayScoreNew);
                if (matchEvent.playerOneName != null)
                    holder.leftTopFooltballerTV.setText(matchEvent.playerOneName);
                if (matchEvent.playerTwoName != null)
                    holder.leftBottomFooltballerTV.setText(matchEvent.playerTwoName);
            }

            return convertView;
        } else if (type == GOAL_EVENT_FOR_AWAY) {

            final ViewHolder holder;

            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.match_event_row_for_right_goal, null);

                holder = new ViewHolder();
                holder.leftResultMatchMinTV = ((TextView) convertView.findViewById(R.id.leftResultMatchMinTV));
                holder.rightResultAndMatchMinTV = ((TextView) convertView.findViewById(R.id.rightResultAndMatchMinTV));
                holder.rightTopFooltballerTV = ((TextView) convertView.findViewById(R.id.rightTopFooltballerTV));
                holder.rightBottomFooltballerTV = ((TextView) convertView.findViewById(R.id.rightBottomFooltballerTV));
                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();


            // Mirror of the home goal row: the minute goes into leftResultMatchMinTV, the score
            // into rightResultAndMatchMinTV, and the names into the right-hand fields.
            final MatchEvent matchEvent = matchEvents.get(position);
            if (matchEvent != null) {

                if (matchEvent.minute != null)
                    holder.leftResultMatchMinTV.setText(matchEvent.minute + "");
                if (matchEvent.awayScoreNew != null && matchEvent.homeScoreNew != null)
                    holder.rightResultAndMatchMinTV.setText(matchEvents.get(position).homeScoreNew + " - " + matchEvent.awayScoreNew);
                if (matchEvent.playerOneName != null)
                    holder.rightTopFooltballerTV.setText(matchEvent.playerOneName);
                if (matchEvent.playerTwoName != null)
                    holder.rightBottomFooltballerTV.setText(matchEvent.playerTwoName);
            }

            return convertView;
        } else if (type == SUBSTITUTION_EVENT_FOR_HOME) {

            final ViewHolder holder;

            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.match_event_row_for_left_sub, null);

                holder = new ViewHolder();
                holder.rightResultAndMatchMinTV = ((TextView) convertView.findViewById(R.id.rightResultAndMatchMinTV));
                holder.leftTopFooltballerTV = ((TextView) convertView.findViewById(R.id.leftTopFooltballerTV));
                holder.leftBottomFooltballerTV = ((TextView) convertView.findViewById(R.id.leftBottomFooltballerTV));

                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();


            // Substitution rows show no score; playerOneName and playerTwoName fill the top and
            // bottom name fields.
            final MatchEvent matchEvent = matchEvents.get(position);
            if (matchEvent != null) {
                if (matchEvent.minute != null)
                    holder.rightResultAndMatchMinTV.setText(matchEvent.minute + "");
                if (matchEvent.playerOneName != null)
                    holder.leftTopFooltballerTV.setText(matchEvent.playerOneName);
                if (matchEvent.playerTwoName != null)
                    holder.leftBottomFooltballerTV.setText(matchEvent.playerTwoName);

            }
            return convertView;
        } else if (type == SUBSTITUTION_EVENT_FOR_AWAY) {

            final ViewHolder holder;

            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.match_event_row_for_right_sub, null);

                holder = new ViewHolder();
                holder.leftResultMatchMinTV = ((TextView) convertView.findViewById(R.id.leftResultMatchMinTV));
                holder.rightTopFooltballerTV = ((TextView) convertView.findViewById(R.id.rightTopFooltballerTV));
                holder.rightBottomFooltballerTV = ((TextView) convertView.findViewById(R.id.rightBottomFooltballerTV));

                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();


            // Like the home substitution row, but with the minute on the left view and the names
            // in the right-hand fields.
            final MatchEvent matchEvent = matchEvents.get(position);
            if (matchEvent != null) {
                if (matchEvent.minute != null)
                    holder.leftResultMatchMinTV.setText(matchEvent.minute + "");
                if (matchEvent.playerOneName != null)
                    holder.rightTopFooltballerTV.setText(matchEvent.playerOneName);
                if (matchEvent.playerTwoName != null)
                    holder.rightBottomFooltballerTV.setText(matchEvent.playerTwoName);

            }
            return convertView;
        } else if (type == YELLOW_CARD_EVENT_FOR_HOME) {

            final ViewHolder holder;

            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.match_event_row_for_left_yellow, null);

                holder = new ViewHolder();
                holder.rightResultAndMatchMinTV = ((TextView) convertView.findViewById(R.id.rightResultAndMatchMinTV));
                holder.leftTopFooltballerTV = ((TextView) convertView.findViewById(R.id.leftTopFooltballerTV));

                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();


            // Card rows, yellow and red, bind only the minute and playerOneName, so playerTwoName
            // is not shown for them.
            final MatchEvent matchEvent = matchEvents.get(position);
            if (matchEvent != null) {
                if (matchEvent.minute != null)
                    holder.rightResultAndMatchMinTV.setText(matchEvent.minute + "");
                if (matchEvent.playerOneName != null)
                    holder.leftTopFooltballerTV.setText(matchEvent.playerOneName);
            }
            return convertView;
        } else if (type == YELLOW_CARD_EVENT_FOR_AWAY) {

            final ViewHolder holder;

            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.match_event_row_for_right_yellow, null);

                holder = new ViewHolder();
                holder.leftResultMatchMinTV = ((TextView) convertView.findViewById(R.id.leftResultMatchMinTV));
                holder.rightTopFooltballerTV = ((TextView) convertView.findViewById(R.id.rightTopFooltballerTV));

                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();


            final MatchEvent matchEvent = matchEvents.get(position);
            if (matchEvent != null) {
                if (matchEvent.minute != null)
                    holder.leftResultMatchMinTV.setText(matchEvent.minute + "");
                if (matchEvent.playerOneName != null)
                    holder.rightTopFooltballerTV.setText(matchEvent.playerOneName);
            }
            return convertView;
        } else if (type == RED_CARD_EVENT_FOR_HOME) {
            final ViewHolder holder;

            if (convertView == null) {

                // Red card rows use the same two fields as the yellow row of the same side, with
                // their own layouts.
                convertView = mInflater.inflate(R.layout.match_event_row_for_left_red, null);

                holder = new ViewHolder();
                holder.rightResultAndMatchMinTV = ((TextView) convertView.findViewById(R.id.rightResultAndMatchMinTV));
                holder.leftTopFooltballerTV = ((TextView) convertView.findViewById(R.id.leftTopFooltballerTV));

                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();


            final MatchEvent matchEvent = matchEvents.get(position);
            if (matchEvent != null) {
                if (matchEvent.minute != null)
                    holder.rightResultAndMatchMinTV.setText(matchEvent.minute + "");
                if (matchEvent.playerOneName != null)
                    holder.leftTopFooltballerTV.setText(matchEvent.playerOneName);
            }
            return convertView;
        } else if (type == RED_CARD_EVENT_FOR_AWAY) {

            final ViewHolder holder;

            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.match_event_row_for_right_red, null);

                holder = new ViewHolder();
                holder.leftResultMatchMinTV = ((TextView) convertView.findViewById(R.id.leftResultMatchMinTV));
                holder.rightTopFooltballerTV = ((TextView) convertView.findViewById(R.id.rightTopFooltballerTV));

                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();


            final MatchEvent matchEvent = matchEvents.get(position);
            if (matchEvent != null) {
                if (matchEvent.minute != null)
                    holder.leftResultMatchMinTV.setText(matchEvent.minute + "");
                if (matchEvent.playerOneName != null)
                    holder.rightTopFooltballerTV.setText(matchEvent.playerOneName);
            }
            return convertView;
        }
        // Reached only for an id no branch handles, such as -1, and convertView is returned
        // unbound, possibly null.
        return convertView;
    }

    /**
     * One holder type serves all nine layouts. A given row's holder has only the fields its own
     * layout looked up, and the rest stay null.
     */
    private static class ViewHolder {

        /**
         * Set only for the half-time or full-time row, together with resultTV.
         */
        TextView halfTimeOrMSTV;
        TextView resultTV;

        /**
         * Holds either the minute or the score, depending on the row kind, as assigned in getView.
         */
        TextView leftResultMatchMinTV;
        TextView rightResultAndMatchMinTV;
        TextView leftTopFooltballerTV;

        TextView rightTopFooltballerTV;

        TextView leftBottomFooltballerTV;

        TextView rightBottomFooltballerTV;
    }
}
