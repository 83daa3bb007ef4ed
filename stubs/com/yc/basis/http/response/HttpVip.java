// Stand-in for the com.yc.basis base library's VIP requests (the maker's library cannot be had): plans, pay channels, orders.
package com.yc.basis.http.response;

import com.google.gson.reflect.TypeToken;
import com.yc.basis.entity.PayTypeEntity;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;

import java.util.List;

public class HttpVip {
    public static final int ZFB = 1, WX = 2;

    public interface PayTypeListener {
        void weChat(WeChatPayEntity entity);

        void aliPay(String orderInfo);

        void error();
    }

    public static void getVipList(BaseHttpListener l) {
        HttpCommon.post("vip/list", new TypeToken<List<VipEntity>>() {}.getType(), false, l);
    }

    public static void getPayType(BaseHttpListener l) {
        HttpCommon.post("vip/payType", PayTypeEntity.class, false, l);
    }

    public static void pay(String vipId, int way, PayTypeListener l) {
        HttpCommon.post("vip/order", way == WX ? WeChatPayEntity.class : String.class, true, new BaseHttpListener() {
            @Override
            public void success(Object o) {
                if (way == WX) l.weChat((WeChatPayEntity) o);
                else l.aliPay((String) o);
            }

            @Override
            public void error(String msg) {
                l.error();
            }
        }, "vipId", vipId, "way", String.valueOf(way));
    }
}
