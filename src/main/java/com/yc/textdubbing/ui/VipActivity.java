/*
 * VIP purchase screen built on BasisVipActivity. initView supplies the pay-type callbacks that
 * start WeChat or Alipay payment, plus a grid adapter over the base class's plan list, mData.
 * Tapping a cell calls setIndex, which redraws the selection. initData opens the login dialog for
 * logged-out users. Otherwise it shows the cached expiry at once and refreshes it from the server,
 * and login events update the same text.
 */
package com.yc.textdubbing.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.textdubbing.R;
import com.yc.textdubbing.dialog.LoginDialog;
import com.yc.textdubbing.pay.WeChatPay;
import com.yc.textdubbing.pay.ZFBPay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends BasisVipActivity {

    private GridView gv;
    private TextView vipName;
    private TextView time;
    private User user;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        // Each callback, the error one included, removes the loading layout so the screen does not
        // stay blocked after a payment attempt.
        typeListener = new HttpVip.PayTypeListener() {
            @Override
            public void weChat(WeChatPayEntity weChatPayEntity) {
                WeChatPay.pay(VipActivity.this,weChatPayEntity);
                removeLoadLayout();
            }

            @Override
            public void aliPay(String param) {
                ZFBPay.startAlipay(VipActivity.this,param);
                removeLoadLayout();
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        };

        vipName = findViewById(R.id.tv_vip_name);
        time = findViewById(R.id.tv_vip_time);
        zfbZf = findViewById(R.id.tv_vip_zfb);
        wxZf = findViewById(R.id.tv_vip_wx);
        wxZfLayout = findViewById(R.id.fl_vip_wx);
        zfbZfLayout = findViewById(R.id.fl_vip_zfb);
        gv = findViewById(R.id.gv_vip);
        // The adapter shares mData, index and payType with the base class; setIndex refreshes the
        // selection that convert draws.
        adapter = new CommonAdapter<VipEntity>(this, mData, R.layout.activity_vip_item) {
            @Override
            public void convert(ViewHolder holder, VipEntity vipEntity,int position) {

                View vipLayout = holder.getView(R.id.ll_vip_item);
                TextView name = (TextView)holder.getView(R.id.tv_vip_item_name);
                TextView zfb = (TextView)holder.getView(R.id.tv_vip_item_zfb);
                TextView wx = (TextView)holder.getView(R.id.tv_vip_item_wx);
                ImageView tj = (ImageView)holder.getView(R.id.iv_vip_tj);

                // The cell whose position equals the base class's index is drawn selected.
                vipLayout.setSelected(position==VipActivity.this.index);
                name.setText(vipEntity.name);
                zfb.setText(DataUtils.getYuan()+vipEntity.zfbMoney);
                wx.setText(DataUtils.getYuan()+vipEntity.wxMoney);
                // Each price row is shown only if the base payType enables that payment method.
                wx.setVisibility(VipActivity.this.payType.isWxPay?View.VISIBLE:View.GONE);
                zfb.setVisibility(VipActivity.this.payType.isZfbPay?View.VISIBLE:View.GONE);
                // When the bound plan's id equals the user's vipId, its name goes into the header.
                // user is null before login, so the header is then left as it is.
                if(user !=null && !DataUtils.isEmpty(user.vipId) && user.vipId.equals(vipEntity.id)){
                    vipName.setText(vipEntity.name);
                }
                // Only the last plan in mData shows the tj image; every other cell hides it, which
                // matters because views are reused.
                if(position == mData.size()-1){
                    tj.setVisibility(View.VISIBLE);
                }else{
                    tj.setVisibility(View.GONE);
                }
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((adapterView, view, i, l) -> setIndex(i));

    }

    @Override
    protected void initData() {
        super.initData();
        if(!SPUtils.isLogin()){
            new LoginDialog(this).myShow();
        }else{
            // The cached user is shown first; on success the expiry is re-read from SPUtils rather
            // than from o, and on error the cached text stays.
            user = SPUtils.getUser();
            time.setText("到期时间:"+user.timeText);
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    user = SPUtils.getUser();
                    time.setText("到期时间:"+user.timeText);
                }

                @Override
                public void error(String msg) {

                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity entity){
        // Flag "1" is a successful login; any other value clears the expiry to the bare label.
        if("1".equals(entity.flag)){
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
            time.setText("到期时间:"+user.timeText);
        }else{
            Toaster.toast("登录失败");
            time.setText("到期时间:");
        }
    }

    @Override
    protected void login() {
        new LoginDialog(this).myShow();
    }

    @Override
    public void baseClick(View v) {

    }
}
