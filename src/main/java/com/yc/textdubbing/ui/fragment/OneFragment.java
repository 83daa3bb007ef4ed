/*
 * Home page showing a fixed grid of ten categories and a list of items. Tapping a category opens
 * ListActivity with its IconType, and tapping an item opens MakeActivity with its OneData. The
 * list is fetched from page 1 of category "241" only while it is empty, on each onResume. The
 * adapter's playback is stopped in onPause and closed in onDestroyView.
 */
package com.yc.textdubbing.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.textdubbing.R;
import com.yc.textdubbing.adapter.OneAdapter;
import com.yc.textdubbing.adapter.OneTypeAdapter;
import com.yc.textdubbing.entity.IconType;
import com.yc.textdubbing.entity.OneData;
import com.yc.textdubbing.http.HttpData;
import com.yc.textdubbing.ui.ListActivity;
import com.yc.textdubbing.ui.MakeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:首页
 */
public class OneFragment extends BaseFragment {

    private GridView                  gv;
    private RecyclerView              rlv;
    private OneTypeAdapter            typeAdapter;
    private OneAdapter                adapter;

    private List<IconType>            types  = new ArrayList<>();
    private List<OneData>             mData  = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.fragment_one;
    }

    @Override
    protected void initView() {

        StatusBarUtil.setStatusBarHeight(findViewById(R.id.tv_one_title));
        gv = (GridView) findViewById(R.id.gv_one_type);
        // The categories are fixed in code, and their order is the grid position i used to pick
        // the IconType sent to ListActivity.
        types.add(new IconType("餐饮美食",R.drawable.cyms,"241"));
        types.add(new IconType("服装服饰",R.drawable.fzfs,"242"));
        types.add(new IconType("活动促销",R.drawable.fzyp,"243"));
        types.add(new IconType("母婴促销",R.drawable.lpwj,"244"));
        types.add(new IconType("美容美发",R.drawable.mrmf,"245"));
        types.add(new IconType("清仓清货",R.drawable.qcqh,"246"));
        types.add(new IconType("手机通讯",R.drawable.sjtx,"247"));
        types.add(new IconType("数码家电",R.drawable.smjd,"248"));
        types.add(new IconType("儿童服装",R.drawable.etfz,"249"));
        types.add(new IconType("鞋袜促销",R.drawable.xwcx,"250"));
        typeAdapter = new OneTypeAdapter(getContext(),types);
        gv.setAdapter(typeAdapter);

        rlv = (RecyclerView) findViewById(R.id.rlv_one);
        rlv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OneAdapter(getActivity(),mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        gv.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent(getContext(),ListActivity.class);
            intent.putExtra("IconType",types.get(i));
            startActivity(intent);
        });
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            Intent intent = new Intent(getContext(),MakeActivity.class);
            intent.putExtra("OneData",mData.get(position));
            startActivity(intent);
        });
    }

    @Override
    public void baseClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading only while empty avoids refetching on every return, while a failed load leaves
        // the list empty so the next resume retries.
        if(mData.size()==0){
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.close();
    }

    private void loadData() {
        showLoadLayout();
        // The request is fixed to page 1 and "241", the same code given to the first category.
        HttpData.peiyinList(1, "241", new BaseHttpListener() {
            @Override
            public void success(Object o) {
                // Clearing first means a repeated load replaces the items instead of duplicating
                // them.
                mData.clear();
                mData.addAll((List<OneData>)o);
                adapter.notifyDataSetChanged();
                removeLoadLayout();
            }

            @Override
            public void error(String msg) {
                removeLoadLayout();
            }
        });
    }
}
