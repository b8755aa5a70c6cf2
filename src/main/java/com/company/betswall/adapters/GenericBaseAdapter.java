package com.company.betswall.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;

import com.company.betswall.interfaces.SpeedScrollListener;

import java.util.List;

/**
 * List adapter whose rows animate when they first appear. Subclasses set the interpolator in
 * defineInterpolator and build and animate each row in getAnimatedView, using the fields below.
 */
public abstract class GenericBaseAdapter extends BaseAdapter {

    protected final Context context;
    protected final SpeedScrollListener scrollListener;
    protected final List<? extends Object> data;

    /**
     * Positions that have already been animated.
     */
    protected final SparseBooleanArray positionsMapper = new SparseBooleanArray();
    protected int previousPostition = -1;
    protected double speed;
    protected long animDuration;
    protected Interpolator interpolator;
    protected View v;
    /**
     * Screen height in px; rows start this far below their place.
     */
    protected int height;

    public GenericBaseAdapter(Context context, SpeedScrollListener scrollListener, List<? extends Object> data) {
        this.context = context;
        this.scrollListener = scrollListener;
        this.data = data;
        this.height = context.getResources().getDisplayMetrics().heightPixels;
        defineInterpolator();
    }

    protected abstract void defineInterpolator();

    public abstract View getAnimatedView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getAnimatedView(position, convertView, parent);
    }
}
