/*
 * Drives MakeActivity through Robolectric with real audio from the espeak-ng backed
 * SpeechSynthesizer. Each test builds the activity with an empty OneData and waits for its
 * synthesizer. It then types text, presses play or share, and inspects the files, player state,
 * dialogs and intents that result. TestSupport gives MediaPlayer durations read from WAV headers.
 * The tests cover chunked synthesis and the WAV header, playback controls, voice choice, speed
 * settings, background mixing and the share flow with its login and VIP gates.
 */
package com.yc.textdubbing.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.entity.User;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.SPUtils;
import com.yc.textdubbing.R;
import com.yc.textdubbing.TestSupport;
import com.yc.textdubbing.dialog.AudioSettingDialog;
import com.yc.textdubbing.dialog.LoginDialog;
import com.yc.textdubbing.dialog.PromptDialog;
import com.yc.textdubbing.entity.OneData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MakeActivityTest {
    /**
     * The 18-character sentence repeated eight times gives 144 characters, enough for every
     * substring taken below.
     */
    private static final String TEXT = "今天天气很好，我们一起去公园散步吧。".repeat(8);
    private MakeActivity a;
    private EditText msg;

    @Before
    public void setUp() throws Exception {
        // Installed before the activity is built, so any MediaPlayer it prepares gets a duration
        // from the file's header.
        TestSupport.wavMediaInfo();
        a = Robolectric.buildActivity(MakeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MakeActivity.class)
                .putExtra("OneData", new OneData())).setup().get();
        msg = a.findViewById(R.id.et_make_msg);
        // Idles the main looper until the synthesizer field is non-null; after 20 seconds
        // waitUntil fails the setup.
        TestSupport.waitUntil(() -> a.synthesizer != null);
    }

    @After
    public void tearDown() {
        // speed is static and outlives the activity. The settings test changes it, so it is reset
        // to "5" for later tests.
        AudioSettingDialog.speed = "5";
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Sets the text, presses play and waits until the basis_load view is gone from the hierarchy.
     * Then it reads the private path field holding the produced WAV.
     */
    private String play(String text) throws Exception {
        msg.setText(text);
        click(R.id.iv_make_bf);
        TestSupport.waitUntil(() -> a.findViewById(R.id.basis_load) == null);
        return ReflectionHelpers.getField(a, "path");
    }

    /**
     * Polls for the next started activity; the one-element array lets the lambda keep the intent
     * it found. Each poll consumes a queued intent, so the first one seen is the one returned.
     */
    private String share() throws Exception {
        click(R.id.basis_title_right);
        Intent[] i = {null};
        TestSupport.waitUntil(() -> (i[0] = started()) != null);
        return shared(i[0]);
    }

    private static String shared(Intent chooser) {
        // The started intent is a chooser wrapping ACTION_SEND. The shared file is the path of
        // that inner intent's EXTRA_STREAM Uri.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
    }

    private static ByteBuffer wav(String p) throws Exception {
        return ByteBuffer.wrap(Files.readAllBytes(Paths.get(p))).order(ByteOrder.LITTLE_ENDIAN);
    }

    private Intent started() {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void makeChunksPlaysPausesClearsAndAsksOnBack() throws Exception {
        // count must rise by one per play. The last path holds the WAV for the 120-character
        // slice.
        int[] lengths = {50, 51, 120};
        String path = null;
        for (int i = 0; i < 3; i++) {
            path = play(TEXT.substring(0, lengths[i]));
            assertEquals(i + 1, a.count);
        }
        // The raw samples sit in a .pcm file beside the WAV, so its length fixes every size field
        // in the header.
        long pcm = new File(path.replace(".wav", ".pcm")).length();
        assertEquals(File10Util.getBasePath("audioCache"), new File(path).getParent());
        ByteBuffer w = wav(path);
        assertEquals(pcm + 44, w.limit());
        assertEquals("RIFF", new String(w.array(), 0, 4));
        assertEquals("WAVEfmt ", new String(w.array(), 8, 8));
        assertEquals("data", new String(w.array(), 36, 4));
        // These are canonical 44-byte header offsets: 16 holds the fmt size, 22 the channel count
        // (mono), 24 the rate, 34 the bits per sample and 40 the data length. For example, 32000
        // PCM bytes give a RIFF size of 32036 and a 32044-byte file.
        assertEquals(pcm + 36, w.getInt(4));
        assertEquals(16, w.getInt(16));
        assertEquals(1, w.getShort(22));
        assertEquals(16000, w.getInt(24));
        assertEquals(16, w.getShort(34));
        assertEquals(pcm, w.getInt(40));
        android.media.MediaPlayer player = ReflectionHelpers.getField(a, "player");
        assertTrue(player.isPlaying() && a.findViewById(R.id.iv_make_bf).isSelected());
        // Moving the looper clock 2.1 s runs the activity's progress updates, so the seek bar and
        // time label move past zero.
        shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        assertTrue(((SeekBar) a.findViewById(R.id.sb_make_bar)).getProgress() > 0);
        assertFalse(((TextView) a.findViewById(R.id.tv_make_time)).getText().toString().startsWith("00:00/"));

        // A second press pauses playback and clears the button's selected state.
        click(R.id.iv_make_bf);
        assertFalse(player.isPlaying() || a.findViewById(R.id.iv_make_bf).isSelected());
        click(R.id.iv_make_close);
        assertEquals("", msg.getText().toString());
        // The close button emptied the text, so play only shows the empty-text toast.
        click(R.id.iv_make_bf);
        TestSupport.waitUntil(() -> true);
        assertEquals("请输入需要转换的文字", ShadowToast.getTextOfLatestToast());
        // Back pressed while audio is being made shows a confirmation CommonDialog instead of
        // finishing.
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CommonDialog && d.isShowing());
        assertEquals("当前正在制作音频，确定退出么?", ((TextView) d.findViewById(R.id.tv_dialog_desc)).getText().toString());
    }

    @Test
    public void playsAfterTheCacheFolderIsGone() throws Exception {
        // delete() returns true only when the folder existed and was empty, so play must recreate
        // the folder itself.
        assertTrue(new File(File10Util.getBasePath("audioCache")).delete());
        // More than 44 bytes means samples follow the header.
        assertTrue(new File(play("你好，世界。")).length() > 44);
    }

    @Test
    public void pickedVoiceIsShownAndSpeaks() throws Exception {
        // The first voice's bytes are kept to show later that a new speaker changes the output.
        String old = play("你好，世界。");
        byte[] voice0 = Files.readAllBytes(Paths.get(old));
        click(R.id.tv_make_xzb);
        Intent req = started();
        assertEquals(AnchorActivity.class.getName(), req.getComponent().getClassName());
        AnchorActivity anchor = Robolectric.buildActivity(AnchorActivity.class, req).setup().get();
        TestSupport.waitUntil(() -> true);
        RecyclerView list = anchor.findViewById(R.id.rlv_anchor);
        // Clicking position 4 must set a result and finish AnchorActivity. The name checks below
        // expect 度丫丫 there.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(anchor.isFinishing());
        // Results between separately built activities are not routed, so the anchor's result code
        // and intent are handed to MakeActivity by hand.
        shadowOf(a).receiveResult(req, shadowOf(anchor).getResultCode(), shadowOf(anchor).getResultIntent());
        assertEquals("度丫丫", ((TextView) a.findViewById(R.id.tv_make_zbName)).getText().toString());
        assertEquals("度丫丫", ((TextView) a.findViewById(R.id.tv_make_zb)).getText().toString());
        // Choosing a voice must delete the file made with the previous one.
        assertFalse(new File(old).exists());

        String made = play("你好，世界。");
        assertFalse(Arrays.equals(voice0, Files.readAllBytes(Paths.get(made))));
    }

    @Test
    public void audioSettingChangesNextSynthesis() throws Exception {
        long normal = new File(play("你好，世界。")).length();
        click(R.id.tv_make_yp);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AudioSettingDialog && d.isShowing());
        ((SeekBar) d.findViewById(R.id.sb_audio_speed)).setProgress(15);
        d.findViewById(R.id.tv_dialog_ok).performClick();
        assertFalse(d.isShowing());
        play("好");
        // Faster speech yields fewer samples, so the same sentence must give a smaller file than
        // at the default speed.
        assertTrue(new File(play("你好，世界。")).length() < normal);
    }

    @Test
    public void tipsShowAndClose() {
        click(R.id.tv_make_ts);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PromptDialog && d.isShowing());
        d.findViewById(R.id.tv_dialog_ok).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void backgroundIsMixedAndPlayed() throws Exception {
        File bg = new File(File10Util.getBasePath("bgAudio"), "bg.wav");
        // Builds 0.5 s of mono 16-bit audio at 8 kHz: 4000 samples of constant 8000 and a byte
        // rate of 16000. The int 0x10001 packs format 1 with one channel, and 0x100002 packs block
        // align 2 with 16 bits.
        int n = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(36 + 2 * n)
                .put("WAVEfmt ".getBytes()).putInt(16).putInt(0x10001).putInt(8000).putInt(16000).putInt(0x100002)
                .put("data".getBytes()).putInt(2 * n);
        while (b.hasRemaining()) b.putShort((short) 8000);
        Files.write(bg.toPath(), b.array());
        String mixed = mixedWith(bg), voice = ReflectionHelpers.getField(a, "path");
        // Mixed files are named by a timestamp, such as 2024-01-31 09.05.07.wav.
        String stamped = "\\d{4}-\\d\\d-\\d\\d \\d\\d\\.\\d\\d\\.\\d\\d\\.wav";
        assertTrue(new File(mixed).getName().matches(stamped));
        ByteBuffer w = wav(mixed);
        assertEquals(44100, w.getInt(24));
        // The mix runs at 44100 Hz for as long as the voice, not the 0.5 s background. A 1500 ms
        // voice gives 66150 samples, which is 132300 bytes.
        assertEquals(2 * (TestSupport.wavMillis(voice) * 44100L / 1000), w.getInt(40));
        long sum = 0;
        for (int i = 44; i < w.limit(); i += 2) sum += w.getShort(i);
        // The mean sample must exceed 4000, half the background's constant level.
        assertTrue(sum / ((w.limit() - 44) / 2) > 4000);

        // A token and user pass the login check; with background music chosen, the shared file is
        // again a timestamped mix.
        SPUtils.setToken("t");
        SPUtils.setUser(new User());
        msg.setText("早上好。");
        assertTrue(new File(share()).getName().matches(stamped));
    }

    /** Picks bg as the background music and plays "你好，世界。": answers the mixed file that plays. */
    private String mixedWith(File bg) throws Exception {
        // The picker result is injected directly: RESULT_OK with the file path under "music" and
        // the label under "name".
        click(R.id.tv_make_xyy);
        shadowOf(a).receiveResult(started(), Activity.RESULT_OK, new Intent().putExtra("music", bg.getPath()).putExtra("name", "bg"));
        assertEquals("bg", ((TextView) a.findViewById(R.id.tv_make_xyy)).getText().toString());
        play("你好，世界。");
        android.media.MediaPlayer player = ReflectionHelpers.getField(a, "player");
        // The shadow's data source shows which file actually plays: a mix in the audio folder, not
        // the voice in audioCache.
        String mixed = ReflectionHelpers.getField(shadowOf(player).getDataSource(), "dataSource");
        assertTrue(player.isPlaying());
        assertEquals(File10Util.getBasePath("audio"), new File(mixed).getParent());
        return mixed;
    }

    @Test
    public void localMp3BackgroundIsMixedAndPlayed() throws Exception {
        File bg = new File(File10Util.getBasePath("bgAudio"), "bg.mp3");
        // Needs ffmpeg on the PATH. It writes 3 s of a 3 kHz sine as MP3, so the background must
        // be decoded before mixing.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=3000:duration=3", bg.getPath())
                .inheritIO().start().waitFor());
        ByteBuffer w = wav(mixedWith(bg));
        int n = (w.limit() - 44) / 2;
        // This is a single-bin Fourier sum at 3 kHz, where k is the phase step per sample:
        // 2π·3000/44100 ≈ 0.427 rad. A sine of amplitude A over n samples gives sums of magnitude
        // about A·n/2, so 2·hypot/n estimates A.
        double sin = 0, cos = 0, k = 2 * Math.PI * 3000 / w.getInt(24);
        for (int i = 0; i < n; i++) {
            sin += w.getShort(44 + 2 * i) * Math.sin(k * i);
            cos += w.getShort(44 + 2 * i) * Math.cos(k * i);
        }
        // ffmpeg's sine has amplitude 4096; the voice alone has next to nothing at 3 kHz
        assertTrue(2 * Math.hypot(sin, cos) / n > 2000);
    }

    @Test
    public void shareAsksLoginAndVipAndReusesTheFile() throws Exception {
        // With empty text, share only shows a toast. With text but no token, it shows LoginDialog.
        click(R.id.basis_title_right);
        TestSupport.waitUntil(() -> true);
        assertEquals("请输入需要转换的文字", ShadowToast.getTextOfLatestToast());
        msg.setText("你好，世界。");
        click(R.id.basis_title_right);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing());

        SPUtils.setToken("t");
        SPUtils.setUser(new User());
        // After login, a WAV is saved in the audio folder and shared.
        String first = share();
        assertEquals(File10Util.getBasePath("audio"), new File(first).getParent());
        assertTrue(first.endsWith(".wav") && new File(first).exists());
        click(R.id.basis_title_right);
        // started() is read without waiting, so a repeat share of unchanged text must start its
        // chooser at once with the same path.
        assertEquals(first, shared(started()));
        msg.setText("早上好。");
        String second = share();
        // New text gives a new file, which the next share of that text reuses.
        assertNotEquals(first, second);
        assertEquals(second, share());

        // The 6- and 4-character texts above were shared. A plain User with 20 characters gets a
        // VIP dialog and no chooser, so the limit lies above 6 and at most 20.
        msg.setText(TEXT.substring(0, 20));
        click(R.id.basis_title_right);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CommonDialog && d.isShowing());
        assertTrue(((TextView) d.findViewById(R.id.tv_dialog_desc)).getText().toString().contains("VIP"));
        assertNull(started());
    }
}
