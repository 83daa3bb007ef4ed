// Stand-in for the maker's base library com.yc.basis: list item holder with typed view lookup.
package com.yc.basis.base;

import android.view.View;

public class ViewHolder {
    private final View view;

    ViewHolder(View view) { this.view = view; }
    public <V extends View> V getView(int id) { return view.findViewById(id); }
}
