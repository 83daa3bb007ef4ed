/*
 * Recycler adapter for OneData rows that show a title, a description and a play button for
 * entity.audio through its own MediaPlayerUtils. The url field holds the audio of the active row.
 * Clicking that row pauses and clears it, and clicking any other row starts its audio instead.
 * stop() pauses and clears, and close() clears and then calls utils.close().
 */
package com.yc.textdubbing.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.textdubbing.R;
import com.yc.textdubbing.entity.OneData;
import com.yc.textdubbing.util.MediaPlayerUtils;

import java.util.List;

public class OneAdapter extends CommonRecyclerAdapter<OneData> {
    public String url = "";

    public OneAdapter(Context context, List<OneData> mDatas) {
        super(context, mDatas, R.layout.fragment_one_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, OneData entity, int position) {
        ImageView ivOneItemZb = holder.getView(R.id.iv_one_item_zb);
        TextView tvOneItemZb = holder.getView(R.id.tv_one_item_zb);
        TextView tvOneItemName = holder.getView(R.id.tv_one_item_name);
        TextView tvOneItemDesc = holder.getView(R.id.tv_one_item_desc);
        ImageView ivOneItemBf = holder.getView(R.id.iv_one_item_bf);
        ImageView ivOneItemBj = holder.getView(R.id.iv_one_item_bj);
        ImageView ivOneItemFx = holder.getView(R.id.iv_one_item_fx);

        tvOneItemName.setText(entity.title);
        tvOneItemDesc.setText(entity.desc);
        // Recomputed on every bind, because rows are recycled and a reused view could otherwise
        // keep a stale selected state.
        ivOneItemBf.setSelected(entity.audio.equals(url));
        ivOneItemBf.setOnClickListener(v -> {
            if (entity.audio.equals(url)) {
                utils.pause();
                this.url = "";
                // The full refresh below rebinds every row from url, which also unselects the row
                // that was playing before.
                ivOneItemBf.setSelected(false);
            } else {
                this.url = entity.audio;
                utils.initUrl(entity.audio);
                ivOneItemBf.setSelected(true);
            }
            notifyDataSetChanged();
        });
    }

    public void stop() {
        utils.pause();
        url = "";
    }

    public void close() {
        url = "";
        utils.close();
    }

    public MediaPlayerUtils utils = new MediaPlayerUtils();

}
