package com.company.betswall.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import com.company.betswall.interfaces.OnEndlessListener;

/**
 * Wraps a list adapter and, while keepOnAppending is set, adds a pending row after its rows. When
 * the pending row is shown, the next page is asked for once: through the OnEndlessListener (the
 * given one, or else the Context when it is one). The owner answers by adding the rows to the
 * wrapped adapter, setting pendingView to null and calling setKeepOnAppending.
 */
public abstract class EndlessAdapter extends BaseAdapter {

    private static final String DEBUG_TAG = "BetsWall" + EndlessAdapter.class.getSimpleName();

    /**
     * The pending row while a page is asked for; null means the next showing of the row asks again.
     */
    public View pendingView;

    private final Context context;
    private final ListAdapter wrapped;
    private final String type;
    private final OnEndlessListener onEndlessListener;
    private boolean keepOnAppending;

    /**
     * @param pendingResource every caller passes -1; the pending row is a progress spinner
     * @param type            name of the paged list, for the log
     * @param pendingText     every caller passes null
     * @param pendingBackground every caller passes null
     * @param onEndlessListener asked for the next page; null falls back to context
     */
    public EndlessAdapter(Context context, ListAdapter wrapped, int pendingResource, boolean keepOnAppending,
            String type, Object pendingText, Object pendingBackground, OnEndlessListener onEndlessListener) {
        this.context = context;
        this.wrapped = wrapped;
        this.keepOnAppending = keepOnAppending;
        this.type = type;
        if (onEndlessListener == null && context instanceof OnEndlessListener) {
            onEndlessListener = (OnEndlessListener) context;
        }
        this.onEndlessListener = onEndlessListener;

        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * The callers override these two; pages come through the OnEndlessListener, so neither is called.
     */
    protected abstract boolean cacheInBackground() throws Exception;

    protected abstract void appendCachedData();

    public void setKeepOnAppending(boolean keepOnAppending) {
        boolean changed = this.keepOnAppending != keepOnAppending;
        this.keepOnAppending = keepOnAppending;
        if (changed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return wrapped.getCount() + (keepOnAppending ? 1 : 0);
    }

    private boolean isPendingRow(int position) {
        return position >= wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return isPendingRow(position) ? null : wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isPendingRow(position) ? -1 : wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isPendingRow(position) ? AdapterView.ITEM_VIEW_TYPE_IGNORE : wrapped.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isPendingRow(position) && wrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isPendingRow(position)) {
            return wrapped.getView(position, convertView, parent);
        }

        if (pendingView == null) {
            pendingView = getPendingView();
            requestNextPage();
        }
        return pendingView;
    }

    private void requestNextPage() {
        Log.d(DEBUG_TAG, "Next page of " + type);
        onEndlessListener.onRequest();
    }

    private View getPendingView() {
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER);
        row.setPadding(padding, padding, padding, padding);
        row.addView(new ProgressBar(context));
        return row;
    }
}
