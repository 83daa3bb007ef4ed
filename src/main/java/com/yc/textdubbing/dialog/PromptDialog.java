/*
 * Shows a fixed prompt layout whose single confirm button just dismisses it.
 */
package com.yc.textdubbing.dialog;

import android.content.Context;

import com.yc.basis.dialog.BaseDialog;
import com.yc.textdubbing.R;

public class PromptDialog extends BaseDialog {
    public PromptDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_prompt);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> myDismiss());
    }
}
