// Stand-in for the com.yc.basis base library entity (the maker's library cannot be had).
package com.yc.basis.entity;

public class FileEntity {
    public String name, url, time;
    public long size;
}
