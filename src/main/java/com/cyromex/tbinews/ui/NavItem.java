package com.cyromex.tbinews.ui;

/**
 * One row of the navigation drawer. An icon id of zero or less means the row has no icon.
 */
public class NavItem {
    String mTitle;
    String mSubtitle;
    int mIcon;

    public NavItem(String title, String subtitle, int icon) {
        mTitle = title;
        mSubtitle = subtitle;
        mIcon = icon;
    }
}
