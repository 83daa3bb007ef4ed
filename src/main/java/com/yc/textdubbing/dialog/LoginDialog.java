/*
 * Login prompt: cancel only dismisses, while confirm opens LoginActivity and then dismisses.
 */
package com.yc.textdubbing.dialog;

import android.content.Context;
import android.content.Intent;

import com.yc.basis.dialog.BaseDialog;
import com.yc.textdubbing.R;
import com.yc.textdubbing.ui.LoginActivity;

public class LoginDialog extends BaseDialog {
    public LoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_login);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> myDismiss());
        findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            myDismiss();
        });
    }
}
