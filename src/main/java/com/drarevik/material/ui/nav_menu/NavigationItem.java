/*
 * A mutable value pair with no behavior. NavMenuAdapter creates the instances and uses titleRes as
 * a string resource in setText.
 */
package com.drarevik.material.ui.nav_menu;

/**
 * One drawer entry: its id (R.id.nav_menu_*) and its title.
 */
public final class NavigationItem {
    public int id;
    public int titleRes;

    public NavigationItem(int id, int titleRes) {
        this.id = id;
        this.titleRes = titleRes;
    }
}
