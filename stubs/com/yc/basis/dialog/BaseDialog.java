// Stand-in for the maker's base library com.yc.basis: base dialog (initView at the end of the constructor).
package com.yc.basis.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public abstract class BaseDialog extends Dialog {
    protected BaseDialogListener listener;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    protected abstract void initView();

    public void setBaseDialogListener(BaseDialogListener l) { listener = l; }
    public void myShow() { show(); }
    public void myDismiss() { dismiss(); }
}
