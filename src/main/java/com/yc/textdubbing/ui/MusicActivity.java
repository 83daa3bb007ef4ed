/*
 * Lets the user pick background music from category pages or from a file on the device, and
 * returns the choice to the caller. A horizontal tab list and a ViewPager share positions: each
 * IconType in types gets one MusicFragment given that type's id, and tapping a tab highlights it,
 * centers it and switches to the page at the same position. The title button opens
 * SelectAudioActivity once storage permission is held. Its result is repackaged under the music
 * and name extras that MakeActivity reads.
 */
package com.yc.textdubbing.ui;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.utils.PermissionUtils;
import com.yc.basis.widget.CenterLayoutManager;
import com.yc.basis.widget.ViewPagerFixed;
import com.yc.textdubbing.R;
import com.yc.textdubbing.adapter.MusicTypeAdapter;
import com.yc.textdubbing.entity.IconType;
import com.yc.textdubbing.ui.fragment.MusicFragment;

import java.util.ArrayList;
import java.util.List;

public class MusicActivity extends BasisBaseActivity {

    private RecyclerView type;
    private MusicTypeAdapter typeAdapter;
    private CenterLayoutManager centerLayoutManager;

    private ViewPagerFixed pager;
    private FragmentPagerAdapter adapter;

    /**
     * Request code for SelectAudioActivity; its result is forwarded in onActivityResult.
     */
    private final int musicCode = 2003;

    private List<IconType> types = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_music);

        type = findViewById(R.id.rlv_music_type);
        centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        type.setLayoutManager(centerLayoutManager);
        // The second argument is each category's id, passed to its fragment below; the order here
        // fixes both tab and page order.
        types.add(new IconType("节日祝福", "1"));
        types.add(new IconType("轻音乐", "2"));
        types.add(new IconType("钢琴曲", "3"));
        types.add(new IconType("轻快活泼", "4"));
        types.add(new IconType("动感舞曲", "252"));
        typeAdapter = new MusicTypeAdapter(this, types);
        type.setAdapter(typeAdapter);

        // Fragments are built once, index-aligned with types.
        for (int i = 0; i < types.size(); i++) {
            MusicFragment fragment = new MusicFragment();
            fragment.setId(types.get(i).id);
            fragments.add(fragment);
        }

        pager = findViewById(R.id.vp_music);

        // Only the visible page reaches the resumed state.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        };

        pager.setAdapter(adapter);
        // Keeps every page alive off screen, so switching tabs does not recreate fragments.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setMove(false);
    }

    @Override
    protected void initData() {
        titleLayout.setRightTvClick(view -> {
            // Opens the picker only when the permissions are already held; otherwise a later grant
            // is handled in onRequestPermissionsResult under the code PERMISSION.
            if (isPermission()) {
                startActivityForResult(new Intent(getApplicationContext(), SelectAudioActivity.class), musicCode);
            }
        });

        typeAdapter.setRecyclerOnIntemClickListener((view, position) -> {
            typeAdapter.index = position;
            typeAdapter.notifyDataSetChanged();
            centerLayoutManager.smoothScrollToPosition(type, new RecyclerView.State(), position);
            pager.setCurrentItem(position);
        });
    }

    /**
     * Request code shared by isPermission and onRequestPermissionsResult.
     */
    private static final int PERMISSION = 11010;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION) {
            if (PermissionUtils.verificationPermission(this, permissions, grantResults)) {
                startActivityForResult(new Intent(getApplicationContext(), SelectAudioActivity.class), musicCode);
            }
        }
    }

    /**
     * Both read and write external storage are requested together.
     */
    private boolean isPermission() {
        String[] permissionArray = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        return PermissionUtils.isPermission(this, permissionArray, PERMISSION);
    }

    @Override
    public void baseClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Renames audioPath to music and finishes, passing the file straight back to
        // MakeActivity's background picker.
        if (requestCode == musicCode && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("music", data.getStringExtra("audioPath"));
            intent.putExtra("name", data.getStringExtra("name"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
