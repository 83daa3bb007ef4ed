/*
 * Shows a report dialog whose confirm button displays a success toast and then closes the dialog.
 */
package com.yc.textdubbing.dialog;

import android.content.Context;
import android.widget.EditText;

import com.yc.basis.dialog.BaseDialog;
import com.yc.basis.utils.Toaster;
import com.yc.textdubbing.R;

public class ReportDialog extends BaseDialog {
    public ReportDialog(Context context) {
        super(context);
    }

    private EditText msg;

    @Override
    protected void initView() {
        // The layout must be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(R.layout.dialog_report);
        msg = findViewById(R.id.et_report_msg);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> {
            Toaster.toast("举报成功");
            myDismiss();
        });

    }
}
