// Stand-in for the maker's base library com.yc.basis: base fragment (layout, initView/initData, load and no-message overlays).
package com.yc.basis.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private FrameLayout root;
    private final View[] overlays = new View[2];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        inflater.inflate(setLayout(), root, true);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) { baseClick(v); }
    public <T extends View> T findViewById(int id) { return root.findViewById(id); }
    public void showLoadLayout() { BasisBaseActivity.overlay(root, overlays, 0, true); }
    public void removeLoadLayout() { BasisBaseActivity.overlay(root, overlays, 0, false); }
    public void showNoMessage() { BasisBaseActivity.overlay(root, overlays, 1, true); }
    public void removeNoMessage() { BasisBaseActivity.overlay(root, overlays, 1, false); }
}
