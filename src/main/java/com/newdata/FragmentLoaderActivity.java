/*
 * Fills one list according to the "pos" extra: either media display names from the device store,
 * or the saved themes followed by an entry that opens the catalogue. Media loading depends on the
 * storage read permission. If the permission is not yet granted, the activity asks for it and
 * loads from the permission callback once it is granted. All entries collect in the shared names
 * list, which the list view's adapter displays.
 */
package com.newdata;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.appthruster.object.ThemeData;
import com.appthruster.utils.PrefUtils;
import com.google.gson.Gson;
import com.obtenor.washington.apps.passwordlock.NotificationDisplayClass;
import com.obtenor.washington.apps.passwordlock.R;

import java.util.ArrayList;

/**
 * By the "pos" extra: 0 the device's photos, 1 its videos, 2 the saved themes and the way to the
 * theme catalogue.
 */
public class FragmentLoaderActivity extends AppCompatActivity {

    ListView list_items;
    ArrayList<String> names = new ArrayList<>();
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_loader);
        list_items = findViewById(R.id.list_items);
        // Defaults to 0, the photos. The title array is indexed by this value, so it must be 0, 1
        // or 2.
        pos = getIntent().getIntExtra("pos", 0);
        setTitle(new String[]{"Photos", "Videos", "Themes"}[pos]);
        if (pos == 2) {
            loadThemes();
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        } else {
            // Nothing loads here; the list fills only if the user grants the permission and the
            // callback below runs.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, and a denial or an empty result leaves the list without
        // an adapter.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        }
    }

    private void loadMedia() {
        // This method is reached only with pos 0 or 1, so any value other than 0 means videos.
        Uri uri = pos == 0 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor c = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                // Column 0 is DISPLAY_NAME, the only column in the projection.
                names.add(c.getString(0));
            }
            c.close();
        }
        list_items.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void loadThemes() {
        String json = PrefUtils.getTheme(this);
        // PrefUtils returns "" when nothing is saved, in which case the parse is skipped and only
        // the catalogue entry shows.
        if (!json.equals("")) {
            for (ThemeData theme : new Gson().fromJson(json, ThemeData[].class)) {
                names.add(theme.getBanner_name());
            }
        }
        // The last entry opens the theme catalogue.
        names.add("More themes");
        list_items.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The catalogue entry is always last. With one saved theme "Ocean", names is
                // ["Ocean", "More themes"], so only position 1 opens NotificationDisplayClass and
                // theme rows do nothing.
                if (position == names.size() - 1) {
                    startActivity(new Intent(FragmentLoaderActivity.this, NotificationDisplayClass.class));
                }
            }
        });
    }
}
