/*
 * Binds the first-run list's rows on top of AllAppListRecyclerview and adds section labels. A
 * row's header value decides whether its label shows. Its app name decides whether the app part
 * shows and whether the base binding runs.
 */
package com.appthruster.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.appthruster.object.PackageInfoClass;
import com.obtenor.washington.apps.passwordlock.AllAppListRecyclerview;
import com.obtenor.washington.apps.passwordlock.R;

import java.util.ArrayList;

/**
 * The first-run list: AllAppListRecyclerview with each section's label over the row that starts
 * it. A row with no app name is only a label.
 */
public class MyAdapter extends AllAppListRecyclerview {

    public MyAdapter(Activity c, ArrayList<PackageInfoClass> d, int currentlockcount, int currentappcount) {
        super(c, d, currentlockcount, currentappcount);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String header = data.get(position).getHeader();
        TextView tvHeader = holder.itemView.findViewById(R.id.tvHeader);
        // Only "1" and "0" show the label, and any other header, null included, hides it. The text
        // is set either way: "1" gives "Locked apps" and anything else gives "Unlocked apps".
        tvHeader.setVisibility("1".equals(header) || "0".equals(header) ? View.VISIBLE : View.GONE);
        tvHeader.setText("1".equals(header) ? "Locked apps" : "Unlocked apps");
        boolean isApp = data.get(position).getAppname() != null;
        holder.itemView.findViewById(R.id.lout_app).setVisibility(isApp ? View.VISIBLE : View.GONE);
        if (isApp) {
            // The base binding runs only for rows with an app name, so label-only rows never reach
            // it.
            super.onBindViewHolder(holder, position);
        }
    }
}
