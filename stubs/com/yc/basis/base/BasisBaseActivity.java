// Stand-in for the maker's base library com.yc.basis: base screen (initView/initData, title bar, load and no-message overlays).
package com.yc.basis.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.yc.basis.R;
import com.yc.basis.widget.TitleLayout;

public abstract class BasisBaseActivity extends FragmentActivity implements View.OnClickListener {
    protected TitleLayout titleLayout;
    private final View[] overlays = new View[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        titleLayout = findTitle(findViewById(android.R.id.content));
        initData();
    }

    private static TitleLayout findTitle(View v) {
        if (v instanceof TitleLayout) return (TitleLayout) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TitleLayout t = findTitle(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) { baseClick(v); }

    static void overlay(ViewGroup parent, View[] views, int which, boolean show) {
        Runnable r = () -> {
            if (show && views[which] == null) {
                int layout = which == 0 ? R.layout.basis_load : R.layout.basis_no_message;
                views[which] = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                parent.addView(views[which]);
            } else if (!show && views[which] != null) {
                parent.removeView(views[which]);
                views[which] = null;
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    public void showLoadLayout() { overlay(findViewById(android.R.id.content), overlays, 0, true); }
    public void removeLoadLayout() { overlay(findViewById(android.R.id.content), overlays, 0, false); }
    public void showNoMessage() { overlay(findViewById(android.R.id.content), overlays, 1, true); }
    public void removeNoMessage() { overlay(findViewById(android.R.id.content), overlays, 1, false); }
}
