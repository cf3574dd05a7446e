/*
 * Runs against a Robolectric application. Before anything is saved, the lock and select icons come
 * from pattern_normal and pattern_press. After two drawable ids are saved, GetIcon and
 * GetLockSelectIcon come from those ids.
 */
package com.dorvelia.android.lock9;

import com.obtenor.washington.apps.passwordlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IconManagerTest {

    @Test
    public void iconsDefaultToPatternDrawablesUntilSaved() {
        IconManager icons = new IconManager(RuntimeEnvironment.getApplication());
        // getCreatedFromResId returns the resource id that Robolectric recorded when the drawable
        // was loaded.
        assertEquals(R.drawable.pattern_normal, shadowOf(icons.GetLockIcon()).getCreatedFromResId());
        assertEquals(R.drawable.pattern_press, shadowOf(icons.GetSelectIcon()).getCreatedFromResId());
        icons.SaveIconName(R.drawable.sound_on);
        icons.SaveSelectIconName(R.drawable.sound_off);
        assertEquals(R.drawable.sound_on, shadowOf(icons.GetIcon()).getCreatedFromResId());
        assertEquals(R.drawable.sound_off, shadowOf(icons.GetLockSelectIcon()).getCreatedFromResId());
    }
}
