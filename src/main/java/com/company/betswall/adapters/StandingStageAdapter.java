/*
 * Shows each stage status as a row with a colored circle and the status name. Circle backgrounds
 * are picked by row position from a fixed set of drawables and repeat once the set is used up.
 */
package com.company.betswall.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.company.betswall.R;
import com.company.betswall.beans.response.GetStandingsPointsAndFormResponse;
import com.company.betswall.customcomponent.RobotoMediumTextView;

import java.util.List;

public class StandingStageAdapter extends RecyclerView.Adapter<StandingStageAdapter.ViewHolder> {

    /**
     * The order of this array decides which color each position receives.
     */
    private int [] STAGE_BACKGROUNDS = {
            R.drawable.standing_stage_circle1,
            R.drawable.standing_stage_circle2,
            R.drawable.standing_stage_circle3,
            R.drawable.standing_stage_circle4,
            R.drawable.standing_stage_circle5,
            R.drawable.standing_stage_circle6
    };
    /**
     * Must equal the length of STAGE_BACKGROUNDS; a larger value would index past the end of the
     * array.
     */
    private int MAX_STAGE = 6;

    private List<GetStandingsPointsAndFormResponse.Status> statusList;

    public StandingStageAdapter(List<GetStandingsPointsAndFormResponse.Status> statusList) {
        this.statusList = statusList;
    }

    @Override
    public int getItemCount() {
        return statusList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetStandingsPointsAndFormResponse.Status status = statusList.get(position);
        // Cycles the backgrounds by position, so position 7 gives 7 % 6 = 1 and uses
        // standing_stage_circle2.
        holder.viewIcon.setBackgroundResource(STAGE_BACKGROUNDS[position % MAX_STAGE]);
        holder.textName.setText(status.statusName);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.standing_stage_row, parent, false);

        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View viewIcon;
        public RobotoMediumTextView textName;

        public ViewHolder(View itemView) {
            super(itemView);

            viewIcon = itemView.findViewById(R.id.standing_fixture_header_icon);
            textName = (RobotoMediumTextView) itemView.findViewById(R.id.standing_fixture_header_text);
        }
    }
}
