/*
 * Rename dialog for a file in the audio folder. myShow fills the field with the name minus its
 * extension; confirming renames the file on disk and hands the new full name to the listener.
 */
package com.yc.textdubbing.dialog;

import android.content.Context;
import android.widget.EditText;

import com.yc.basis.dialog.BaseDialog;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.Toaster;
import com.yc.textdubbing.R;

import java.io.File;

public class EditNameDialog extends BaseDialog {
    private EditText name;
    private String oldName;
    private String ext;

    public EditNameDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_edit_name);
        name = findViewById(R.id.et_dialog_name);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> myDismiss());
        findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> {
            String s = name.getText().toString().trim();
            // An empty or blank entry shows a toast and leaves the dialog open.
            if (s.isEmpty()) {
                Toaster.toast("请输入文件名");
                return;
            }
            // Re-adds the extension kept by myShow: typing new for old a.wav gives new.wav.
            if (!s.endsWith(ext)) s += ext;
            File dir = new File(File10Util.getFilePath("audio"));
            File to = new File(dir, s);
            // An unchanged name skips the rename. Otherwise an existing target or a failed
            // renameTo shows a toast and keeps the dialog open.
            if (!s.equals(oldName) && (to.exists() || !new File(dir, oldName).renameTo(to))) {
                Toaster.toast("重命名失败");
                return;
            }
            if (listener != null) listener.ok(s);
            myDismiss();
        });
    }

    public void myShow(String n) {
        oldName = n;
        int dot = n.lastIndexOf('.');
        // A dot at index 0 does not start an extension, so .cfg keeps an empty ext and is shown in
        // full.
        ext = dot > 0 ? n.substring(dot) : "";
        name.setText(n.substring(0, n.length() - ext.length()));
        name.setSelection(name.length());
        myShow();
    }
}
