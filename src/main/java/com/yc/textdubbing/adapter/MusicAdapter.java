/*
 * Recycler adapter that lists MusicEntity names with a play toggle on each row. It tracks one
 * active url in a field and drives a single shared MediaPlayerUtils, and each toggle rebinds every
 * row so that only the matching row shows as selected.
 */
package com.yc.textdubbing.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.textdubbing.R;
import com.yc.textdubbing.entity.MusicEntity;
import com.yc.textdubbing.util.MediaPlayerUtils;

import java.util.List;

public class MusicAdapter extends CommonRecyclerAdapter<MusicEntity> {
    /**
     * Holds the url of the active row. It starts null and is reset to an empty string on pause,
     * and in both cases equals() matches no row.
     */
    public String url;
    public MusicAdapter(Context context, List<MusicEntity> mDatas) {
        super(context, mDatas, R.layout.activity_music_item);
    }
    public MediaPlayerUtils  utils=new MediaPlayerUtils();
    @Override

    public void convert(RecyclerViewHolder holder, MusicEntity entity, int position) {
        TextView tvMusicItemName = holder.getView(R.id.tv_music_item_name);
        ImageView ivMusicItemBf = holder.getView(R.id.iv_music_item_bf);
        tvMusicItemName.setText(entity.name);
        ivMusicItemBf.setSelected(entity.url.equals(url));

        ivMusicItemBf.setOnClickListener(v -> {
            if(entity.url.equals(url)){
                url="";
                utils.pause();
            }else{
                url=entity.url;
                utils.initUrl(entity.url);
            }
            notifyDataSetChanged();
        });

    }

}
