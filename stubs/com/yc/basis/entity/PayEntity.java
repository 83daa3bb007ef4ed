// Stand-in for the com.yc.basis base library entity (the maker's library cannot be had).
package com.yc.basis.entity;

public class PayEntity {
    public String msg;

    public PayEntity(String msg) {
        this.msg = msg;
    }
}
