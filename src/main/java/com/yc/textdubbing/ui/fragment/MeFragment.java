/*
 * Personal page that fills the views of MeBasisFragment from values stored in SPUtils. setUser
 * shows a logged-out or logged-in header, and setVipText shows VIP state and expiry. login opens
 * the login dialog only for users who are not logged in. The file entry opens FileActivity and the
 * VIP entry opens VipActivity.
 */
package com.yc.textdubbing.ui.fragment;

import android.content.Intent;

import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.textdubbing.R;
import com.yc.textdubbing.dialog.LoginDialog;
import com.yc.textdubbing.ui.FileActivity;
import com.yc.textdubbing.ui.VipActivity;

public class MeFragment extends MeBasisFragment {

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.tv_me_file).setOnClickListener(view -> {
            startActivity(new Intent(getContext(),FileActivity.class));
        });
    }

    @Override
    protected void setUser() {
        // The logged-out header is chosen by an empty token, not by SPUtils.isLogin.
        if(DataUtils.isEmpty(SPUtils.getToken())){
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("未登录");
            login.setText("登录");
        }else{
            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo,userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");
        }
    }

    @Override
    protected void setVipText() {
        if(SPUtils.isVip()){
            // For VIPs the switch mirrors SPUtils.getAd; non-VIPs always see it off.
            vipKg.setSelected(SPUtils.getAd());
            long vipTime = SPUtils.getUser().time;
            // Times above 1000 are formatted as yyyy-MM-dd after the label; a time of 0 shows only
            // "会员中心".
            if(vipTime>1000){
                vip.setText("会员中心   到期时间:"+ DataUtils.timeToData(vipTime,"yyyy-MM-dd"));
            }else{
                vip.setText("会员中心");
            }
        }else{
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }
    }

    @Override
    protected void login() {
        if(!SPUtils.isLogin()) {
            new LoginDialog(getActivity()).myShow();
        }
    }

    @Override
    protected void startVipActivity() {
        startActivity(new Intent(getContext(),VipActivity.class));
    }
}
