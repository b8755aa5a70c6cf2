package com.company.betswall.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.company.betswall.interfaces.OnEndlessListener;

/**
 * Wraps a list adapter and, while keepOnAppending is set, adds a pending row after its rows. When
 * the pending row is shown, the next page is asked for once: through the OnEndlessListener (the
 * given one, or else the Context when it is one). The owner answers by adding the rows to the
 * wrapped adapter, setting pendingView to null and calling setKeepOnAppending. Without a listener,
 * cacheInBackground runs off the main thread and appendCachedData after it; its result becomes
 * keepOnAppending.
 */
public abstract class EndlessAdapter extends BaseAdapter {

	private static final String DEBUG_TAG = "BetsWall" + EndlessAdapter.class.getSimpleName();

	/**
	 * The pending row while a page is asked for; null means the next showing of the row asks again.
	 */
	public View pendingView;

	private final Context context;
	private final ListAdapter wrapped;
	private final int pendingResource;
	private final String type;
	private final String pendingText;
	private final Drawable pendingBackground;
	private final OnEndlessListener onEndlessListener;
	private boolean keepOnAppending;

	/**
	 * @param pendingResource layout of the pending row, or -1 for a progress spinner
	 * @param type            name of the paged list, for the log
	 * @param pendingText     text beside the spinner of the default pending row, may be null
	 * @param pendingBackground background of the default pending row, may be null
	 * @param onEndlessListener asked for the next page; null falls back to context
	 */
	public EndlessAdapter(Context context, ListAdapter wrapped, int pendingResource, boolean keepOnAppending,
			String type, String pendingText, Drawable pendingBackground, OnEndlessListener onEndlessListener) {
		this.context = context;
		this.wrapped = wrapped;
		this.pendingResource = pendingResource;
		this.keepOnAppending = keepOnAppending;
		this.type = type;
		this.pendingText = pendingText;
		this.pendingBackground = pendingBackground;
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
	 * Loads the next page off the main thread, used only when there is no OnEndlessListener.
	 *
	 * @return whether more pages may follow
	 */
	protected abstract boolean cacheInBackground() throws Exception;

	/**
	 * Adds what cacheInBackground loaded to the wrapped adapter, on the main thread.
	 */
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
			pendingView = getPendingView(parent);
			requestNextPage();
		}
		return pendingView;
	}

	private void requestNextPage() {
		Log.d(DEBUG_TAG, "Next page of " + type);
		if (onEndlessListener != null) {
			onEndlessListener.onRequest();
		} else {
			new AppendTask().execute();
		}
	}

	private View getPendingView(ViewGroup parent) {
		if (pendingResource != -1) {
			return LayoutInflater.from(context).inflate(pendingResource, parent, false);
		}

		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(context);
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		row.setGravity(Gravity.CENTER);
		row.setPadding(padding, padding, padding, padding);
		if (pendingBackground != null) {
			row.setBackgroundDrawable(pendingBackground);
		}
		row.addView(new ProgressBar(context));
		if (pendingText != null) {
			TextView textView = new TextView(context);
			textView.setText(pendingText);
			textView.setPadding(padding, 0, 0, 0);
			row.addView(textView);
		}
		return row;
	}

	private class AppendTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				return cacheInBackground();
			} catch (Exception e) {
				Log.w(DEBUG_TAG, "Next page of " + type + " could not be loaded", e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean more) {
			appendCachedData();
			pendingView = null;
			keepOnAppending = more;
			notifyDataSetChanged();
		}
	}
}
