// Stand-in for the com.yc.basis base library entity (the maker's library cannot be had).
package com.yc.basis.entity;

public class PayTypeEntity {
    public boolean isWxPay = true, isZfbPay = true;
}
