/*
 * Backs a list that shows one coupon followed by its comments. Row 0 is the coupon, drawn by a
 * CouponView, and every later row is the comment at that position minus one. Two view types let
 * the list recycle coupon rows and comment rows separately, and each row's ViewHolder tag keeps
 * its child views so a reused row skips the lookups. setData replaces both sources and
 * addDataToTop prepends comments, and each calls notifyDataSetChanged so visible rows are bound
 * again.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Comment;
import com.company.betswall.beans.classes.Coupon;
import com.company.betswall.customcomponent.CouponView;
import com.company.betswall.interfaces.OnCouponClickListener;
import com.company.betswall.interfaces.OnMatchClickListener;
import com.company.betswall.utils.ViewHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FeedDetailAdapter extends BaseAdapter {

    /**
     * These values must stay between 0 and getViewTypeCount() minus 1, because the list uses them
     * to index its recycle pools.
     */
    private static final int COUPON_ROW_TYPE = 0;
    private static final int COMMENT_ROW_TYPE = 1;

    /**
     * Must not be null whenever row 0 is bound, since getView reads post.couponLines.size() for
     * that row.
     */
    private Coupon post;
    private ArrayList<Comment> comments;
    private final LayoutInflater mInflater;
    private OnCouponClickListener onCouponClickListener;
    private CouponView.OnLoadCommentButtonClickListener onLoadCommentButtonClickListener;
    private OnMatchClickListener onCouponMatchClickListener;
    private Context context;

    public FeedDetailAdapter(Context context, ArrayList<Comment> comments, Coupon post, OnCouponClickListener onCouponClickListener, CouponView.OnLoadCommentButtonClickListener onLoadCommentButtonClickListener, OnMatchClickListener onCouponMatchClickListener) {

        this.context = context;
        mInflater = LayoutInflater.from(this.context);

        this.comments = comments;
        this.post = post;
        this.onCouponClickListener = onCouponClickListener;
        this.onLoadCommentButtonClickListener = onLoadCommentButtonClickListener;
        this.onCouponMatchClickListener = onCouponMatchClickListener;
    }

    /**
     * Inserts the new comments in front and keeps their order: with comments [C, D] and
     * futureCommentList [A, B] the list becomes [A, B, C, D], and each old comment moves down two
     * rows. The list held by the adapter is changed in place.
     */
    public void addDataToTop(ArrayList<Comment> futureCommentList) {
        this.comments.addAll(0, futureCommentList);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, which is two here.
        return 2;
    }

    @Override
    public int getCount() {
        // The extra row is the coupon, so an empty comment list still gives a count of 1 and shows
        // only the coupon; comments must not be null.
        return comments.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if(position==0){
            return post;
        }else{
            // the coupon occupies row 0, so comments are shifted by one
            return comments.get(position - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change for every comment after addDataToTop shifts the
        // rows.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        int type;
        if (position == 0)
            type = COUPON_ROW_TYPE;
        else
            type = COMMENT_ROW_TYPE;

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Comment rows only ever receive recycled views from comment rows, so the tag cast below
        // always finds a comment holder.
        if (getItemViewType(position) == COMMENT_ROW_TYPE) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, null);

                holder.commentTV = (TextView) convertView.findViewById(R.id.messageTV);
                holder.userNameTV = (TextView) convertView.findViewById(R.id.userNameTV);
                holder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
                holder.userPicImg = (ImageView) convertView.findViewById(R.id.userPicImg);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // A null comment entry clears the row's text.
            if(comments.get(position-1)!=null){
                if(comments.get(position-1).message!=null){
                    holder.commentTV.setText(comments.get(position-1).message);
                } else {
                    holder.commentTV.setText("");
                }

                if(comments.get(position-1).username!=null){
                    holder.userNameTV.setText(comments.get(position-1).username);
                } else {
                    holder.userNameTV.setText("");
                }

                if(comments.get(position-1).postDateTime!=null){
                    holder.timeTV.setText(comments.get(position-1).postDateTime);
                } else {
                    holder.timeTV.setText("");
                }

                // The image is 100 dp converted to pixels with the screen density, so a density of
                // 2.0 gives a 200 by 200 pixel image. A failure here is printed and the row is
                // still returned without it.
                try{
                    Picasso.with(context)
                            .load(R.drawable.hasan3)
                            .resize((int)(100* BetsWallApplication.metrics.density), (int)(100* BetsWallApplication.metrics.density))
                            .centerCrop()
                            .transform(new ViewHelper.RoundedTransformation())
                            .into(holder.userPicImg);
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                holder.commentTV.setText("");
                holder.userNameTV.setText("");
                holder.timeTV.setText("");
            }

        } else {
            // A recycled coupon row carries a holder with postView and lineCount set.
            ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
            // intilializeCoupons builds the line slots only once per CouponView, so a recycled
            // coupon row built for another line count is inflated again.
            if (holder == null || holder.lineCount != post.couponLines.size()) {
                convertView = mInflater.inflate(R.layout.feed_row2, null);

                holder = new ViewHolder();

                holder.postView = (CouponView) convertView.findViewById(R.id.feedView);
                holder.lineCount = post.couponLines.size();
                holder.postView.intilializeCoupons(holder.lineCount, true, false);

                convertView.setTag(holder);
            }
            // Binding runs on every call, including for reused views, so the row always shows the
            // current post and listeners.
            holder.postView.setData(post, onCouponClickListener, onCouponMatchClickListener);
        }

        return convertView;
    }

    /**
     * Used by both row types: comment rows fill the text and image fields, and coupon rows fill
     * postView and lineCount, which records the line count its CouponView was built for.
     */
    static class ViewHolder {

        TextView commentTV, userNameTV, timeTV;
        ImageView userPicImg;
        CouponView postView;
        int lineCount;
    }

    /**
     * Replaces both references outright rather than merging, so a later addDataToTop changes the
     * list passed here.
     */
    public void setData(ArrayList<Comment> comments, Coupon post) {
        this.comments = comments;
        this.post = post;
        notifyDataSetChanged();
    }
}
