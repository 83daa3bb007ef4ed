/*
 * Shows a fixed list of five voices and returns the tapped one to the calling activity. Each
 * IconType holds a display name, an icon and an id string from "0" to "4". The tapped entry is put
 * in the result intent under "IconType" with RESULT_OK, and the screen then closes.
 */
package com.yc.textdubbing.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.textdubbing.R;
import com.yc.textdubbing.adapter.AnchorAdapter;
import com.yc.textdubbing.entity.IconType;

import java.util.ArrayList;
import java.util.List;

public class AnchorActivity extends BasisBaseActivity {
    private AnchorAdapter adapter;
    private List<IconType> mData = new ArrayList<>();
    private RecyclerView rlv;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_anchor);
        mData.add(new IconType("普通女生", R.drawable.ptnvs, "0"));
        mData.add(new IconType("普通男声", R.drawable.ptns, "1"));
        mData.add(new IconType("特别男声", R.drawable.tbns, "2"));
        mData.add(new IconType("度逍遥", R.drawable.dxy, "3"));
        mData.add(new IconType("度丫丫", R.drawable.dyy, "4"));

        rlv = findViewById(R.id.rlv_anchor);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AnchorAdapter(this, mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // initView must run first, because it creates the adapter. The index i goes straight into
        // mData, the same list the adapter shows.
        adapter.setRecyclerOnIntemClickListener((view, i) -> {
            Intent intent = new Intent();
            intent.putExtra("IconType", mData.get(i));
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void baseClick(View view) {

    }
}
