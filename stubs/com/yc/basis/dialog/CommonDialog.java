// Stand-in for the maker's base library com.yc.basis: message dialog with ok and cancel buttons.
package com.yc.basis.dialog;

import android.content.Context;
import android.widget.TextView;

import com.yc.basis.R;

public class CommonDialog extends BaseDialog {
    private TextView desc, ok, cancel;

    public CommonDialog(Context context) { super(context); }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_common);
        desc = findViewById(R.id.tv_dialog_desc);
        ok = findViewById(R.id.tv_dialog_ok);
        cancel = findViewById(R.id.tv_dialog_cancel);
        ok.setOnClickListener(v -> {
            myDismiss();
            if (listener != null) listener.ok(null);
        });
        cancel.setOnClickListener(v -> {
            myDismiss();
            if (listener != null) listener.cancel(null);
        });
    }

    public void setDesc(String s) { desc.setText(s); }
    public void setOk(String s) { ok.setText(s); }
    public void setcancel(String s) { cancel.setText(s); }
}
