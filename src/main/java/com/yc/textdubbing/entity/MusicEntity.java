/*
 * Plain holder for a background track's name and url, as parsed from the peiyin/bg list.
 */
package com.yc.textdubbing.entity;

public class MusicEntity {
    public String name, url;
}
