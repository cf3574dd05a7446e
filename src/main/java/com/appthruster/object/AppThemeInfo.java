package com.appthruster.object;

import java.util.List;

/**
 * The theme catalogue's answer: {"listdata":[{"Id":"<package>"},...]}.
 */
public class AppThemeInfo {
    public List<ThemeId> listdata;

    public static class ThemeId {
        public String Id;
    }
}
