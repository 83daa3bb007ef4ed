/*
 * Serializable category record, so it can travel as an intent extra; the two-argument constructor
 * leaves icon at 0.
 */
package com.yc.textdubbing.entity;

import java.io.Serializable;

public class IconType implements Serializable {
    public String name;
    public int icon;
    public String id;

    public IconType(String name, int icon, String id) {
        this.name = name;
        this.icon = icon;
        this.id = id;
    }

    public IconType(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
