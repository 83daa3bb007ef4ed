// Stand-in for the maker's base library com.yc.basis: RecyclerView holder with typed view lookup.
package com.yc.basis.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) { super(itemView); }
    public <V extends View> V getView(int id) { return itemView.findViewById(id); }
}
