// Stand-in for the maker's base library com.yc.basis: title bar (back arrow, title, optional right text).
package com.yc.basis.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.basis.R;

public class TitleLayout extends LinearLayout {
    private final TextView title, right;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.basis_title, this);
        title = findViewById(R.id.basis_title_text);
        right = findViewById(R.id.basis_title_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout);
        title.setText(a.getString(R.styleable.TitleLayout_titleText));
        right.setText(a.getString(R.styleable.TitleLayout_rightText));
        a.recycle();
        right.setVisibility(right.length() > 0 ? VISIBLE : GONE);
        findViewById(R.id.basis_title_back).setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
    }

    public void setTitleText(String s) { title.setText(s); }
    public void setRightTvClick(View.OnClickListener l) { right.setOnClickListener(l); }
}
