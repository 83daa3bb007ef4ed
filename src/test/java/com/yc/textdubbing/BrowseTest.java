/*
 * Robolectric tests for browsing and picking audio: the home list with preview playback, a
 * category list with paging and refresh, online and local background-music selection feeding
 * MakeActivity, a download that finishes after its screen is gone, and backend paging plus
 * behaviour with the server stopped. setUp starts the backend, calls TestSupport.wavMediaInfo and
 * grants external storage permissions before every test.
 */
package com.yc.textdubbing;

import static com.yc.textdubbing.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yc.backend.BackendServer;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.File10Util;
import com.yc.textdubbing.adapter.OneAdapter;
import com.yc.textdubbing.entity.IconType;
import com.yc.textdubbing.entity.OneData;
import com.yc.textdubbing.http.HttpData;
import com.yc.textdubbing.http.OkHttpFileManager;
import com.yc.textdubbing.ui.ListActivity;
import com.yc.textdubbing.ui.MainActivity;
import com.yc.textdubbing.ui.MakeActivity;
import com.yc.textdubbing.ui.MusicActivity;
import com.yc.textdubbing.ui.SelectAudioActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.List;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        TestSupport.wavMediaInfo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Looks rows up by adapter position, so the view belongs to that data item whatever the child
     * order; the holder must already be laid out.
     */
    private static View row(RecyclerView rlv, int i) {
        return rlv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static View bf(RecyclerView rlv, int i) {
        return row(rlv, i).findViewById(R.id.iv_one_item_bf);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * MusicActivity shows one fragment per tab. Only the resumed fragment is on screen, so its
     * list is returned, or null when none is resumed.
     */
    private static RecyclerView shownList(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.isResumed()) return f.getView().findViewById(R.id.rlv_refresh);
        return null;
    }

    /**
     * Three home items load; row 1 previews through the adapter's player and stops on a second
     * tap, and a row click opens MakeActivity with its OneData.
     */
    @Test
    public void homeListsPlaysPausesAndOpensMake() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rlv = main.findViewById(R.id.rlv_one);
        // Waits for both the data and the layout, so the row lookups below find bound holders.
        waitUntil(() -> rlv.getAdapter().getItemCount() == 3 && rlv.getChildCount() > 1);
        assertEquals("烧烤店开业", text(row(rlv, 0), R.id.tv_one_item_name));
        assertTrue(text(row(rlv, 1), R.id.tv_one_item_desc).startsWith("夏日新品"));
        bf(rlv, 1).performClick();
        MediaPlayer player = getField(((OneAdapter) rlv.getAdapter()).utils, "player");
        waitUntil(player::isPlaying);
        // The preview streams the item's wav file from the backend.
        assertEquals(DataSource.toDataSource("http://localhost:18080/audio/s241b.wav"), shadowOf(player).getDataSource());
        // Only the playing row's button is selected.
        assertTrue(bf(rlv, 1).isSelected());
        assertFalse(bf(rlv, 0).isSelected());
        bf(rlv, 1).performClick();
        waitUntil(() -> !bf(rlv, 1).isSelected());
        assertFalse(player.isPlaying());

        row(rlv, 0).performClick();
        Intent make = shadowOf(main).getNextStartedActivity();
        assertEquals(MakeActivity.class.getName(), make.getComponent().getClassName());
        assertEquals("烧烤店开业", ((OneData) make.getSerializableExtra("OneData")).title);
    }

    /**
     * The first category opens ListActivity carrying IconType id 241, with the category name as
     * the title.
     */
    @Test
    public void categoryListPagesOnAndOpensMake() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView gv = main.findViewById(R.id.gv_one_type);
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("241", ((IconType) open.getSerializableExtra("IconType")).id);

        ListActivity list = Robolectric.buildActivity(ListActivity.class, open).setup().get();
        assertEquals("餐饮美食", text(list.getWindow().getDecorView(), R.id.basis_title_text));
        RecyclerView rlv = list.findViewById(R.id.rlv_refresh);
        // Four items means page 2 was fetched, since row 3 is the single item that
        // backendPagingAndServerDown finds on page 2 of this type.
        waitUntil(() -> rlv.getAdapter().getItemCount() == 4 && rlv.getChildCount() == 4);
        assertEquals("烧烤店开业", text(row(rlv, 0), R.id.tv_one_item_name));
        assertEquals("面包出炉", text(row(rlv, 3), R.id.tv_one_item_name));
        SwipeRefreshLayout srl = list.findViewById(R.id.srl_refresh);
        // A refresh is triggered by calling the layout's private listener directly, since no swipe
        // gesture is simulated. Afterwards the list must hold four items again, not a doubled set.
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
        waitUntil(() -> !srl.isRefreshing() && rlv.getAdapter().getItemCount() == 4 && rlv.getChildCount() == 4);
        row(rlv, 3).performClick();
        assertEquals("面包出炉", ((OneData) shadowOf(list).getNextStartedActivity().getSerializableExtra("OneData")).title);
    }

    /**
     * Picks online music from MakeActivity and checks that the chosen name and the downloaded file
     * come back to it.
     */
    @Test
    public void onlineMusicPickReachesMake() throws Exception {
        MakeActivity make = Robolectric.buildActivity(MakeActivity.class, new Intent().putExtra("OneData", new OneData())).setup().get();
        make.findViewById(R.id.tv_make_xyy).performClick();
        IntentForResult pick = shadowOf(make).getNextStartedActivityForResult();
        assertEquals(MusicActivity.class.getName(), pick.intent.getComponent().getClassName());

        MusicActivity music = Robolectric.buildActivity(MusicActivity.class, pick.intent).setup().get();
        RecyclerView tabs = music.findViewById(R.id.rlv_music_type);
        String[] first = {"新年快乐", "午后时光", "月光小调", "欢快节拍", "动感舞曲"};
        // Visits the tabs from last to first, each time waiting until the shown list's first row
        // has that tab's expected first title.
        for (int i = 4; i >= 0; i--) {
            row(tabs, i).performClick();
            int k = i;
            waitUntil(() -> shownList(music).getChildCount() > 0 && text(row(shownList(music), 0), R.id.tv_music_item_name).equals(first[k]));
        }
        assertEquals(2, shownList(music).getAdapter().getItemCount());
        // Picking row 1 of the first tab downloads its file and finishes with RESULT_OK.
        row(shownList(music), 1).performClick();
        waitUntil(music::isFinishing);
        Intent result = shadowOf(music).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
        assertEquals("生日祝福", result.getStringExtra("name"));
        // The file is saved under bgAudio, named after the url's last path segment.
        assertEquals(File10Util.getFilePath("bgAudio", "m1b.wav"), result.getStringExtra("music"));
        // More than 44 bytes means more than a bare WAV header arrived.
        assertTrue(new File(result.getStringExtra("music")).length() > 44);

        // Delivering the result back to MakeActivity must relabel its music button.
        shadowOf(make).receiveResult(pick.intent, Activity.RESULT_OK, result);
        assertEquals("生日祝福", text(make.getWindow().getDecorView(), R.id.tv_make_xyy));
    }

    /**
     * Starts a download and destroys the screen before it finishes; the test passes if the later
     * success callback runs without error.
     */
    @Test
    public void musicDownloadEndingAfterLeavingIsHarmless() throws Exception {
        ActivityController<MusicActivity> c = Robolectric.buildActivity(MusicActivity.class).setup();
        waitUntil(() -> shownList(c.get()).getChildCount() > 0);
        row(shownList(c.get()), 0).performClick();
        c.pause().stop().destroy();
        OkHttpClient client = getField(OkHttpFileManager.getInstance(), "client");
        // Waits for OkHttp to finish the call, so its main-thread post is queued.
        waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        waitUntil(() -> true); // runs the download's success, posted after the screen is gone
    }

    /**
     * Two files in external storage are listed by SelectAudioActivity, and the chosen file's path
     * and name pass straight through MusicActivity.
     */
    @Test
    public void localMusicPickPassesThrough() throws Exception {
        File a = new File(Environment.getExternalStorageDirectory(), "Music/a.mp3"), b = new File(a.getParentFile().getParentFile(), "b.wav");
        a.getParentFile().mkdirs();
        long t = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-01 10:30").getTime();
        for (File f : new File[]{a, b}) {
            try (RandomAccessFile w = new RandomAccessFile(f, "rw")) {
                // Sizes of 2048 and 100 bytes exercise both label formats: 2048 shows 2.0KB and
                // 100 shows 100B.
                w.setLength(f == a ? 2048 : 100);
            }
            f.setLastModified(t);
        }
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        music.findViewById(R.id.basis_title_right).performClick();
        IntentForResult pick = shadowOf(music).getNextStartedActivityForResult();
        assertEquals(SelectAudioActivity.class.getName(), pick.intent.getComponent().getClassName());

        SelectAudioActivity select = Robolectric.buildActivity(SelectAudioActivity.class, pick.intent).setup().get();
        RecyclerView rlv = select.findViewById(R.id.rlv_select_audio);
        waitUntil(() -> rlv.getAdapter().getItemCount() == 2 && rlv.getChildCount() == 2);
        // The list order is not fixed, so the row holding a.mp3 is located first.
        int ia = text(row(rlv, 0), R.id.tv_file_item_name).equals("a.mp3") ? 0 : 1;
        assertEquals("2024-05-01 10:30  2.0KB", text(row(rlv, ia), R.id.tv_file_item_time));
        assertEquals("2024-05-01 10:30  100B", text(row(rlv, 1 - ia), R.id.tv_file_item_time));
        row(rlv, ia).performClick();
        assertTrue(select.isFinishing());

        // Hands the selection result to MusicActivity, which must finish and return it unchanged.
        shadowOf(music).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Intent r = shadowOf(music).getResultIntent();
        assertTrue(music.isFinishing() && shadowOf(music).getResultCode() == Activity.RESULT_OK);
        assertEquals(a.getAbsolutePath(), r.getStringExtra("music"));
        assertEquals("a.mp3", r.getStringExtra("name"));
    }

    /**
     * Fetches one page of clips and waits for the reply. got holds the list or an error message,
     * and an error message fails the cast to List.
     */
    private static List<OneData> page(int page, String type) throws Exception {
        Object[] got = new Object[1];
        HttpData.peiyinList(page, type, new BaseHttpListener() {
            public void success(Object o) { got[0] = o; }
            public void error(String msg) { got[0] = msg; }
        });
        waitUntil(() -> got[0] != null);
        return (List<OneData>) got[0];
    }

    /**
     * Type 241 has one item on page 2 and none on page 3, and an unknown type returns nothing.
     */
    @Test
    public void backendPagingAndServerDown() throws Exception {
        List<OneData> page2 = page(2, "241");
        assertEquals(1, page2.size());
        assertEquals("面包出炉", page2.get(0).title);
        assertTrue(page(3, "241").isEmpty());
        assertTrue(page(1, "999").isEmpty());

        // With the backend stopped, the home screen must drop its loading view and stay empty, and
        // MusicActivity must show its empty-state view.
        BackendServer.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.findViewById(R.id.basis_load) == null);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rlv_one)).getAdapter().getItemCount());
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        waitUntil(() -> music.findViewById(R.id.basis_no_message) != null);
    }
}
