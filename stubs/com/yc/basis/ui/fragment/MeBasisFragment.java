// Stand-in for the maker's base library com.yc.basis: "me" page (user, login/logout, ad switch, VIP).
package com.yc.basis.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.utils.SPUtils;

public abstract class MeBasisFragment extends BaseFragment {
    protected ImageView userPhoto, vipKg;
    protected TextView userName, login, vip;

    @Override
    protected int setLayout() { return R.layout.fragment_me; }

    @Override
    protected void initView() {
        userPhoto = findViewById(R.id.iv_me_photo);
        userName = findViewById(R.id.tv_me_name);
        login = findViewById(R.id.tv_me_login);
        vipKg = findViewById(R.id.iv_me_ad);
        vip = findViewById(R.id.tv_me_vip);
        login.setOnClickListener(this);
        vip.setOnClickListener(this);
        vipKg.setOnClickListener(this);
    }

    @Override
    protected void initData() {}

    @Override
    public void onResume() {
        super.onResume();
        setUser();
        setVipText();
    }

    @Override
    public void baseClick(View v) {
        if (v == login && SPUtils.isLogin()) {
            SPUtils.logout();
            setUser();
            setVipText();
        } else if (v == login) {
            login();
        } else if (v == vipKg && SPUtils.isVip()) {
            SPUtils.setAd(!SPUtils.getAd());
            vipKg.setSelected(SPUtils.getAd());
        } else {
            startVipActivity();
        }
    }

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();
}
