/*
 * Turns the typed text into speech audio, optionally mixed with a chosen background track, then
 * plays it in a looping MediaPlayer or shares the file. saveAudio feeds the text in chunks to the
 * inherited speak method. onSaveFinish then converts the saved PCM to WAV and either plays it,
 * shares it or passes it to setMixAudio, whose compile callback plays or shares the mixed file.
 * The fields content, path, bgPath and musicSavePath act as a cache: while the text is unchanged,
 * play and share reuse the existing files, and picking a new anchor or background deletes them so
 * the next action synthesizes again. A Handler redraws the progress bar and time label once a
 * second.
 */
package com.yc.textdubbing.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.share.SystemShareUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.FileUtilOld;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.textdubbing.R;
import com.yc.textdubbing.dialog.AudioSettingDialog;
import com.yc.textdubbing.dialog.LoginDialog;
import com.yc.textdubbing.dialog.PromptDialog;
import com.yc.textdubbing.entity.IconType;
import com.yc.textdubbing.entity.OneData;
import com.yc.textdubbing.music.MusicInfo;
import com.yc.textdubbing.music.TimelineMusicUtil;
import com.yc.textdubbing.util.AudioUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MakeActivity extends TtsBasisActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private ImageView zbIcon;
    private TextView zbName, bgName, time, zbName2;
    private ImageView bf;
    private SeekBar bar;
    private EditText msg;

    private AudioSettingDialog audioSettingDialog;
    private CommonDialog outDialog;
    private CommonDialog vipDialog;

    /**
     * Read from the launch intent in initView; its desc pre-fills the text box in initData, so the
     * intent must carry it.
     */
    private OneData oneData;

    /**
     * Text that produced path; play and share compare it with the box to decide whether the
     * existing audio can be reused.
     */
    private String content = "";
    /**
     * Voice audio file: a .pcm path from saveListener, replaced by its .wav copy in onSaveFinish,
     * and null after an anchor or background change.
     */
    private String path = "";
    /**
     * Background track returned by MusicActivity; empty means no mixing. setMixAudio may overwrite
     * it with the lengthened file AudioUtil returns.
     */
    private String bgPath = "";
    /**
     * Mixed output file; nulled whenever path is regenerated, so an earlier mix is never shared
     * for new audio.
     */
    private String musicSavePath;

    /**
     * Progress ticker, created once by initHandler and nulled in onDestroy, which also ends its
     * once-a-second reschedule.
     */
    protected Handler handler;
    /**
     * Request codes for the anchor and background pickers, matched in onActivityResult.
     */
    private static final int zbCode = 2001;
    private static final int yyCode = 2002;
    private MediaPlayer player;
    /**
     * Used in setMixAudio to read track durations; released in onDestroy.
     */
    private MediaPlayer bgPlay;
    //记录播放状态
    private int state = 0;
    /**
     * Duration in milliseconds of the prepared audio, with endTime as its mm:ss text; both refresh
     * only when the player reports a different duration.
     */
    private int totalTime;
    private String endTime;
    /**
     * Set once a prepare is requested; while false the ticker shows zero progress and the play
     * button synthesizes instead of toggling.
     */
    private boolean isPlay = false;
    /**
     * Tells onSaveFinish that synthesis was started by the share button rather than the play
     * button.
     */
    private boolean isShare = false;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_make);

        // Exit confirmation: the listener's cancel callback closes the activity, while ok only
        // dismisses the dialog.
        outDialog = new CommonDialog(this);
        outDialog.setDesc("当前正在制作音频，确定退出么?");
        outDialog.setOk("取消");
        outDialog.setcancel("确定");
        outDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void cancel(Object o) {
                outDialog.myDismiss();
                finish();
            }

            @Override
            public void ok(Object o) {
                outDialog.myDismiss();
            }
        });

        // Shown when a non-VIP user's text is too long; its ok opens VipActivity.
        vipDialog = new CommonDialog(this);
        vipDialog.setDesc("非VIP用户转换的文字不能超过20个字，开通VIP无限转换哦。");
        vipDialog.setOk("前往开通");
        vipDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object o) {
                startActivity(new Intent(getApplicationContext(), VipActivity.class));
            }
        });

        oneData = (OneData) getIntent().getSerializableExtra("OneData");
        audioSettingDialog = new AudioSettingDialog(this);

        // One player serves every preview and is reset before each new data source.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);

        zbIcon = findViewById(R.id.iv_make_zbIcon);
        zbName = findViewById(R.id.tv_make_zbName);
        zbName2 = findViewById(R.id.tv_make_zb);
        bgName = findViewById(R.id.tv_make_xyy);
        time = findViewById(R.id.tv_make_time);
        bf = findViewById(R.id.iv_make_bf);
        bar = findViewById(R.id.sb_make_bar);
        msg = findViewById(R.id.et_make_msg);
    }

    @Override
    protected void initData() {
        findViewById(R.id.tv_make_xzb).setOnClickListener(this);
        findViewById(R.id.tv_make_xyy).setOnClickListener(this);
        findViewById(R.id.tv_make_yp).setOnClickListener(this);
        findViewById(R.id.tv_make_zb).setOnClickListener(this);
        findViewById(R.id.tv_make_ts).setOnClickListener(this);
        findViewById(R.id.iv_make_close).setOnClickListener(this);
        bf.setOnClickListener(this);

        // Share button: after the empty-text, login and length checks, it reuses files built from
        // unchanged text, otherwise synthesizes anew with isShare set so onSaveFinish shares
        // instead of playing.
        titleLayout.setRightTvClick(view -> {
            if (DataUtils.isEmpty(msg)) {
                Toaster.toast("请输入需要转换的文字");
                return;
            }
            if (!SPUtils.isLogin()) {
                new LoginDialog(MakeActivity.this).myShow();
                return;
            }
            // Non-VIP text of 20 or more characters is refused; for example 25 characters opens
            // the VIP dialog.
            if (!SPUtils.isVip() && msg.getText().toString().length() >= 20) {
                vipDialog.myShow();
                return;
            }
            // Same text and an existing voice file: share the earlier mix, or the voice alone when
            // there is no background, or mix now.
            if (!DataUtils.isEmpty(path) && content.equals(msg.getText().toString())) {
                showLoadLayout();
                if (!DataUtils.isEmpty(musicSavePath)) {
                    SystemShareUtils.shareFile(musicSavePath);
                    removeLoadLayout();
                } else if (DataUtils.isEmpty(bgPath)) {
                    musicSavePath = path;
                    SystemShareUtils.shareFile(musicSavePath);
                    removeLoadLayout();
                } else {
                    //混音
                    setMixAudio(true);
                }
            } else {
                saveListener.initFile();
                saveAudio();
                isShare = true;
            }
        });

        msg.setText(oneData.desc);
    }

    /**
     * Mixes the voice at path with the background at bgPath on a fresh timeline and compiles the
     * result to a new WAV in the audio folder; share chooses whether that file is shared or
     * played. Every call installs a new compile callback that captures share.
     */
    protected void setMixAudio(boolean share) {
        mStreamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileProgress(NvsTimeline nvsTimeline, int i) {
                Log.v("mLog", "onCompileProgress   " + i);
            }

            @Override
            public void onCompileFinished(NvsTimeline nvsTimeline) {
                Log.i("mLog", "混音成功了   ");
                // Clears the compile configurations before the result is shared or played.
                mStreamingContext.setCompileConfigurations(null);
                if (share) {
                    SystemShareUtils.shareFile(musicSavePath);
                    removeLoadLayout();
                } else {
                    try {
                        isPlay = true;
                        player.reset();
                        player.setDataSource(musicSavePath);
                        player.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCompileFailed(NvsTimeline nvsTimeline) {
                Toaster.toast("保存失败");
                removeLoadLayout();
            }
        });

        mTimeline = TimelineMusicUtil.createTimeline();

        // This player is created only to read the voice duration; mixing uses it as the length for
        // both tracks. The one of an earlier mix is released first.
        if (bgPlay != null) {
            bgPlay.release();
        }
        bgPlay = MediaPlayer.create(this, FileUtilOld.fileToUri(path));
        int voiceTime = bgPlay.getDuration();
        ArrayList<MusicInfo> infos = new ArrayList<>();
        // Voice track info limited to voiceTime; a null result aborts with an error toast.
        MusicInfo info = AudioUtil.getMusicInfo(path, voiceTime);
        if (info == null) {
            removeLoadLayout();
            Toaster.toast("获取音频数据错误");
            return;
        }
        infos.add(info);

        // If the background cannot be read, mixing is dropped: sharing falls back to the plain
        // voice file, and playback only hides the loader.
        info = AudioUtil.getMusicInfo(bgPath, voiceTime);
        if (info == null) {
            if (share) {
                SystemShareUtils.shareFile(path);
            }
            removeLoadLayout();
            return;
        }

        // Replaces the first bgPlay, released here; the last instance is released in onDestroy.
        bgPlay.release();
        bgPlay = MediaPlayer.create(this, FileUtilOld.fileToUri(bgPath));
        int bgTime = bgPlay.getDuration();

        // Example: a 10000 ms voice and a 3000 ms background give diff 10000 / 3000 + 1 = 4.
        // bgPath then holds the file AudioUtil returns, so later mixes start from it.
        if (voiceTime > bgTime) {
            //复制背景音频 解决背景音频时长小于人声
            int diff = voiceTime / bgTime + 1;

            bgPath = AudioUtil.uniteAMRFile(bgPath, diff);

            if (DataUtils.isEmpty(bgPath)) {
                Toaster.toast("混音失败了");
                removeLoadLayout();
                return;
            }
        }

        // Read again, so a background joined above is what gets added.
        info = AudioUtil.getMusicInfo(bgPath, voiceTime);
        infos.add(info);

        TimelineMusicUtil.addMusicFix(mTimeline, infos);

        // Named from the current time in the given pattern, so each mix writes a new file unless
        // two start within the same second.
        String fileName = DataUtils.timeToData(System.currentTimeMillis(), "yyyy-MM-dd HH.mm.ss") + ".wav";
        musicSavePath = File10Util.getFilePath("audio", fileName);

        // Posted through the EditText to the main thread's queue, so compiling starts after
        // setMixAudio returns and covers the timeline from 0 to its full duration; results arrive
        // in the callback above.
        msg.post(() -> {
            TimelineMusicUtil.saveMusicToTimeline(mStreamingContext, mTimeline, musicSavePath, 0, mTimeline.getDuration());

        });


    }

    /**
     * Sends the text to speak in pieces of at most 50 characters, after zeroing number. The full
     * text is stored in content and the number of pieces in count: 120 characters give pieces of
     * 50, 50 and 20 and a count of 3, while exactly 50 characters is one piece.
     */
    private void saveAudio() {
        showLoadLayout();

        String m = msg.getText().toString();
        content = m;
        number = 0;
        count = 0;

        boolean b = true;
        while (b) {
            count++;
            b = m.length() > 50;
            if (b) {
                speak(m.substring(0, 50));
                m = m.substring(50);
            } else {
                speak(m);
            }
        }
    }

    /**
     * Picks up the PCM path from saveListener and drops any old mix. It then converts the PCM to
     * WAV and shares, mixes or plays it, depending on isShare and bgPath.
     */
    @Override
    protected void onSaveFinish() {
        path = saveListener.getSavePath();
        musicSavePath = null;
        if (isShare) {
            File10Util.createFolder("audio");
            // Share output goes to the audio folder: audioCache in the path is swapped for audio
            // and the extension for .wav, after the folder is created.
            String wavPath = path.replaceAll("audioCache", "audio").replaceAll(".pcm", ".wav");
            //pcm 转 wav
            pcmToWavUtil.pcmToWav(path, wavPath);

            path = wavPath;
            if (!DataUtils.isEmpty(bgPath)) {
                // Cleared before mixing so a later synthesis goes to playback unless the share
                // button sets it again.
                isShare = false;
                //混音
                setMixAudio(true);
                return;
            }
            SystemShareUtils.shareFile(wavPath);

            isShare = false;
            removeLoadLayout();
        } else {
            // Playback keeps the WAV beside the PCM in the same folder.
            String wavPath = path.replaceAll(".pcm", ".wav");
            //pcm 转 wav
            pcmToWavUtil.pcmToWav(path, wavPath);
            path = wavPath;
            if (!DataUtils.isEmpty(bgPath)) {
                //混音
                setMixAudio(false);
            } else {
                try {
                    isPlay = true;
                    player.reset();
                    player.setDataSource(path);
                    player.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Formats milliseconds as mm:ss with zero padding: 125000 gives minutes 2 and seconds 5, so
     * "02:05", and 0 or less gives "00:00". Minutes are not capped, so 600000 gives "10:00".
     */
    private String getTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        int fm = time / (1000 * 60);

        int fs = (time - (60000 * fm)) / 1000;

        if (fm >= 0 && fm < 10) {
            if (fs >= 0 && fs < 10) {
                return "0" + fm + ":0" + fs;
            }
            return "0" + fm + ":" + fs;
        }
        if (fs >= 0 && fs < 10) {
            return fm + ":0" + fs;
        }
        return fm + ":" + fs;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == zbCode && resultCode == RESULT_OK) {
            // The chosen anchor is stored in the inherited iconType and zbId and shown in both
            // labels.
            iconType = (IconType) data.getSerializableExtra("IconType");
            zbId = iconType.id;
            zbIcon.setImageResource(iconType.icon);
            zbName.setText(iconType.name);
            zbName2.setText(iconType.name);

            if (!DataUtils.isEmpty(path)) {
                try {
                    File file = new File(path);
                    // Deletion failures are ignored; the path is nulled either way.
                    file.delete();
                } catch (Exception e) {
                }
            }
            path = null;

            if (!DataUtils.isEmpty(musicSavePath)) {
                try {
                    File file = new File(musicSavePath);
                    file.delete();
                } catch (Exception e) {
                }
            }
            musicSavePath = null;

            isPlay = false;
            bar.setProgress(0);
            bf.setSelected(false);
            stopAudio();
        }
        if (requestCode == yyCode && resultCode == RESULT_OK) {
            bgName.setText(data.getStringExtra("name"));
            // The background path arrives under the music extra that MusicActivity fills.
            bgPath = data.getStringExtra("music");

            if (!DataUtils.isEmpty(path)) {
                try {
                    File file = new File(path);
                    file.delete();
                } catch (Exception e) {
                }
            }
            path = null;

            if (!DataUtils.isEmpty(musicSavePath)) {
                try {
                    File file = new File(musicSavePath);
                    file.delete();
                } catch (Exception e) {
                }
            }
            musicSavePath = null;

            isPlay = false;
            bar.setProgress(0);
            bf.setSelected(false);
            stopAudio();
        }
    }

    /**
     * Starts a once-a-second refresh of the bar and time label; the guard keeps a single loop
     * however often the player is prepared.
     */
    private void initHandler() {
        if (handler != null) {
            return;
        }
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (totalTime != player.getDuration()) {
                    totalTime = player.getDuration();
                    endTime = getTime(totalTime);
                }
                if (isPlay) {
                    if (totalTime <= 0) {
                        bar.setProgress(0);
                    } else {
                        // Percentage of the track, e.g. 30000 ms into 120000 ms gives 25; the zero
                        // check above avoids dividing before a duration is known.
                        int i = player.getCurrentPosition() * 100 / totalTime;
                        bar.setProgress(i);
                    }
                    time.setText(getTime(player.getCurrentPosition()) + "/" + endTime);

                } else {
                    bar.setProgress(0);
                    time.setText("00:00" + "/" + endTime);
                }
                // onDestroy nulls handler, which ends the loop here.
                if (handler != null) {
                    sendEmptyMessageDelayed(1, 1000);
                }
            }
        };
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Shows the button as not playing when playback completes.
        bf.setSelected(false);
        state = 3;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (totalTime != player.getDuration()) {
            totalTime = player.getDuration();
            endTime = getTime(totalTime);
        }
        time.setText("00:00" + "/" + endTime);
        state = 1;
        player.start();
        player.setLooping(true);
        bf.setSelected(true);
        initHandler();
        removeLoadLayout();
    }

    /**
     * Acts only on an actively playing player; a paused one is left alone until its next reset.
     */
    private void stopAudio() {
        if (player.isPlaying()) {
            state = 0;
            player.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Message codes 0 and 1 are removed; the ticker uses 1.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler = null;
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (bgPlay != null) {
            bgPlay.stop();
            bgPlay.release();
            bgPlay = null;
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_make_ts://提示
                new PromptDialog(MakeActivity.this).myShow();
                break;
            case R.id.tv_make_xzb:
            case R.id.tv_make_zb://选择主播
                startActivityForResult(new Intent(getApplicationContext(), AnchorActivity.class), zbCode);
                break;
            case R.id.tv_make_yp://音频设置
                audioSettingDialog.myShow();
                break;
            case R.id.tv_make_xyy://选择音乐
                startActivityForResult(new Intent(getApplicationContext(), MusicActivity.class), yyCode);
                break;
            case R.id.iv_make_close:
                msg.setText("");
                break;
            case R.id.iv_make_bf:

                if (DataUtils.isEmpty(msg)) {
                    Toaster.toast("请输入需要转换的文字");
                    return;
                }
                // The button toggles pause and resume only for audio built from the current text;
                // otherwise it synthesizes again, which ends in onPrepared.
                if (isPlay && !DataUtils.isEmpty(path) && content.equals(msg.getText().toString())) {
                    bf.setSelected(!bf.isSelected());
                    if (!bf.isSelected()) {
                        player.pause();
                    } else {
                        player.start();
                    }
                } else {
                    saveListener.initFile();
                    saveAudio();
                }
                break;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MyLog.e("播放错误   " + what + "    " + extra);
        Toaster.toast("播放失败");
        removeLoadLayout();
        return true;
    }

    @Override
    public void onBackPressed() {
        outDialog.myShow();
    }
}
