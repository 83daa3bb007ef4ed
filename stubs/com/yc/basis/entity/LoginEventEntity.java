// Stand-in for the com.yc.basis base library entity (the maker's library cannot be had).
package com.yc.basis.entity;

public class LoginEventEntity {
    public String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}
