/*
 * Paged list of background music for the category id set by setId. onResume starts a refresh while
 * the list is empty, and getData requests pageIndex through HttpData, with results arriving in
 * onSuccess or onFailure. Tapping an item downloads its file into "bgAudio". It then returns the
 * downloaded value as "music" and the item name as "name" with RESULT_OK, and finishes the host
 * activity. The adapter's player is paused in onPause and closed in onDestroyView.
 */
package com.yc.textdubbing.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseRefreshFragment;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.Toaster;
import com.yc.textdubbing.R;
import com.yc.textdubbing.adapter.MusicAdapter;
import com.yc.textdubbing.entity.MusicEntity;
import com.yc.textdubbing.http.HttpData;
import com.yc.textdubbing.http.OkHttpFileManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:背景音乐列表
 */
public class MusicFragment extends BaseRefreshFragment {

    private RecyclerView                 rlv;
    private MusicAdapter                 adapter;
    private String                       id;

    List<MusicEntity> mData = new ArrayList<>();

    /**
     * Must be called before the first refresh, because getData sends id with every page request.
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    protected int setLayout() {
        return R.layout.g_refreshlayout;
    }


    @Override
    protected void initView() {
        rlv = (RecyclerView) findViewById(R.id.rlv_refresh);
        rlv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MusicAdapter(getContext(),mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            showLoadLayout();
            // On success, o is cast to String and handed back as the "music" extra.
            OkHttpFileManager.getInstance().downFile(mData.get(position).url, "bgAudio", new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    Intent intent = new Intent();
                    intent.putExtra("music", (String) o);
                    intent.putExtra("name", mData.get(position).name);
                    // The screen may have been left while the download was running.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    removeLoadLayout();
                }

                @Override
                public void error(String msg) {
                    Toaster.toast(msg);
                    removeLoadLayout();
                }
            });
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mData.size()==0){
            autoRefresh();
        }
    }

    @Override
    protected void getData() {
        HttpData.peiyinBgList(pageIndex, id, httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object data) {
        // A refresh replaces the list; a later page is appended, so page 2 adds its items after
        // page 1's.
        if(isRefresh){
            mData.clear();
        }
        mData.addAll((List<MusicEntity>)data);
        adapter.notifyDataSetChanged();
        if(mData.size()==0){
            showNoMessage();
        }else{
            removeNoMessage();
        }
    }

    @Override
    protected void onFailure(String msg) {
        // A failure keeps the loaded items and only switches the empty view on when nothing is
        // loaded.
        if(mData.size()==0){
            showNoMessage();
        }else{
            removeNoMessage();
        }
    }

    @Override
    public void baseClick(View v) {

    }

    @Override
    public void onPause() {
        // Playback is paused when the fragment leaves the screen.
        adapter.utils.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        adapter.utils.close();
        super.onDestroyView();
    }
}
