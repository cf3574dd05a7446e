/*
 * Stores two drawable resource ids in the private "IconTheme" shared preferences under the keys
 * "icon" and "selecticon", and turns them back into Drawables on request. When a key has never
 * been saved, the getters fall back to pattern_normal for "icon" and pattern_press for
 * "selecticon". Every method reopens the preferences from the context, so a value saved by one
 * IconManager instance is read by any other. GetLockIcon and GetLockSelectIcon read the same keys
 * and defaults as GetIcon and GetSelectIcon, so they return the same images.
 */
package com.dorvelia.android.lock9;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.obtenor.washington.apps.passwordlock.R;

public class IconManager {
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public IconManager(Context context) {
        this.context = context;
    }

    public void SaveIconName(int resource) {

        preferences = context.getSharedPreferences("IconTheme", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt("icon", resource);
        // commit writes synchronously before returning, so a GetIcon call made right after this
        // already sees the new id.
        editor.commit();
    }

    public Drawable GetIcon() {
        Drawable myDrawable;
        preferences = context.getSharedPreferences("IconTheme", Context.MODE_PRIVATE);
        // The stored value is used directly as a resource id, so it must be an id that still
        // exists in this build.
        int id = preferences.getInt("icon", R.drawable.pattern_normal);
        // Context.getDrawable exists only from API 21, so older devices go through
        // Resources.getDrawable instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
             myDrawable= context.getDrawable(id);
        } else {
             myDrawable = context.getResources().getDrawable(id);
        }
        return myDrawable;
    }

    public void SaveSelectIconName(int resource) {

        preferences = context.getSharedPreferences("IconTheme", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt("selecticon", resource);
        editor.commit();
    }

    public Drawable GetSelectIcon() {
        Drawable myDrawable;
        preferences = context.getSharedPreferences("IconTheme", Context.MODE_PRIVATE);
        int id = preferences.getInt("selecticon", R.drawable.pattern_press);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            myDrawable= context.getDrawable(id);
        } else {
            myDrawable = context.getResources().getDrawable(id);
        }
        return myDrawable;
    }

    public Drawable GetLockIcon() {
        Drawable myDrawable;
        preferences = context.getSharedPreferences("IconTheme", Context.MODE_PRIVATE);
        int id = preferences.getInt("icon", R.drawable.pattern_normal);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
             myDrawable= context.getDrawable(id);
        } else {
             myDrawable = context.getResources().getDrawable(id);
        }
        return myDrawable;
    }

    public Drawable GetLockSelectIcon() {
        Drawable myDrawable;
        preferences = context.getSharedPreferences("IconTheme", Context.MODE_PRIVATE);
        int id = preferences.getInt("selecticon", R.drawable.pattern_press);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
             myDrawable= context.getDrawable(id);
        } else {
             myDrawable = context.getResources().getDrawable(id);
        }
        return myDrawable;
    }
}
