/*
 * Checks MainActivity's startup and tab navigation in one Robolectric test. A file planted in the
 * audio cache must be gone after setup, and the pager must open on the home page with that tab in
 * the main colour. The second tab must switch both the page and the colours. The make button must
 * start MakeActivity carrying a OneData.
 */
package com.yc.textdubbing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yc.basis.utils.File10Util;
import com.yc.textdubbing.R;
import com.yc.textdubbing.entity.OneData;
import com.yc.textdubbing.ui.fragment.MeFragment;
import com.yc.textdubbing.ui.fragment.OneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsHomeSwitchesTabsAndOpensMake() throws Exception {
        // createNewFile must succeed here, so the later exists check can only pass if the
        // activity's setup removed the file.
        File cached = new File(File10Util.getBasePath("audioCache"), "old.pcm");
        assertTrue(cached.createNewFile());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(cached.exists());
        ViewPager pager = activity.findViewById(R.id.vp_main);
        TextView home = activity.findViewById(R.id.tv_main_one);
        TextView me = activity.findViewById(R.id.tv_main_three);
        // Selected tabs are told apart only by text colour, so every tab check compares against
        // this colour resource.
        int selected = activity.getResources().getColor(R.color.main_color);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof OneFragment && f.isResumed()));
        assertEquals(selected, home.getCurrentTextColor());

        me.performClick();
        // The click's effects may be posted to the main looper, so it is drained before the pager
        // is read.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, me.getCurrentTextColor());
        assertTrue(home.getCurrentTextColor() != selected);
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MeFragment && f.isVisible()));

        activity.findViewById(R.id.iv_main_zhizuo).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeActivity.class.getName(), started.getComponent().getClassName());
        // The intent must carry a serializable OneData under "OneData" whose desc is the empty
        // string. Without that extra, the cast and field read fail with a NullPointerException.
        assertEquals("", ((OneData) started.getSerializableExtra("OneData")).desc);
    }
}
