/*
 * Recycler adapter for a strip of music category tabs. The tab at position index gets the main
 * color and the bg_size bottom drawable, and the others get color_999999 and no drawable. Callers
 * move the highlight by changing index and then refreshing the adapter.
 */
package com.yc.textdubbing.adapter;

import android.content.Context;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.DrawableUtil;
import com.yc.textdubbing.R;
import com.yc.textdubbing.entity.IconType;

import java.util.List;

public class MusicTypeAdapter extends CommonRecyclerAdapter<IconType> {
     
    public MusicTypeAdapter(Context context, List<IconType> mDatas) {
        super(context, mDatas, R.layout.activity_music_type);
        // Both colors are resolved once here instead of on every bind.
        colorY = context.getResources().getColor(R.color.main_color);
        colorN = context.getResources().getColor(R.color.color_999999);
    }
    private int colorY, colorN;
    @Override

    public void convert(RecyclerViewHolder holder, IconType entity, int position) {
        TextView tvMusicType = holder.getView(R.id.tv_music_type);
        tvMusicType.setText(entity.name);
        if (index == position) {
            DrawableUtil.drawableBottom(tvMusicType, R.drawable.bg_size);
            tvMusicType.setTextColor(colorY);
        } else {
            DrawableUtil.drawableBottom(tvMusicType, null);
            tvMusicType.setTextColor(colorN);
        }
    }
    /**
     * Starts at 0, so the first tab is highlighted until a caller changes it.
     */
    public int index=0;
}
