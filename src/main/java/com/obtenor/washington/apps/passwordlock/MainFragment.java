/*
 * Builds the home-screen list of apps recorded in the local database, with locked apps first and
 * unlocked ones after, each group sorted by name, and filters that list as the user types in the
 * search box. onCreateView inflates the layout, then init binds the views and calls getappList,
 * which fills finalApp and sets the adapter before click attaches the listeners, so the search
 * listener finds a loaded list. Three tiles open FragmentLoaderActivity with a pos extra of 0, 1
 * or 2, and the fourth opens SettingActivity. A non-empty query hides the tiles and shows matching
 * apps; clearing the query restores both.
 */
package com.obtenor.washington.apps.passwordlock;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.appthruster.object.PackageInfoClass;
import com.appthruster.utils.DataBaseNew;
import com.appthruster.utils.Utils;
import com.newdata.FragmentLoaderActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainFragment  extends Fragment{
    private View view;
    private LinearLayout photo_layout, video_layout, theme_layout, setting_layout;
    private RecyclerView allapp_recyclerview;
    private EditText search_editext;
    LinearLayout top_layout;
    private AllAppListRecyclerview allAppListRecyclerview;
    DataBaseNew db;
    /**
     * finalApp is the shown list: the listLocked entries followed by the listpackage entries.
     */
    ArrayList<PackageInfoClass> listpackage, finalApp, listLocked;
    /**
     * Records which section markers ("1" for locked, "0" for unlocked) have already been given
     * out, so only the first item of each section gets one.
     */
    ArrayList<String> headerLatter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.mainfragment,container, false);
        init();
        click();
        return view;
    }

    public void init(){
        top_layout=view.findViewById(R.id.top_option_layout);
        photo_layout=view.findViewById(R.id.photo_layout);
        video_layout=view.findViewById(R.id.video_layout);
        theme_layout=view.findViewById(R.id.theme_layout);
        setting_layout=view.findViewById(R.id.setting_layout);
        search_editext=view.findViewById(R.id.search_editext);
        allapp_recyclerview=view.findViewById(R.id.allapp_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        allapp_recyclerview.setLayoutManager(linearLayoutManager);
        db=new DataBaseNew(getActivity());
        getappList(getActivity());
    }

    public void click(){
        photo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ii=new Intent(getActivity(),FragmentLoaderActivity.class);
                ii.putExtra("pos",0);
                startActivity(ii);
            }
        });
        video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ii=new Intent(getActivity(),FragmentLoaderActivity.class);
                ii.putExtra("pos",1);
                startActivity(ii);
            }
        });
        theme_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ii=new Intent(getActivity(),FragmentLoaderActivity.class);
                ii.putExtra("pos",2);
                startActivity(ii);
            }
        });
        setting_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ii=new Intent(getActivity(),SettingActivity.class);
                startActivity(ii);
            }
        });
        search_editext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text restores the full list: finalApp is replaced by a shallow copy
                // holding the same items, and that copy is handed to the adapter.
                if(s.toString().equals("")) {
                    top_layout.setVisibility(View.VISIBLE);
                    ArrayList<PackageInfoClass> data = new ArrayList<>();

                    if (finalApp.size() != 0) {
                        for (int i = 0; i < finalApp.size(); i++) {
                            data.add(finalApp.get(i));
                        }
                        finalApp = data;
                    }

                    if(finalApp.size()>0)
                        allAppListRecyclerview.setFilter(finalApp);
                }else{
                    top_layout.setVisibility(View.GONE);
                    // Filtering always starts from the full finalApp, not from the last result, so
                    // each keystroke searches every app.
                    if (finalApp != null && finalApp.size() > 0) {
                        ArrayList<PackageInfoClass> filteredModelList = filter(finalApp, s.toString());
                        allAppListRecyclerview.setFilter(filteredModelList);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Case-insensitive substring match on the app name that keeps list order, e.g. query "Map"
     * keeps "Google Maps". An exception, such as one from a null name, stops the loop and returns
     * the matches found so far.
     */
    private ArrayList<PackageInfoClass> filter( ArrayList<PackageInfoClass> models, String query) {
        query = query.toLowerCase();

        ArrayList<PackageInfoClass> filteredModelList = new ArrayList<>();
        try {
            for (PackageInfoClass model : models) {
                final String text = model.getAppname().toLowerCase();
                if (text.contains(query)) {
                    filteredModelList.add(model);
                }
            }
        }catch(Exception e){

        }
        return filteredModelList;
    }


    /**
     * Loads both app groups from the database, drops rows whose package equals the stored app_name
     * value, sorts each group, tags section headers and builds the adapter.
     */
    public void getappList(Context context){
        listpackage = new ArrayList<PackageInfoClass>();
        finalApp = new ArrayList<>();
        listLocked = new ArrayList<PackageInfoClass>();
        headerLatter = new ArrayList<String>();
        PackageInfoClass packageinfo;
        Log.e("method calles", "true");
        db = new DataBaseNew(context);
        db.open();
        // Rows fetched with "1" become items with status true and go to listLocked; rows fetched
        // with "0" get status false and go to listpackage.
        Cursor cLock = db.getPackageListUnique("1");
        Cursor c = db.getPackageListUnique("0");
        if (cLock.getCount() > 0) {
            if (cLock.moveToFirst()) {
                do {
                    // Column 1 holds the package name, which also serves as the icon key. Column 3
                    // holds the display name, where "^" is turned back into an apostrophe.
                    if (!(cLock.getString(1).equalsIgnoreCase(Utils.getFromUserDefaults(getActivity(),"app_name")))) {
                        packageinfo = new PackageInfoClass();
                        packageinfo.setAppname(cLock.getString(3).replace("^", "\'"));
                        packageinfo.setAppsPackagename(cLock.getString(1));
                        packageinfo.setAppsIcon(cLock.getString(1));
                        packageinfo.setStatus(true);
                        listLocked.add(packageinfo);
                    }
                } while (cLock.moveToNext());
            }
            // String.compareTo is case-sensitive, so uppercase names sort before lowercase ones,
            // e.g. "Zoom" before "apple".
            Collections.sort(listLocked, new Comparator<PackageInfoClass>() {

                @Override
                public int compare(PackageInfoClass object1, PackageInfoClass object2) {
                    return object1.getAppname().compareTo(object2.getAppname());
                }
            });
        }
        cLock.close();
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    if (!(c.getString(1).equalsIgnoreCase(Utils.getFromUserDefaults(getActivity(),"app_name")))) {
                        packageinfo = new PackageInfoClass();
                        packageinfo.setAppname(c.getString(3).replace("^", "\'"));
                        packageinfo.setAppsPackagename(c.getString(1));
                        packageinfo.setAppsIcon(c.getString(1));
                        packageinfo.setStatus(false);
                        listpackage.add(packageinfo);
                    }
                } while (c.moveToNext());
            }
            Collections.sort(listpackage, new Comparator<PackageInfoClass>() {

                @Override
                public int compare(PackageInfoClass object1, PackageInfoClass object2) {
                    return object1.getAppname().compareTo(object2.getAppname());
                }
            });
        }
        c.close();
        db.close();

        // The first locked item gets header "1" and the rest get an empty header; the unlocked
        // group is handled the same way with "0". For locked [A, B] and unlocked [C], the headers
        // are "1", "" and "0", and finalApp is [A, B, C].
        if (listLocked.size() > 0) {
            for(int i=0;i<listLocked.size();i++){
                if(!headerLatter.contains("1")){
                    headerLatter.add("1");
                    listLocked.get(i).setHeader("1");
                }else{
                    listLocked.get(i).setHeader("");
                }
                finalApp.add(listLocked.get(i));
            }
        }

        if (listpackage.size() > 0) {
            for(int j=0;j<listpackage.size();j++){
                if(!headerLatter.contains("0")){
                    headerLatter.add("0");
                    listpackage.get(j).setHeader("0");
                }else{
                    listpackage.get(j).setHeader("");
                }
                finalApp.add(listpackage.get(j));
            }
        }
        Log.e("app count",""+finalApp.size()+""+listLocked.size()+"--"+listpackage.size());
        // The last index of each group is passed, so the example above gives 1 and 0; an empty
        // group gives -1.
        allAppListRecyclerview=new AllAppListRecyclerview(getActivity(),finalApp,listLocked.size()-1,listpackage.size()-1);
        allapp_recyclerview.setAdapter(allAppListRecyclerview);
    }
}
