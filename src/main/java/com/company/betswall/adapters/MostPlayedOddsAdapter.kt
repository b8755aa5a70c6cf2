/*
 * Feeds a RecyclerView from a mixed list in which coupon lines become odds rows and ready-made
 * LinearLayouts become ad slots. getItemViewType picks the row type from the runtime class of each
 * entry, and onCreateViewHolder inflates the matching layout. onBindViewHolder then either fills
 * the odds row or moves the ad view into the slot. Item count and binding read only the list given
 * to the secondary constructor. Tapping an odds row opens the match detail screen for that match.
 */
package com.company.betswall.adapters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.company.betswall.MatchDetailActivity
import com.company.betswall.R
import com.company.betswall.beans.classes.BwCouponLine
import com.company.betswall.constants.DateConstants
import com.company.betswall.customcomponent.OddsLayout
import com.squareup.picasso.Picasso

class MostPlayedOddsAdapter(private val bwCouponLines: Array<BwCouponLine>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds BwCouponLine entries and LinearLayout ad views in display order; an entry of any other
     * type gets an odds row that binding leaves unfilled.
     */
    private lateinit var bwCouponLineViews: List<Any>

    companion object {

        private const val TYPE_AD = 1

        private const val TYPE_ODD = 2
    }

    /**
     * Sets the lateinit list; built through the primary constructor alone, getItemCount and
     * binding would throw UninitializedPropertyAccessException.
     */
    constructor(bwCouponLines: Array<BwCouponLine>, bwCouponLineView: List<Any>) : this(bwCouponLines){
        bwCouponLineViews = bwCouponLineView
    }

    /**
     * Looks up the row's subviews once per inflated row, so binding does no findViewById calls;
     * context is kept for string lookup, image loading and starting activities.
     */
    class MostPlayedOddsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val context: Context = view.context
        val homeTextView: TextView = view.findViewById(R.id.mostPlayedOddsRow_coupon_home_team_text)
        val awayTextView: TextView = view.findViewById(R.id.mostPlayedOddsRow_coupon_away_team_text)
        val oddValueTextView: TextView = view.findViewById(R.id.mostPlayedOddsRow_coupon_odd_text)
        val predictTextView: TextView = view.findViewById(R.id.mostPlayedOddsRow_coupon_predict_text)
        val matchMinuteTextView: TextView = view.findViewById(R.id.mostPlayedOddsRow_country_match_start_time_text)
        val matchDateTextView: TextView = view.findViewById(R.id.mostPlayedOddsRow_country_match_start_date_text)
        val rateTextView: TextView = view.findViewById(R.id.mostPlayedOddsRow_probability_text_input)
        val imageLeagueFlag: ImageView = view.findViewById(R.id.mostPlayedOddsRow_country_flag_image)
        val sportTypeImage: ImageView = view.findViewById(R.id.imageViewSportTypeMostPlayedOdds)
        val number: TextView = view.findViewById(R.id.mostPlayedOdds_number)
        val root: LinearLayout = view.findViewById(R.id.mostPlayedOddsRow_layout)
    }

    /**
     * Holds no references of its own; its itemView is the container that receives an ad view at
     * bind time.
     */
    class AdViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return bwCouponLineViews.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View
        // Every view type other than TYPE_AD gets the odds row layout.
        if (viewType == TYPE_AD) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.layout_ad_large, parent, false)
            return AdViewHolder(view)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.most_played_odds_row, parent, false)
            return MostPlayedOddsViewHolder(view)
        }
    }

    // Ad rows are stored in the list as ready-made LinearLayouts
    override fun getItemViewType(position: Int): Int {
        return if (bwCouponLineViews[position] is LinearLayout) TYPE_AD else TYPE_ODD
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val itemView = bwCouponLineViews[i]
        if (itemView is BwCouponLine) {
            var homeTeam = itemView.homeTeam
            var awayTeam = itemView.awayTeam
            (holder as MostPlayedOddsViewHolder).homeTextView.text = if (homeTeam.length > 12) homeTeam.substring(0, 12) + "." else homeTeam
            holder.awayTextView.text = if (awayTeam.length > 12) awayTeam.substring(0, 12) + "." else awayTeam
            holder.oddValueTextView.text = itemView.oddValue
            holder.predictTextView.text = OddsLayout.getRateTitle(holder.context, itemView.oddName)
            holder.matchMinuteTextView.text = DateConstants.epochToTime(itemView.matchDateTime)
            holder.matchDateTextView.text = DateConstants.epochToDateOnlyShort(itemView.matchDateTime)
            // The rate is shown after a percent sign, so a rate of 65 reads "%65".
            holder.rateTextView.text = "%" + itemView.rate
            // The flag loads asynchronously from a fixed base address joined with the line's flag
            // file name.
            Picasso.with(holder.context)
                    .load("https://ws.app.example/images/countryflags/" + itemView.flagImgUrl)
                    .into(holder.imageLeagueFlag)
            // Visibility is set in both branches because recycled rows keep their previous state;
            // an empty sport type hides the icon, "1" shows the f drawable and any other value
            // shows b.
            if (itemView.sType.length == 0) holder.sportTypeImage.visibility = View.GONE
            else {
                holder.sportTypeImage.visibility = View.VISIBLE
                holder.sportTypeImage.setImageResource(if (itemView.sType == "1") R.drawable.f else R.drawable.b)
            }
            // Numbers are 1-based adapter positions, so ad entries also count, and the odds row
            // after one ad at position 0 shows "2.".
            holder.number.text = "${i + 1}."
            // The listener is replaced on every bind, so a recycled row opens the match it
            // currently shows.
            holder.root.setOnClickListener({
                var intent = Intent(holder.context, MatchDetailActivity::class.java)
                val extras = Bundle()
                // The match id travels as a Serializable extra under the key "matchId".
                extras.putSerializable("matchId", itemView.matchId)
                intent.putExtras(extras)
                holder.context.startActivity(intent)
            })
        } else if (itemView is LinearLayout) {
            val holder = holder as AdViewHolder
            var viewGroup = holder.itemView as ViewGroup
            // A recycled slot may still hold an earlier ad, so it is emptied before the new one is
            // added.
            if (viewGroup.childCount > 0) {
                viewGroup.removeAllViews()
            }
            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so the ad is first detached from any slot that showed it before.
            if (itemView.parent != null) {
                (itemView.parent as ViewGroup).removeView(itemView)
            }
            viewGroup.addView(itemView)
        }
    }
}
