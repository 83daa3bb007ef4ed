/*
 * Dialog with three seek bars that edit the speed, pitch and volume values held in static fields.
 * Because the fields are static, the chosen values outlive the dialog and are shared by every
 * instance.
 */
package com.yc.textdubbing.dialog;

import android.content.Context;
import android.widget.SeekBar;

import com.yc.basis.dialog.BaseDialog;
import com.yc.textdubbing.R;

public class AudioSettingDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener {
    /**
     * Kept as strings and parsed back into bar progress by bind; the defaults are 5, 5 and 15.
     */
    public static String speed = "5";
    public static String pitch = "5";
    public static String volume = "15";

    public AudioSettingDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_audio_setting);
        bind(R.id.sb_audio_speed, speed);
        bind(R.id.sb_audio_pitch, pitch);
        bind(R.id.sb_audio_volume, volume);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> myDismiss());
    }

    private void bind(int id, String value) {
        SeekBar bar = findViewById(id);
        // Progress is set before the listener is attached, so restoring the stored value does not
        // run onProgressChanged.
        bar.setProgress(Integer.parseInt(value));
        bar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String v = String.valueOf(progress);
        if (seekBar.getId() == R.id.sb_audio_speed) {
            speed = v;
        } else if (seekBar.getId() == R.id.sb_audio_pitch) {
            pitch = v;
        } else {
            volume = v;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
