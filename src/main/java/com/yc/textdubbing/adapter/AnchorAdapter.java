/*
 * Recycler adapter that binds each IconType to the anchor item layout and shows its icon and name,
 * while the CommonRecyclerAdapter base holds the list and supplies the view holder.
 */
package com.yc.textdubbing.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.textdubbing.R;
import com.yc.textdubbing.entity.IconType;

import java.util.List;

public class AnchorAdapter extends CommonRecyclerAdapter<IconType> {
     
   public AnchorAdapter(Context context, List<IconType> mDatas) {
        super(context, mDatas, R.layout.activity_anchor_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, IconType entity, int position) {
        ImageView ivAnchorItemIcon = holder.getView(R.id.iv_anchor_item_icon);
        TextView tvAnchorItemName = holder.getView(R.id.tv_anchor_item_name);
        ImageView ivAnchorItemBf = holder.getView(R.id.iv_anchor_item_bf);
        // entity.icon must be a drawable resource id, because it is passed straight to
        // setImageResource.
        ivAnchorItemIcon.setImageResource(entity.icon);
        tvAnchorItemName.setText(entity.name);

    }

}
