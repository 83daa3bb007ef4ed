/*
 * Shows a paged list of items for one voice and opens MakeActivity with the tapped item. The voice
 * comes from the "IconType" intent extra. Its id goes to HttpData.peiyinList together with the
 * page index from BaseRefreshActivity, and the response comes back through the inherited
 * httpListener into onSuccess.
 */
package com.yc.textdubbing.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseRefreshActivity;
import com.yc.textdubbing.R;
import com.yc.textdubbing.adapter.OneAdapter;
import com.yc.textdubbing.entity.IconType;
import com.yc.textdubbing.entity.OneData;
import com.yc.textdubbing.http.HttpData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListActivity extends BaseRefreshActivity {
    private RecyclerView rlv;
    private OneAdapter adapter;
    private List<OneData> mData = new ArrayList<>();
    private IconType iconType;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_list);
        // The launching intent must carry an "IconType" extra, because initData reads its name and
        // getData reads its id.
        iconType=(IconType)getIntent().getSerializableExtra("IconType");
        rlv = findViewById(R.id.rlv_refresh);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OneAdapter(this, mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        titleLayout.setTitleText(iconType.name);
        adapter.setRecyclerOnIntemClickListener((view, i) -> {
            Intent intent=new Intent(getApplicationContext(), MakeActivity.class);
            intent.putExtra("OneData",mData.get(i));
            startActivity(intent);
        });
        autoRefresh();
    }
    @Override
    public void onPause() {
        super.onPause();
        // The adapter gets stop when the screen leaves the foreground and close when the screen is
        // destroyed.
        adapter.stop();
    };
    @Override
    protected void onDestroy() {
        adapter.close();
        super.onDestroy();

    }
    @Override
    public void baseClick(View view) {

    }

    @Override
    protected void getData() {
        HttpData.peiyinList(pageIndex,iconType.id,httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object obj) {
        // A refresh replaces the list and any other load appends to it, so pages add up in the
        // order they arrive.
        if(isRefresh)
            mData.clear();
        mData.addAll((Collection<? extends OneData>)obj);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onFailure(String msg) {

    }
}
