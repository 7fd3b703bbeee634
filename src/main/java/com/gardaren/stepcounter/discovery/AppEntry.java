package com.gardaren.stepcounter.discovery;

/**
 * One app recommended on the close prompt. Only its package and icon are read, so the name,
 * description and category passed in are not kept.
 */
public class AppEntry {
    private String packageName;
    private int iconRes;

    /**
     * Five values come in but only two are stored. Reading the name, description or category later
     * needs fields added here.
     */
    public AppEntry(String name, String description, String packageName, int iconRes, String category) {
        this.packageName = packageName;
        this.iconRes = iconRes;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getIconRes() {
        return iconRes;
    }
}
