/*
 * Holds one saved theme's package name, theme id, banner name, banner image and download flag.
 * Gson writes and reads these fields for the list kept through PrefUtils.setTheme. Equality and
 * hash both come from the package name alone, so the two stay consistent.
 */
package com.appthruster.object;

/**
 * A theme saved with PrefUtils.setTheme. Two themes are equal when their package names are.
 */
public class ThemeData {
    String packagename, theme_id, banner_name, banner_img;
    boolean is_download;

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    public void setIs_download(boolean is_download) {
        this.is_download = is_download;
    }

    @Override
    public boolean equals(Object o) {
        // Theme id, banner fields and download flag are ignored, so two entries that differ only
        // there count as equal.
        return o instanceof ThemeData && String.valueOf(packagename).equals(((ThemeData) o).packagename);
    }

    @Override
    public int hashCode() {
        return String.valueOf(packagename).hashCode();
    }
}
