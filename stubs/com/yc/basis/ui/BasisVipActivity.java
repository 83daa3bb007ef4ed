// Stand-in for the maker's base library com.yc.basis: VIP screen (plans, pay channels, order, pay result).
package com.yc.basis.ui;

import android.view.View;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.PayTypeEntity;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public abstract class BasisVipActivity extends BasisBaseActivity {
    protected HttpVip.PayTypeListener typeListener;
    protected TextView zfbZf, wxZf;
    protected View wxZfLayout, zfbZfLayout;
    protected CommonAdapter<VipEntity> adapter;
    protected List<VipEntity> mData = new ArrayList<>();
    protected int index;
    protected PayTypeEntity payType = new PayTypeEntity();

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        BaseHttpListener l = new BaseHttpListener() {
            @Override
            public void success(Object o) {
                if (o instanceof PayTypeEntity) {
                    payType = (PayTypeEntity) o;
                } else {
                    mData.clear();
                    mData.addAll((List<VipEntity>) o);
                }
                adapter.notifyDataSetChanged();
                zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
            }

            @Override
            public void error(String msg) { Toaster.toast(msg); }
        };
        HttpVip.getVipList(l);
        HttpVip.getPayType(l);
        zfbZf.setOnClickListener(v -> pay(HttpVip.ZFB));
        wxZf.setOnClickListener(v -> pay(HttpVip.WX));
    }

    private void pay(int way) {
        if (!SPUtils.isLogin()) {
            login();
        } else if (index < mData.size()) {
            showLoadLayout();
            HttpVip.pay(mData.get(index).id, way, typeListener);
        }
    }

    public void setIndex(int i) {
        index = i;
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEntity e) {
        if (!"支付成功".equals(e.msg)) return;
        Toaster.toast("支付成功");
        HttpCommon.getUserInfo(new BaseHttpListener() {
            @Override
            public void success(Object o) { finish(); }
            @Override
            public void error(String msg) {}
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract void login();
}
