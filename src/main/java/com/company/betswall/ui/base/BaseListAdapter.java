package com.company.betswall.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A base list adapter. Is responsible for managing the associated data for
 * the view and inflating the corresponding view items.
 *
 * @param <T>
 *            The underlying type of data the adapter is working with.
 */
public class BaseListAdapter<T> extends BaseAdapter {

    /**
     * The context in which the adapter is used.
     */
    private final Context mContext;

    /**
     * The items being managed by the adapter.
     */
    private final List<T> mObjects = new ArrayList<>();


    /**
     * A lock used to modify the content of mObjects. Any write operation
     * performed on the list should be synchronized on this lock.
     */
    private final Object mLock = new Object();
    /**
     * The resource ID for the view in which the data would be inflated.
     */
    private final int mResource;

    /**
     * Constructor
     *
     * @param context
     *            The current context.
     * @param resource
     *            The resource ID for the view to be inflated.
     */
    public BaseListAdapter(final Context context, final int resource) {

        mContext = context;
        mResource = resource;
    }

    /**
     * Hook for a main-thread check; it does nothing.
     */
    private void checkOnMainThread() {
    }

    /**
     * Removes all the elements in the internal data object.
     */
    public void clear() {
        synchronized (mLock) {
            mObjects.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Return the context the adapter was created for.
     *
     * @return The context the adapter was created for.
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(final int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Returns the position of the specified item in the array.
     *
     * @param item
     *            The item to retrieve the position of.
     *
     * @return The position of the specified item.
     */
    public int getPosition(final T item) {
        return mObjects.indexOf(item);
    }

    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup parent) {

        return convertView == null ? LayoutInflater
                .from(mContext).inflate(
                        mResource, parent, false) : convertView;
    }

    /**
     * Inserts the specified object at the specified index in the array. A null
     * object is ignored.
     *
     * @param object
     *            The object to insert into the array.
     * @param index
     *            The index at which the object must be inserted.
     */
    public void insert(final T object, final int index) {

        if (object == null) {
            return;
        }

        synchronized (mLock) {
            mObjects.add(index, object);
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        checkOnMainThread();
        super.notifyDataSetChanged();

    }

    /**
     * Removes the specified object from the array.
     *
     * @param object
     *            The object to remove.
     */
    public void remove(final T object) {
        if (object == null) {
            return;
        }
        synchronized (mLock) {
            mObjects.remove(object);
        }
        notifyDataSetChanged();
    }
    /**
     * Sorts this adapter with the given comparator.
     *
     * @param comparator
     */
    public void sort(final Comparator<? super T> comparator) {

        synchronized (mLock) {
            Collections.sort(mObjects, comparator);
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces the current objects with the ones passed as the parameter.
     * A null or empty list is ignored.
     *
     * @param objects
     *            Objects contained in the Collection {@link java.util.List}
     *            implementation
     */
    public void updateObjects(final List<T> objects) {

        if (objects == null) {
            return;
        }

        if (objects.isEmpty()) {
            return;
        } else {
            synchronized (mLock) {
                mObjects.clear();
                mObjects.addAll(objects);
            }

        }
        notifyDataSetChanged();

    }

}
