/*
 * Lists the files in the app's audio directory and lets the user play, delete, rename or share
 * each one. The url field holds the path that is currently playing, or is null or empty when
 * nothing plays. Each row compares its own path with url to mark its play icon as selected.
 * Tapping a row toggles play or pause through the shared MediaPlayerUtils, and deleting or
 * renaming the file that is playing first pauses it and clears url. loadData fills mData before
 * the adapter is built on that list.
 */
package com.yc.textdubbing.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.entity.FileEntity;
import com.yc.basis.share.SystemShareUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.File10Util;
import com.yc.textdubbing.R;
import com.yc.textdubbing.dialog.EditNameDialog;
import com.yc.textdubbing.util.MediaPlayerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileActivity extends BasisBaseActivity {
    private RecyclerView rlv;
    CommonRecyclerAdapter<FileEntity> adapter;
    List<FileEntity> mData = new ArrayList<>();
    public MediaPlayerUtils utils;
    EditNameDialog nameDialog;
    /**
     * Despite their names, these are the upper limits for showing bytes, kilobytes and megabytes:
     * 1024, 1024² and 1024³.
     */
    double b_size=1024;
    double kb_size=1024*1024;
    double m_size=1024*1024*1024;
    String url;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_file);
        utils=new MediaPlayerUtils();
        nameDialog=new EditNameDialog(this);
        rlv=findViewById(R.id.rlv_file);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        loadData();
        adapter=new CommonRecyclerAdapter<FileEntity>(this,mData,R.layout.activity_file_item) {
            @Override
            public void convert(RecyclerViewHolder holder, FileEntity entity, int i) {
                TextView tv_name=holder.getView(R.id.tv_file_item_name);
                TextView tv_time=holder.getView(R.id.tv_file_item_time);

                ImageView iv_play=holder.getView(R.id.iv_file_item_bf);
                ImageView iv_delete=holder.getView(R.id.iv_file_item_delete);
                ImageView iv_edit=holder.getView(R.id.iv_file_item_edit);
                ImageView iv_share=holder.getView(R.id.iv_file_item_share);
                tv_name.setText(entity.name);


                //文件大小
                String s;
                // A size up to and including 1024 stays in bytes. A larger size is divided by the
                // limit below it. For example, 1536 bytes is above 1024 and below 1048576, so
                // 1536/1024 = 1.5 goes through DataUtils.roundDouble and is shown with "KB".
                if(entity.size<=0){
                    s="0B";
                }else if(entity.size<=b_size){//B
                    s=entity.size+"B";
                }else if(entity.size<=kb_size){//KB
                    s= DataUtils.roundDouble(entity.size/b_size)+"KB";
                }else if(entity.size<=m_size){//M
                    s= DataUtils.roundDouble(entity.size/kb_size)+"M";
                }else{//G
                    s= DataUtils.roundDouble(entity.size/m_size)+"GB";
                }
                tv_time.setText(s);
                iv_delete.setOnClickListener(v -> {
                    CommonDialog dialog=new CommonDialog(FileActivity.this);
                    dialog.setDesc("确定删除该文件么？");
                    // The labels are swapped: the ok button reads 取消 and the cancel button reads
                    // 删除, so the cancel callback below is the one that deletes.
                    dialog.setOk("取消");
                    dialog.setcancel("删除");
                    dialog.setBaseDialogListener(new BaseDialogListener() {
                        @Override
                        public void cancel(Object o) {
                            // A playing file is paused and url is cleared before the file is
                            // deleted. i is the position this row was bound at, and
                            // notifyDataSetChanged rebinds every row so the remaining rows get
                            // fresh positions.
                            if(entity.url.equals(url)){
                                url="";
                                utils.pause();
                            }
                            (new File(entity.url)).delete();
                            mData.remove(i);
                            adapter.notifyDataSetChanged();
                            if(mData.size()==0){
                                showNoMessage();
                            }
                        }

                        @Override
                        public void ok(Object o) {
                                dialog.myDismiss();
                        }
                    });
                    dialog.myShow();
                });
                iv_edit.setOnClickListener(v -> {
                    if(entity.url.equals(url)){
                        url="";
                        utils.pause();
                        adapter.notifyDataSetChanged();
                    }
                    nameDialog.setBaseDialogListener(new BaseDialogListener() {
                        @Override
                        public void ok(Object o) {
                            entity.name=(String)o;
                            // The stored path is rebuilt from the entered name inside the audio
                            // directory, so later play, share and delete actions use the new path.
                            entity.url= File10Util.getFilePath("audio",entity.name);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    nameDialog.myShow(entity.name);
                });
                iv_share.setOnClickListener(v -> SystemShareUtils.shareFile(entity.url));
                iv_play.setSelected(entity.url.equals(url));

            }
        };
        rlv.setAdapter(adapter);
    }
    /**
     * If the audio directory does not exist, mData is left as it is and the empty view is shown.
     * Otherwise mData is replaced by one entry per listed item, holding its name, absolute path
     * and length.
     */
    private void loadData(){
        File file=new File(File10Util.getFilePath("audio"));
        if(!file.exists()){
            showNoMessage();
            return;
        }
        File[] files=file.listFiles();
        mData.clear();
        FileEntity entity;
        for(int i=0;i<files.length;i++){
            entity=new FileEntity();
            entity.name=files[i].getName();
            entity.url=files[i].getAbsolutePath();
            entity.size=files[i].length();
            mData.add(entity);
        }
        if(mData.size()==0)
            showNoMessage();
    }
    @Override
    protected void onDestroy() {
        // The shared player is closed before the activity is torn down.
        utils.close();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        adapter.setRecyclerOnIntemClickListener((view, i) -> {
            // Tapping the row that is playing pauses it and clears url. Tapping any other row
            // makes it the current one and loads it with initUrl, and the full refresh then moves
            // the selected play icon.
            if(mData.get(i).url .equals(url)){
                url="";
                utils.pause();
            }else
            {
                url=mData.get(i).url;
                utils.initUrl(url);
            }
            adapter.notifyDataSetChanged();
        });

    }

    @Override
    public void baseClick(View view) {

    }
}
