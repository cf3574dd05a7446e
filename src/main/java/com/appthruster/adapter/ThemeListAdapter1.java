/*
 * Backs the theme catalogue's grid with a growing list of theme entries, each drawn as one text
 * cell holding its Id. addAll appends and refreshes, and getView reuses a recycled cell when the
 * grid passes one in.
 */
package com.appthruster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.appthruster.object.AppThemeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme catalogue's grid: one cell per theme, showing its Id.
 */
public class ThemeListAdapter1 extends BaseAdapter {
    Context context;
    ArrayList<AppThemeInfo.ThemeId> list = new ArrayList<>();

    public ThemeListAdapter1(Context context) {
        this.context = context;
    }

    /**
     * Appends without clearing, then tells the grid to redraw, so two calls with three themes each
     * leave six cells.
     */
    public void addAll(List<AppThemeInfo.ThemeId> themes) {
        list.addAll(themes);
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // simple_list_item_1 has a TextView as its root, so the new or recycled view can be cast
        // straight to TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).Id);
        return convertView;
    }
}
