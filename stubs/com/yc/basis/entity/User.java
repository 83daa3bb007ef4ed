// Stand-in for the com.yc.basis base library entity (the maker's library cannot be had).
package com.yc.basis.entity;

import java.io.Serializable;

public class User implements Serializable {
    public String name, photo, vipId, timeText;
    public long time;
}
