/*
 * Base list adapter that keeps its rows in mData and calls notifyDataSetChanged after every change
 * so the list redraws. Subclasses supply getView.
 */
package com.brirolor.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class TcBaseAdapter<T> extends BaseAdapter {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Never null. setItems and addItems copy the elements into this list, so later changes to the
     * caller's list do not show here.
     */
    protected List<T> mData = new ArrayList<>();
    protected Context mContext;
    protected LayoutInflater mInflater;
    public TcBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context) ;
    }

    @Override
    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public void addItems(List<T> items) {
        // Appends after existing rows; a null list throws NullPointerException before any
        // notification is sent.
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        mData.clear();
        mData.addAll(items);
        notifyDataSetChanged();
    }
    public void clearItems() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when rows are added or removed in
        // front.
        return i;
    }

    @Override
    public abstract View getView(int i, View view, ViewGroup viewGroup);

    /**
     * Fills one argument into a string resource; for example, a resource "Total: %s" with "5"
     * gives "Total: 5".
     */
    public String strFormat(int resId, String string){
        String format = mContext.getResources().getString(resId);
        return String.format(format, string);
    }
}
