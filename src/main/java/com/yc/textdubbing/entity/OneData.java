/*
 * Serializable clip record whose fields start as empty strings rather than null.
 */
package com.yc.textdubbing.entity;

import java.io.Serializable;

public class OneData implements Serializable {
    public String title = "", desc = "", audio = "";
}
