package com.appthruster.object;

/**
 * One app of the lists. appsIcon holds the package name that the icon is loaded from; header is
 * "1" on the row that starts the locked section, "0" on the one that starts the unlocked section.
 */
public class PackageInfoClass {
    String appname, appsPackagename, appsIcon, header;
    public boolean status;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppsPackagename() {
        return appsPackagename;
    }

    public void setAppsPackagename(String appsPackagename) {
        this.appsPackagename = appsPackagename;
    }

    public String getAppsIcon() {
        return appsIcon;
    }

    public void setAppsIcon(String appsIcon) {
        this.appsIcon = appsIcon;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
