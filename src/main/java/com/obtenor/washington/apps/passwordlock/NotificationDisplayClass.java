/*
 * Downloads a theme list when a connection is available and shows it in a grid whose taps open the
 * matching Play Store page. init checks connectivity, creates the adapter and calls getAppTheme,
 * which sends a GET request to the URL in the app_theme string resource. AppThemeResponseHandler
 * parses the JSON body with Gson into appThemeInfo and adds its listdata to the adapter. The same
 * appThemeInfo field later maps grid positions to store ids, and pd is shared by the request, its
 * callbacks and onDestroy.
 */
package com.obtenor.washington.apps.passwordlock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.appthruster.adapter.ThemeListAdapter1;
import com.appthruster.object.AppThemeInfo;
import com.appthruster.utils.AlertMessages;
import com.appthruster.utils.ConnectionDetector;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class NotificationDisplayClass extends Activity{
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    AlertMessages message;
    ImageView imgback;
    GridView themegrid;
    AppThemeInfo appThemeInfo;
    ThemeListAdapter1 themeListAdapter;
    ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificationdisplay);
        init();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super keeps the dialog window from outliving the activity; pd is null
        // when no request was started.
        if (pd != null) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    public void init(){
        message = new AlertMessages(this);
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        themegrid = findViewById(R.id.themegrid);
        imgback=findViewById(R.id.imgback);
        themeListAdapter = new ThemeListAdapter1(this);
        themegrid.setAdapter(themeListAdapter);
        // Without a connection no request is made, so appThemeInfo stays null and the grid stays
        // empty.
        if (isInternetPresent) {
            getAppTheme();
        } else {
            message.showCutomMessage("Please check your internet connection!");
        }
        themegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes appThemeInfo.listdata directly, which relies on the adapter
                // keeping that list's order; the item's Id becomes the id query parameter.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                        + appThemeInfo.listdata.get(position).Id);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getAppTheme() {
        // The dialog is indeterminate and cannot be cancelled. onStart shows it again; it is
        // dismissed on success or failure, once more in onFinish, and when the activity is
        // destroyed.
        pd = ProgressDialog.show(this, "", "Loading...", true, false);
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is given in milliseconds, so 60000 is sixty seconds.
        client.setTimeout(60000);
        client.get(getString(R.string.app_theme),params,new AppThemeResponseHandler());
    }

    class AppThemeResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            // called before request is started
            super.onStart();
            pd.show();
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {
            // called when response HTTP status is "200 OK"
            String response = new String(responseBody);
            try {
                // A malformed body throws JsonSyntaxException, which is caught; appThemeInfo then
                // keeps its earlier value, which is null on a first load, so the check below skips
                // the update.
                appThemeInfo = new Gson().fromJson(response, AppThemeInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (appThemeInfo != null && appThemeInfo.listdata != null) {
                themeListAdapter.addAll(appThemeInfo.listdata);
            }
            pd.dismiss();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
            // called when the request fails
            pd.dismiss();
            // The alert is skipped once the activity is destroyed, since the request can finish
            // after the user has left the screen.
            if (!isDestroyed()) {
                message.showCutomMessage("Could not load themes, please try again later!");
            }
        }

        @Override
        public void onFinish() {
            // called after success/failure
            pd.dismiss();
            super.onFinish();
        }
    };
}
