/*
 * Lists audio files found on the device, each with its time and a readable size, and returns the
 * tapped entry's url and name under the audioPath and name extras. initData runs the scan on a
 * background thread and fills mData, which the adapter displays.
 */
package com.yc.textdubbing.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.entity.FileEntity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SystemFindFile;
import com.yc.textdubbing.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAudioActivity extends BasisBaseActivity {

    private RecyclerView rlv;
    private CommonRecyclerAdapter<FileEntity> adapter;

    private List<FileEntity> mData = new ArrayList<>();
    /**
     * Thresholds in bytes: b_size is 1024, kb_size 1024 squared and m_size 1024 cubed; a size up
     * to each threshold is shown in the unit convert pairs with it.
     */
    private double b_size = 1024;
    private double kb_size = b_size * b_size;
    private double m_size = kb_size * b_size;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_audio);

        rlv = findViewById(R.id.rlv_select_audio);
        rlv.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CommonRecyclerAdapter<FileEntity>(this, mData, R.layout.activity_select_audio_item) {
            @Override
            public void convert(RecyclerViewHolder holder, FileEntity entity, int position) {
                TextView name = holder.getView(R.id.tv_file_item_name);
                TextView time = holder.getView(R.id.tv_file_item_time);

                name.setText(entity.name);

                String size = "";
                // Example: 2048 bytes exceeds b_size but not kb_size, so it shows 2048 / 1024,
                // rounded by DataUtils, with KB; 5000000 bytes shows about 4.77 with M.
                if (entity.size <= 0) {
                    size = "0B";
                } else if (entity.size <= b_size) {
                    size = entity.size + "B";
                } else if (entity.size <= kb_size) {
                    size = DataUtils.roundDouble(entity.size / b_size) + "KB";
                } else if (entity.size <= m_size) {
                    size = DataUtils.roundDouble(entity.size / kb_size) + "M";
                } else {
                    size = DataUtils.roundDouble(entity.size / m_size) + "GB";
                }
                time.setText(entity.time + "  " + size);
            }
        };

        rlv.setAdapter(adapter);

        // The result carries the entry's url as audioPath, the extra MusicActivity reads.
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("audioPath", mData.get(position).url);
            intent.putExtra("name", mData.get(position).name);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void initData() {
        showLoadLayout();
        // The device scan runs off the main thread; mData is filled and the adapter told on the UI
        // thread.
        new Thread() {
            @Override
            public void run() {
                List<FileEntity> music = SystemFindFile.getAllMusic();
                runOnUiThread(() -> {
                    mData.addAll(music);
                    adapter.notifyDataSetChanged();
                });
                removeLoadLayout();
            }
        }.start();
    }

    @Override
    public void baseClick(View v) {

    }
}
