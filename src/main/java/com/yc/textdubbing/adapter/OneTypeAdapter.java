/*
 * List adapter built on CommonAdapter and ViewHolder that shows each IconType's icon and name in
 * the one-type item layout.
 */
package com.yc.textdubbing.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.textdubbing.R;
import com.yc.textdubbing.entity.IconType;

import java.util.List;

public class OneTypeAdapter extends CommonAdapter<IconType> {


    public OneTypeAdapter(Context context, List<IconType> mDatas) {
        super(context, mDatas, R.layout.fragment_one_type_item);
    }

    @Override

    public void convert(ViewHolder holder, IconType item, int position) {
        // These casts assume the two ids refer to an ImageView and a TextView in
        // fragment_one_type_item; otherwise a ClassCastException is thrown.
        ImageView imageView= (ImageView) holder.getView(R.id.iv_one_type_item_icon);
        TextView tvName= (TextView) holder.getView(R.id.iv_one_type_item_name);
        imageView.setImageResource(item.icon);
        tvName.setText(item.name);
    }
}
