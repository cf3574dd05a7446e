/*
 * Shows the device's launchable apps in a list split into a locked group and an unlocked group,
 * and links to the password-setup screen. On first use the package table is empty, so a background
 * scan reads every launcher activity, skips the home app and the package saved under "app_name",
 * and stores each new package with a lock flag taken from a resource list. After the scan, or at
 * once when rows already exist, getappList reads both flags back from the database, sorts each
 * group by name and hands the joined list to MyAdapter. Packages whose name contains the theme
 * package string are also recorded as downloaded themes in a JSON list kept in preferences.
 */
package com.obtenor.washington.apps.passwordlock;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appthruster.adapter.AppLockedAdapter;
import com.appthruster.adapter.MyAdapter;
import com.appthruster.object.PackageInfoClass;
import com.appthruster.object.ThemeData;
import com.appthruster.utils.DataBase;
import com.appthruster.utils.DataBaseNew;
import com.appthruster.utils.PrefUtils;
import com.appthruster.utils.ToastAdListener;
import com.appthruster.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class ListAppFragment extends Fragment {

    private TextView btn_setpassword;
    private InterstitialAd interstitialAds;
    String packagename;
    View view;
    Gson gson = new Gson();
    ArrayList<ThemeData> appDatas;
    ProgressBar progressLarge;

    ActivityManager mgr;
    PackageInfo pkgInfo;
    PackageManager pm;


    /**
     * Unlocked rows, read with flag "0" and status false; listLocked holds flag "1" rows with
     * status true, and finalApp is the two joined for the adapter, though the scan reuses finalApp
     * only to spot repeated labels.
     */
    ArrayList<PackageInfoClass> listpackage;
    ArrayList<PackageInfoClass> listLocked;
    ArrayList<PackageInfoClass> finalApp;
    /**
     * Group keys ("1" locked, "0" unlocked) that have already given out a header, so in each group
     * only the first row gets a non-empty header.
     */
    ArrayList<String> headerLatter;
    MyAdapter adapter;
    AppLockedAdapter lockedAdapter;
    DataBaseNew db, db1;

    RecyclerView lvapp;
    LinearLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_list_apps, container,
                false);
        // Must follow the inflate, because initView looks up every widget through the view field.
        initView();

        return view;
    }

    public void initView() {
        btn_setpassword = view.findViewById(R.id.btn_setpassword);
        db1 = new DataBaseNew(getActivity());
        listpackage = new ArrayList<PackageInfoClass>();
        lockedAdapter = new AppLockedAdapter(getActivity());
        lvapp = view.findViewById(R.id.list_apps);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        lvapp.setLayoutManager(mLayoutManager);
        progressLarge = view.findViewById(R.id.progressLarge);
        db1.open();
        // A zero count means no packages have been stored yet, so the slow scan runs; otherwise
        // the list is built straight from the database.
        Cursor c1 = db1.getPackageList();
        if (c1.getCount() == 0) {
            // First run: scan installed apps into the database
            c1.close();
            db1.close();
            GetAppsInfo getAppsInfo = new GetAppsInfo();
            getAppsInfo.execute();

        } else {
            c1.close();
            db1.close();
            getappList(getActivity());
        }
        btn_setpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt(3) returns 0, 1 or 2, so an interstitial is requested on roughly one
                // click in three.
                Random r = new Random();
                int i1 = r.nextInt(3);
                if (i1 == 2) {
                    AdLoard();
                }
                // The current activity is finished right after FirstActivity starts, so the ad
                // loads and shows after the list screen has begun closing.
                Intent intent = new Intent(getActivity(), FirstActivity.class);
                intent.putExtra("issetpass", true);
                startActivity(intent);
                getActivity().finish();
            }
        });

    }


    /**
     * Rebuilds the list from the database alone, never from the package manager, and replaces the
     * adapter each time it is called.
     */
    public void getappList(Context mContext) {
        listpackage = new ArrayList<>();
        finalApp = new ArrayList<>();
        listLocked = new ArrayList<>();
        headerLatter = new ArrayList<>();
        Log.e("method calles", "true");


        db = new DataBaseNew(mContext);
        db.open();

        // Rows with flag "1" become locked entries and rows with flag "0" unlocked ones; column 1
        // is used as the package name and column 3 as the label.
        Cursor c = db.getPackageListUnique("1");
        Cursor c1 = db.getPackageListUnique("0");
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    // Rows whose package equals the stored "app_name" value, ignoring case, are
                    // left out of the list.
                    if (!(c.getString(1).equalsIgnoreCase(Utils
                            .getFromUserDefaults(getActivity(), "app_name")))) {
                        PackageInfoClass packageinfo = new PackageInfoClass();
                        // The scan stores labels with each apostrophe turned into "^", so here it
                        // is turned back: a stored "Bob^s Notes" is shown as "Bob's Notes".
                        packageinfo.setAppname(c.getString(3).replace("^", "'"));
                        packageinfo.setAppsPackagename(c.getString(1));
                        packageinfo.setAppsIcon(c.getString(1));
                        packageinfo.setStatus(true);
                        listLocked.add(packageinfo);

                    }
                } while (c.moveToNext());
            }
            // String.compareTo is case-sensitive, so "Zoom" sorts before "camera" because capital
            // letters come before lower-case ones.
            Collections.sort(listLocked, new Comparator<PackageInfoClass>() {
                @Override
                public int compare(PackageInfoClass object1,
                                   PackageInfoClass object2) {
                    return object1.getAppname().compareTo(object2.getAppname());
                }
            });
        }
        c.close();
        if (c1.getCount() > 0) {
            if (c1.moveToFirst()) {
                do {
                    if (!(c1.getString(1).equalsIgnoreCase(Utils
                            .getFromUserDefaults(getActivity(), "app_name")))) {
                        PackageInfoClass packageinfo = new PackageInfoClass();
                        packageinfo.setAppname(c1.getString(3).replace("^", "'"));
                        packageinfo.setAppsPackagename(c1.getString(1));
                        packageinfo.setAppsIcon(c1.getString(1));
                        packageinfo.setStatus(false);
                        listpackage.add(packageinfo);
                    }
                } while (c1.moveToNext());
            }
            Collections.sort(listpackage, new Comparator<PackageInfoClass>() {
                @Override
                public int compare(PackageInfoClass object1,
                                   PackageInfoClass object2) {
                    return object1.getAppname().compareTo(object2.getAppname());
                }
            });
        }

        c1.close();

        db.close();
        if (listLocked.size() > 0) {
            // A blank entry goes in front; the loop gives it header "1" because headerLatter is
            // still empty, and every real locked app after it gets "". Two locked apps A and B
            // give finalApp = [blank "1", A "", B ""].
            PackageInfoClass ob = new PackageInfoClass();
            ob.setHeader("1");
            listLocked.add(0, ob);
            for (int ik = 0; ik < listLocked.size(); ik++) {
                String f_letter = "1";
                if (!headerLatter.contains(f_letter)) {

                    headerLatter.add(f_letter);
                    listLocked.get(ik).setHeader(f_letter);
                } else {
                    listLocked.get(ik).setHeader("");
                }
                finalApp.add(listLocked.get(ik));
            }
        }


        if (listpackage.size() > 0) {
            PackageInfoClass ob = new PackageInfoClass();
            ob.setHeader("1");
            listLocked.add(0, ob);
            // No blank entry is added to listpackage, so the first real unlocked app takes header
            // "0" and the rest get "", and they follow the locked rows in finalApp.
            for (int ik = 0; ik < listpackage.size(); ik++) {
                String f_letter = "0";

                if (!headerLatter.contains(f_letter)) {
                    headerLatter.add(f_letter);
                    listpackage.get(ik).setHeader(f_letter);
                } else {
                    listpackage.get(ik).setHeader("");
                }
                finalApp.add(listpackage.get(ik));
            }
        }


        Log.e("app count", "" + finalApp.size() + listLocked.size() + "--" + listpackage.size());
        // The adapter gets the joined list plus each group's size less one; an empty group passes
        // -1.
        adapter = new MyAdapter(getActivity(), finalApp, listLocked.size() - 1, listpackage.size() - 1);
        lvapp.setAdapter(adapter);
    }


    /**
     * Runs the first-time scan: onPreExecute shows the spinner and creates the second database
     * helper, doInBackground fills the tables, and onPostExecute hides the spinner and builds the
     * list from what was stored.
     */
    public class GetAppsInfo extends AsyncTask<String, String, String> {
        DataBase dataBase;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dataBase = new DataBase(getActivity());
            progressLarge.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // finalApp starts empty here so the repeat-label check below only sees apps added in
            // this run; getappList replaces it afterwards.
            headerLatter = new ArrayList<>();
            finalApp = new ArrayList<>();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // A package with several launcher activities is returned once per activity; the label
            // check below keeps just the first one.
            final List<ResolveInfo> pkgAppsList = getActivity().getPackageManager().queryIntentActivities(mainIntent, 0);
            for (int i = 0; i < pkgAppsList.size(); i++) {
                String appname = pkgAppsList.get(i).activityInfo.applicationInfo.loadLabel(getActivity().getPackageManager()).toString();
                String pname = pkgAppsList.get(i).activityInfo.packageName;

                // Skip apps whose label was already added
                boolean bit = true;
                PackageInfoClass packageInfoClass;
                // Matching is on the label, ignoring case, so two different packages with the same
                // label are also kept only once.
                for (int j = 0; j < finalApp.size(); j++) {
                    packageInfoClass = finalApp.get(j);
                    if (packageInfoClass.getAppname().equalsIgnoreCase(appname)) {
                        bit = false;
                        break;
                    }
                }
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                boolean isSystem = false;

                // Exclude the default home launcher
                final ResolveInfo resolveInfo = getActivity().getPackageManager().resolveActivity(intent, 0);
                if (pname.equals(resolveInfo.activityInfo.packageName)) {
                    isSystem = true;
                }
                if (pname.equals("com.google.android.launcher")) {
                    isSystem = true;
                }
                if ((!isSystem) && (!pname.equalsIgnoreCase(Utils
                        .getFromUserDefaults(getActivity(), "app_name")) && bit)) {
                    db1 = new DataBaseNew(getActivity());
                    PackageInfoClass packageinfo = new PackageInfoClass();
                    packageinfo.setAppname(appname);
                    packageinfo.setAppsPackagename(pname);
                    packageinfo.setAppsIcon(pname);
                    Cursor cur = null;


                    db1.open();

                    // Only packages with no stored row are inserted, so on a later scan a package
                    // keeps the flag it already has.
                    Cursor c = db1.getPackageList(pname);
                    if (c != null) {
                        if (c.getCount() > 0) {
                            c.close();
                        } else {
                            // Packages named in the array_pakagenamelist resource start with flag
                            // "1" and also get a row in the getapppackage table of the second
                            // database; all others start with flag "0".
                            String[] myResArray = getResources().getStringArray(R.array.array_pakagenamelist);
                            List<String> myResArrayList = Arrays.asList(myResArray);
                            if (myResArrayList.contains(pname)) {
                                ContentValues values = new ContentValues();
                                values.put("packagename", pname);
                                values.put("flag", "1");
                                dataBase.open();
                                dataBase.insert("getapppackage", values);
                                db1.inserAppList(pname, "1", appname.replace("'", "^"), "1");


                            } else {
                                db1.inserAppList(pname, "0", appname.replace("'", "^"), "1");

                            }
                            // A substring match, so any package whose name contains the
                            // theme_packagename string is recorded as a theme.
                            if (pname.contains(getResources().getString(R.string.theme_packagename))) {
                                adddata(pname, appname);
                            }
                            c.close();
                        }
                    } else {
                        c.close();
                    }
                    // The status shown comes from whether a flag "1" row exists for this package;
                    // the resource list is used only when no cursor comes back.
                    cur = db1.getPackageListUnique(pname, "1");
                    if (cur != null) {
                        if (cur.getCount() > 0) {
                            packageinfo.setStatus(true);
                        } else {
                            packageinfo.status = false;
                        }
                    } else {
                        String[] myResArray = getResources().getStringArray(R.array.array_pakagenamelist);
                        List<String> myResArrayList = Arrays.asList(myResArray);
                        if (myResArrayList.contains(pname)) {
                            packageinfo.setStatus(true);
                        } else {
                            packageinfo.setStatus(false);
                        }
                    }

                    // Added here so that later launcher entries with the same label are skipped.
                    finalApp.add(packageinfo);
                    cur.close();

                    db1.close();
                }
            }
            // dataBase is opened only inside the insert branch for listed packages, but closed
            // once here after the loop.
            dataBase.close();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgressDialog();
            // The list is built from the tables the scan just wrote, not from the entries
            // collected in doInBackground.
            getappList(getActivity());
        }
    }

    public void getpackagename(String packagename) {
        this.packagename = packagename;
    }

    /**
     * The theme list is a Gson-encoded List<ThemeData> in preferences. When it is empty, it starts
     * with a default entry for this app with theme id "0", followed by the new package. Otherwise
     * the package is searched for with indexOf, which relies on ThemeData.equals, using a probe
     * that holds only the package name. A match is replaced at the same position by a copy marked
     * downloaded that keeps its banner and theme id. A new package is appended with theme id "1"
     * only if it has a drawable named "banner".
     */
    public void adddata(String pname, String appname) {
        ThemeData sp;
        Type listType = new TypeToken<List<ThemeData>>() {
        }.getType();
        if (!PrefUtils.getTheme(getActivity()).equals("")) {
            appDatas = gson.fromJson(PrefUtils.getTheme(getActivity()), listType);
            sp = new ThemeData();
            sp.setPackagename(pname);
            if (appDatas.indexOf(sp) != -1) {
                int pos = appDatas.indexOf(sp);
                sp = new ThemeData();
                sp.setIs_download(true);
                sp.setBanner_img(appDatas.get(pos).getBanner_img());
                sp.setBanner_name(appDatas.get(pos).getBanner_name());
                sp.setPackagename(appDatas.get(pos).getPackagename());
                sp.setTheme_id(appDatas.get(pos).getTheme_id());
                appDatas.remove(pos);
                appDatas.add(pos, sp);

            } else {
                sp = new ThemeData();
                sp.setIs_download(true);
                sp.setBanner_img("banner");
                sp.setBanner_name(appname);
                sp.setTheme_id("1");
                sp.setPackagename(pname);
                if (getDrawable(pname, "banner") != null) {
                    appDatas.add(sp);
                }

            }
            PrefUtils.setTheme(getActivity(), gson.toJson(appDatas));
        } else {
            appDatas = new ArrayList<>();

            sp = new ThemeData();
            sp.setPackagename(getActivity().getPackageName());
            sp.setTheme_id("0");
            sp.setBanner_name("default");
            // The banner image field of the default entry holds the text of the platform's cancel
            // string.
            sp.setBanner_img(getString(android.R.string.cancel));
            sp.setIs_download(true);
            appDatas.add(sp);

            sp = new ThemeData();
            sp.setIs_download(true);
            sp.setBanner_img("banner");
            sp.setBanner_name(appname);
            sp.setTheme_id("1");
            sp.setPackagename(pname);
            if (getDrawable(pname, "banner") != null) {
                appDatas.add(sp);
            }
            PrefUtils.setTheme(getActivity(), gson.toJson(appDatas));


        }


    }

    /**
     * Loads another installed package's resources and looks up a drawable by name. The result is
     * null when the package is not found or when getIdentifier returns 0 because no drawable has
     * that name. adddata uses only whether the result is null.
     */
    public Bitmap getDrawable(String packName, String name) {
        Bitmap bitMap = null;
        try {
            Resources resources = getActivity().getPackageManager().getResourcesForApplication(packName);
            int resID = resources.getIdentifier(name, "drawable", packName);
            if (0 == resID) {
                return bitMap;
            }
            Log.d("tag", "resID = " + resID);
            Drawable draw = resources.getDrawable(resID);
            // The drawable is cast directly to BitmapDrawable to get its Bitmap.
            bitMap = ((BitmapDrawable) draw).getBitmap();


            Log.d("tag", "resID = " + resID);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bitMap;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void dismissProgressDialog() {
        // Only hides the progress bar, once the scan is done or when the fragment is destroyed
        // while the scan is still showing it.
        if (progressLarge != null && progressLarge.getVisibility() == View.VISIBLE) {
            progressLarge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Hides the spinner in case the fragment is destroyed while the scan is still running.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Builds a new interstitial on every call and shows it from onAdLoaded as soon as loading
     * finishes; a failed load does nothing beyond the base listener's handling.
     */
    public void AdLoard() {
        interstitialAds = new InterstitialAd(getActivity());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getActivity()) {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();

                }
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        });
    }


}
