// Stand-in for the maker's base library com.yc.basis: dialog callbacks, both optional.
package com.yc.basis.dialog;

public abstract class BaseDialogListener {
    public void ok(Object o) {}
    public void cancel(Object o) {}
}
