/*
 * Feeds a ListView with one mixed list of ranked users and ad views. The constructor, setData and
 * addData pass the Rank data through AdViewHelper, and every position-based method reads the
 * entries it returns. getItemViewType tells the two kinds apart by whether an entry is a
 * LinearLayout. Ad entries are handed back as their own view. Rank entries are bound into a
 * recycled list_row showing name, rank, points and three Picasso-loaded images, and a click on
 * such a row passes its Rank to the OnRankClickListener.
 */
package com.company.betswall.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Rank;
import com.company.betswall.interfaces.OnRankClickListener;
import com.company.betswall.utils.AdViewHelper;
import com.company.betswall.utils.BetsWallUtils;
import com.company.betswall.utils.ViewHelper;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ListsAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private Context context;
    private List<Rank> listData;
    private OnRankClickListener onUserClickListener;
    /**
     * Holds both kinds of entry in display order. Any entry that is not a LinearLayout is cast to
     * Rank in getView, so only those two kinds may be placed here.
     */
    private List list;
    private final AdRequest adRequest;
    private final ListView listView;

    /**
     * These values double as ListView view-type ids, so they must stay within 0 to
     * getViewTypeCount() - 1.
     */
    private static final int TYPE_AD = 0;
    private static final int TYPE_ITEM = 1;


    public ListsAdapter(ListView listview, Context context, List<Rank> listData,OnRankClickListener onUserClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.listData = listData;
        this.list = new ArrayList();
        // The helper receives the ListView as well as the data, and its result, not listData,
        // decides every position and count.
        list.addAll(AdViewHelper.addAdViewToRecyclerViewBestTips(listview, listData));
        this.onUserClickListener=onUserClickListener;
        adRequest = new AdRequest.Builder().build();
        listView = listview;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows are added or replaced.
        return position;
    }

    public void setData(ArrayList<Rank> listData) {
        this.listData = listData;
        // Clearing first also drops the old ad views, so the new data starts a fresh mixed list.
        list.clear();
        list.addAll(AdViewHelper.addAdViewToRecyclerViewBestTips(listView, listData));
        notifyDataSetChanged();
    }


    public void addData(ArrayList<Rank> listData) {
        // Only the new batch goes through the helper and its result is appended after the existing
        // entries, so ads are placed relative to that batch alone.
        list.addAll(AdViewHelper.addAdViewToRecyclerViewBestTips(listView, listData));
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        if (list.get(position) instanceof LinearLayout)
            return TYPE_AD;
        else
            return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two ids getItemViewType returns, because ListView keeps recycled rows per
        // type and only hands a row back for the same type.
        return 2;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_ITEM) {

            final ViewHolder holder;

            // A null convertView means there is no item row to reuse, so one is inflated and its
            // child views are cached in a ViewHolder tag. Because of the view types, a reused row
            // here always comes from an earlier item row.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.list_row, null);
                holder = new ViewHolder();
                holder.userNameTV=((TextView) convertView.findViewById(R.id.userNameTV));
                holder.userRankingTV=((TextView) convertView.findViewById(R.id.userRankingTV));
                holder.userPointTV=((TextView) convertView.findViewById(R.id.userPointTV));
                holder.userPicImg=((ImageView) convertView.findViewById(R.id.userPicImg));
                holder.userCountryImg=((ImageView) convertView.findViewById(R.id.userCountryImg));
                holder.userTeamImg=((ImageView) convertView.findViewById(R.id.userTeamImg));
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            final Rank user = (Rank) list.get(position);

            // For a null entry nothing is rebound, so a reused row keeps the previous user's text,
            // images and click listener.
            if (user != null) {
                if(user.username!=null)
                    holder.userNameTV.setText(user.username);
                else
                    holder.userNameTV.setText("");
                // The fallback is the position in the mixed list, which counts ad rows too, not
                // the user's place among users.
                if(user.rankNo!=null && !user.rankNo.equals(""))
                    holder.userRankingTV.setText(user.rankNo);
                else
                    holder.userRankingTV.setText(position+"");
                if(user.value!=null && !user.value.equals(""))
                    holder.userPointTV.setText(BetsWallUtils.formatBwPoint(user.value));
                else
                    holder.userPointTV.setText("");

                try {
                    // Images are requested at 80 dp converted to pixels with the screen density,
                    // e.g. 80 × 2.0 = 160 px square. Each load sits in its own try, so a failure
                    // on one image still lets the other loads and the click listener run.
                    Picasso.with(context).load("https://ws.scoreboard.example/images/profile/"+user.fuserId+".png")
                            .resize((int) (80 * BetsWallApplication.metrics.density), (int) (80 * BetsWallApplication.metrics.density))
                            .transform(new ViewHelper.RoundedTransformation())
                            .placeholder(R.drawable.user_male)
                            .placeholder(R.drawable.user_male).into(holder.userPicImg);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Picasso.with(context).load("https://ws.scoreboard.example/images/" + user.teamImgUrl)
                            .resize((int) (80 * BetsWallApplication.metrics.density), (int) (80 * BetsWallApplication.metrics.density))
                            .centerCrop()
                            .transform(new ViewHelper.RoundedTransformation())
                            .into(holder.userTeamImg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Picasso.with(context).load("https://ws.scoreboard.example/images/countryflags/" + user.countryImgUrl)
                            .resize((int) (80 * BetsWallApplication.metrics.density),  (int) (80 * BetsWallApplication.metrics.density))
                            .centerCrop()
                            .transform(new ViewHelper.RoundedTransformation())
                            .into(holder.userCountryImg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener is replaced on every bind, so a recycled row always reports the
                // Rank it currently shows. With no OnRankClickListener the click is ignored.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            if(onUserClickListener!=null)
                                onUserClickListener.onClicked(user);
                    }
                });
            }

            return convertView;
        } else {
            // Ad entries are already views, so they are returned as they are and convertView is
            // not used for them.
            return (View) list.get(position);
        }
    }

    /**
     * Caches the six child views of list_row so findViewById runs only when a row is inflated.
     */
    private static class ViewHolder {
        TextView userNameTV,userRankingTV,userPointTV;
        ImageView userPicImg,userCountryImg,userTeamImg;
    }
}
