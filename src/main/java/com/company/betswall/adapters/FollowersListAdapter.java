/*
 * Backs a list of users with rows that show a name, a round profile picture loaded by user id, and
 * a follow and a break-follow button. Rows are appended with addData or replaced with setData, and
 * getView binds each row through a cached ViewHolder. Button taps don't change follow state here:
 * they hand the user, a "1" or "0" flag and both button views to UpdateFollowingsListener. A tap
 * elsewhere on the row passes the user id to OnUserClickListener. Which button shows is decided
 * only when isOwnSelf is true, from the request type and the user's followed field.
 */
package com.company.betswall.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.beans.classes.User;
import com.company.betswall.interfaces.OnUserClickListener;
import com.company.betswall.utils.ViewHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FollowersListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * When false, getView never touches the buttons' visibility, so they stay as the row layout or
     * an earlier binding left them.
     */
    private final boolean isOwnSelf;
    public OnUserClickListener onUserClickListener;
    public UpdateFollowingsListener updateFollowingsListener;
    private ArrayList<User> listData = new ArrayList<>();
    private Context context;
    /**
     * Request type given at construction; any non-zero value marks every row as already followed,
     * while 0 makes the choice per user.
     */
    private int type;

    public FollowersListAdapter(Context context, UpdateFollowingsListener updateFollowingsListener,
                                OnUserClickListener onUserClickListener, int requestType, boolean isOwnSelf) {
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
        this.onUserClickListener = onUserClickListener;
        this.updateFollowingsListener = updateFollowingsListener;
        this.type = requestType;
        this.isOwnSelf = isOwnSelf;
    }

    /**
     * Appends to the current rows rather than replacing them, then asks the list to redraw.
     */
    public void addData(ArrayList<User> users) {
        listData.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.listData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.listData.get(position);
    }

    /**
     * The id is the row index, so it doesn't stay with a user when rows are replaced or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the userId of the last row, or null when there are no rows; the null check on
     * listData matters because setData stores whatever list reference it is given.
     */
    public String getLastUserId() {
        if (listData != null && !listData.isEmpty()) {
            return listData.get(listData.size() - 1).userId;
        } else {
            return null;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, which is why the lint warning is suppressed; the holder
            // is then stored as the view's tag so recycled rows skip the findViewById lookups.
            convertView = mInflater.inflate(R.layout.followers_list_row, null);
            holder = new ViewHolder();
            holder.userNameTV = (TextView) convertView.findViewById(R.id.userNameTV);
            holder.followBtn = (LinearLayout) convertView.findViewById(R.id.followBtn);
            holder.breakFollowBtn = (LinearLayout) convertView.findViewById(R.id.breakFollowBtn);
            holder.userPicImg = (ImageView) convertView.findViewById(R.id.userPicImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final User user = listData.get(position);
        if (user != null) {
            if (isOwnSelf) {
                // For example, type 0 with an empty followed field gives false and shows the
                // follow button; type 0 with a non-empty followed field, or type 1 with any field,
                // gives true and shows the break-follow button.
                boolean isFriendNow = type != 0 || !TextUtils.isEmpty(user.followed);
                if (isFriendNow) {
                    holder.followBtn.setVisibility(View.GONE);
                    holder.breakFollowBtn.setVisibility(View.VISIBLE);
                } else {
                    holder.breakFollowBtn.setVisibility(View.GONE);
                    holder.followBtn.setVisibility(View.VISIBLE);
                }
            }

            if (user.username != null) {
                holder.userNameTV.setText(user.username);
            }

            //set profile picture
            try {
                // The picture is resized to 100 density-independent units in pixels, e.g. 200 by
                // 200 at density 2.0; the same drawable serves as placeholder and error image, and
                // any exception here is only printed so the row still binds.
                Picasso.with(context)
                        .load("https://ws.sportsapp.example/images/profile/" + user.userId + ".png")
                        .resize((int) (BetsWallApplication.metrics.density * 100.0F),
                                (int) (BetsWallApplication.metrics.density * 100.0F))
                        .placeholder(R.drawable.user_male)
                        .error(R.drawable.user_male)
                        .transform(new ViewHelper.RoundedTransformation())
                        .into(holder.userPicImg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Listeners are set anew on every bind because the row view is recycled; each closure
            // holds the user and holder of this position, so a tap reports the row currently
            // shown.
            holder.followBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    updateFollowingsListener.onUpdated(
                            user.username,
                            user.userId,
                            "1",
                            holder.followBtn,
                            holder.breakFollowBtn);
                }
            });

            holder.breakFollowBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    updateFollowingsListener.onUpdated(
                            user.username,
                            user.userId,
                            "0",
                            holder.followBtn,
                            holder.breakFollowBtn);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserClickListener.onClicked(user.userId);
                }
            });
        }
        return convertView;
    }

    /**
     * Stores the given list itself instead of copying into it, so the adapter then shares the
     * caller's list and a later addData appends into that same list.
     */
    public void setData(ArrayList<User> users) {
        listData = users;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        ImageView userPicImg;
        TextView userNameTV;
        LinearLayout followBtn, breakFollowBtn;
    }

    public interface UpdateFollowingsListener {
        /**
         * st is "1" when the follow button was tapped and "0" for the break-follow button; btn and
         * btn2 are the row's follow and break-follow views, in that order.
         */
        void onUpdated(String username, String userId, String st, LinearLayout btn, LinearLayout btn2);
    }
}
