package com.gardaren.stepcounter.discovery;

/**
 * One app shown in a discovery grid.
 */
public class AppInfo {
    private String name;
    private String packageName;
    private int iconRes;
    /**
     * Opened instead of the store page when not empty.
     */
    private String url;

    /**
     * Every value is kept as given, with no checks. This class is a plain holder that the
     * discovery grids read.
     */
    public AppInfo(String name, String packageName, int iconRes, String url) {
        this.name = name;
        this.packageName = packageName;
        this.iconRes = iconRes;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getUrl() {
        return url;
    }
}
