/*
 * RecyclerView adapter for a list of apps, each shown with its name, its installed icon, and a
 * sound_on or sound_off image depending on its lock status. Tapping a row toggles its lock state.
 * Locking inserts a row into DataBase's "getapppackage" table, and unlocking deletes it. In both
 * cases DataBaseNew's flag is set to "1" or "0", a sound is optionally played, and getappList
 * rebuilds the whole list. getappList reads locked and unlocked apps from DataBaseNew, sorts each
 * group by name, marks the first item of each group as a header, and puts the locked group first.
 * setFilter swaps in a filtered copy of the data.
 */
package com.obtenor.washington.apps.passwordlock;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appthruster.object.PackageInfoClass;
import com.appthruster.utils.DataBase;
import com.appthruster.utils.DataBaseNew;
import com.appthruster.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AllAppListRecyclerview extends RecyclerView.Adapter<AllAppListRecyclerview.ViewHolder> {

    LayoutInflater inflater;
    /**
     * getappList sets these to one less than each section's size, so 3 locked apps give locked = 2
     * and an empty section gives -1.
     */
    int locked, app;
    /**
     * The currently displayed rows. getappList and setFilter replace this list as a whole.
     */
    protected ArrayList<PackageInfoClass> data = new ArrayList<>();
    DataBaseNew db;
    Activity ctx;

    private static final int TYPE_FEATURED = 1;
    private static final int TYPE_OTHER = 2;


    public AllAppListRecyclerview(Activity c, ArrayList<PackageInfoClass> d, int currentlockcount, int currentappcount) {

        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is kept as is, not copied, so removals made on a click also change the
        // caller's list until getappList swaps in a new one.
        data = d;
        locked = currentlockcount;
        app = currentappcount;
        ctx = c;
    }

    @Override
    public AllAppListRecyclerview.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                         int viewType) {
        // create a new view
        View v1 =  LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_all_item_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Any exception while binding is only logged, and the row keeps whatever was set before
        // the failure.
        try {

            Log.e("appname", data.get(position).getAppname()+"---"+position);
            viewHolder.txtappname.setText(data.get(position).getAppname());

            // Status true marks a locked app (see getappList), which gets the sound_on image.
            if (data.get(position).isStatus()) {
                viewHolder.tgonoff.setImageResource(R.drawable.sound_on);
            } else {
                viewHolder.tgonoff.setImageResource(R.drawable.sound_off);
            }
            Drawable icon = null;
            try {
                // getAppsIcon holds the package name (getappList sets it from the same column), so
                // this looks up the app's icon by package. If the package is not installed, the
                // icon stays null and the image is cleared.
                icon = ctx.getPackageManager().getApplicationIcon(data.get(position).getAppsIcon());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            viewHolder.imgicon.setImageDrawable(icon);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Toggle the lock state of the tapped app, then reload the list
        viewHolder.lout_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click branches on the item's current status: unlocked items take this branch
                // and get locked, locked items take the else branch.
                if (!data.get(position).isStatus()) {

                    // A sound plays only when the stored param_valid_sound value equals 1.
                    if (Utils.getFromUserDefaults1(ctx, "param_valid_sound") == 1) {
                        MediaPlayer mp = MediaPlayer.create(ctx, R.raw.lock_sound);
                        mp.start();
                        // Each tap creates its own MediaPlayer, which is released once playback
                        // completes.
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                player.release();
                            }
                        });
                    }
                    Toast.makeText(ctx, " Locked :" + data.get(position).getAppname(), Toast.LENGTH_SHORT).show();

                    ContentValues values = new ContentValues();
                    values.put("packagename", data.get(position).getAppsPackagename());
                    values.put("flag", "1");

                    DataBase db = new DataBase(ctx);
                    DataBaseNew db1 = new DataBaseNew(ctx);
                    db.open();
                    // A "getapppackage" row with flag "1" records the package as locked in
                    // DataBase.
                    long Id = db.insert("getapppackage",
                            values);
                    db.close();
                    db1.open();
                    // Sets the DataBaseNew flag to "1", which is what getPackageListUnique("1")
                    // reads back as locked.
                    db1.updateAppList(data.get(position).getAppsPackagename(),"1");
                    db1.close();
                    // The row is removed and the list rebuilt only when the insert did not return
                    // -1. Otherwise the list is left as is, even though DataBaseNew was already
                    // updated.
                    if (Id != -1) {
                        data.remove(position);
                        notifyDataSetChanged();
                        getappList(ctx);
                    }
                } else {
                    if (Utils.getFromUserDefaults1(ctx, "param_valid_sound") == 1) {
                        MediaPlayer mp = MediaPlayer.create(ctx, R.raw.lock_sound);
                        mp.start();
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                player.release();
                            }
                        });
                    }

                    Toast.makeText(ctx, data.get(position).getAppname() + " Unlocked", Toast.LENGTH_SHORT).show();
                    DataBase db = new DataBase(ctx);
                    DataBaseNew db1 = new DataBaseNew(ctx);
                    db.open();
                    // Matches only this package's rows whose flag is 1.
                    String where = "packagename='" + data.get(position).getAppsPackagename() + "' and flag=1";

                    db.delete("getapppackage", where);
                    db.close();
                    db1.open();
                    db1.updateAppList(data.get(position).getAppsPackagename(),"0");
                    db1.close();
                    // Unlocking rebuilds the list in every case, because the delete result is not
                    // checked.
                    data.remove(position);
                    notifyDataSetChanged();
                    getappList(ctx);
                }
            }
        });
    }

    /**
     * Rebuilds the full list from DataBaseNew. Cursor column 1 is the package name and column 3
     * the display name. Entries whose package name matches the stored "app_name" user default
     * (ignoring case) are skipped. For example, locked [A, B] and unlocked [C] become A(header
     * "1"), B(""), C(header "0").
     */
    public void getappList(Context context) {

        ArrayList<PackageInfoClass> listpackage = new ArrayList<PackageInfoClass>();
        ArrayList<PackageInfoClass> finalApp = new ArrayList<PackageInfoClass>();
        ArrayList<PackageInfoClass> listLocked = new ArrayList<PackageInfoClass>();
        ArrayList<String> headerLatter = new ArrayList<>();

        db = new DataBaseNew(context);
        db.open();
        Cursor cursor = db.getPackageListUnique("1");
        Cursor cursor1 = db.getPackageListUnique("0");

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // The comparison ignores case. Entries matching the stored "app_name" value
                    // are left out of the list.
                    if (!cursor.getString(1).equalsIgnoreCase(Utils.getFromUserDefaults(ctx, "app_name"))) {
                        PackageInfoClass packageinfo = new PackageInfoClass();

                        // app names are stored with '^' in place of apostrophes
                        packageinfo.setAppname(cursor.getString(3).replace("^", "'"));
                        packageinfo.setAppsPackagename(cursor.getString(1));
                        packageinfo.setAppsIcon(cursor.getString(1));
                        packageinfo.setStatus(true);

                        listLocked.add(packageinfo);

                    }
                }
                while (cursor.moveToNext());
            }

            Collections.sort(listLocked, new Comparator<PackageInfoClass>() {
                @Override
                public int compare(PackageInfoClass object1, PackageInfoClass object2) {
                    // compareTo is case-sensitive, so uppercase names sort first: "Zoom" comes
                    // before "amazon".
                    return object1.getAppname().compareTo(object2.getAppname());
                }
            });
        }

        cursor.close();

        if (cursor1.getCount() > 0) {
            if (cursor1.moveToFirst()) {
                do {
                    if (!cursor1.getString(1).equalsIgnoreCase(Utils.getFromUserDefaults(ctx, "app_name"))) {
                        PackageInfoClass packageinfo = new PackageInfoClass();
                        packageinfo.setAppname(cursor1.getString(3).replace("^", "'"));
                        packageinfo.setAppsPackagename(cursor1.getString(1));
                        packageinfo.setAppsIcon(cursor1.getString(1));
                        packageinfo.setStatus(false);

                        listpackage.add(packageinfo);


                    }
                } while (cursor1.moveToNext());
            }


            Collections.sort(listpackage, new Comparator<PackageInfoClass>() {
                @Override
                public int compare(PackageInfoClass object1, PackageInfoClass object2) {
                    return object1.getAppname().compareTo(object2.getAppname());
                }
            });
        }
        cursor1.close();
        db.close();

        // Only the first item of each section carries the section header
        if(listLocked.size()>0){
            for(int i=0;i < listLocked.size();i++){
                // headerLatter records which section headers have been handed out, so only the
                // first item of each section gets "1" or "0".
                if(!headerLatter.contains("1")){
                    headerLatter.add("1");
                    listLocked.get(i).setHeader("1");
                }
                else{
                  listLocked.get(i).setHeader("");
                }
                finalApp.add(listLocked.get(i));
            }
        }
        if(listpackage.size()>0){
            for(int j=0;j < listpackage.size();j++){
                if(!headerLatter.contains("0")){
                    headerLatter.add("0");
                    listpackage.get(j).setHeader("0");
                }
                else{
                    listpackage.get(j).setHeader("");
                }

                finalApp.add(listpackage.get(j));
            }
        }


        Log.e("app count", "" + finalApp.size() + listLocked.size() + "--" + listpackage.size());

        // Both counts are one less than the section size. An empty section yields -1.
        locked = listLocked.size() - 1;
        app = listpackage.size() - 1;

        // Rebuilds use this fresh list, so the removal made in the click handler only gives an
        // immediate change before the rebuild.
        data = finalApp;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds the views of one app row: name, lock-state image, icon, and the clickable container.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtappname;
        ImageView tgonoff;
        ImageView imgicon;
        LinearLayout lout_app;

        public ViewHolder(View v) {
            super(v);

            txtappname = v.findViewById(R.id.txtappname);
            imgicon = v.findViewById(R.id.imgicon);
            tgonoff = v.findViewById(R.id.tgOnOff);
            lout_app = v.findViewById(R.id.lout_app);
        }
    }

    /**
     * Holds only a header TextView, and onCreateViewHolder never creates it.
     */
    public static class ViewHolderSection extends RecyclerView.ViewHolder {
        TextView tvHeader;
        public ViewHolderSection(View v) {
            super(v);
            tvHeader = v.findViewById(R.id.tvHeader);
        }
    }

    /**
     * A null or empty filter result is ignored, so the current rows stay on screen. Otherwise the
     * models are copied into a new list, so later changes to models do not affect what is shown.
     */
    public void setFilter(ArrayList<PackageInfoClass> models) {
        if(models != null && models.size()>0){
            data = new ArrayList<>();
            data.addAll(models);
            notifyDataSetChanged();
        }
    }
}
