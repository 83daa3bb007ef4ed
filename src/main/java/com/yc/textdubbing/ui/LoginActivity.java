/*
 * Logs in with a phone number and an SMS code, and shows a consent line whose two phrases open the
 * user agreement and the privacy policy. The send button checks the number, requests a code and,
 * once the request succeeds, starts a 60-second countdown. Logging in also needs a 6-character
 * code and a ticked agreement. The agreement flag is kept in SPUtils, is cleared each time the
 * screen opens, and is flipped by tapping the consent line, which also swaps its left icon.
 */
package com.yc.textdubbing.ui;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.textdubbing.R;

public class LoginActivity extends BasisBaseActivity{
    private TextView send;

    private EditText phone;
    private EditText yzm;
    private TextView xy;
    private CountDownTimer timer;
    private  String desc="用户协议";
    private  String desc2="隐私政策";

    private String value;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone=findViewById(R.id.et_login_phone);
        yzm=findViewById(R.id.et_login_yzm);
        send=findViewById(R.id.tv_login_send);
        xy=findViewById(R.id.tv_login_xy);
        // value contains desc and desc2 word for word, which initData relies on when it searches
        // for them to place the spans.
        value="我已阅读并同意"+getString(R.string.app_name)+desc+"与"+desc2;
        send.setOnClickListener(this);
        xy.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // indexOf gives the first match of each phrase. Each phrase then gets a clickable span and
        // a main_color span over the same range.
        int startpos = value.indexOf(desc);
        int startpos2= value.indexOf(desc2);
        SpannableString spannableString=new SpannableString(value);
        ClickableSpan clickableSpan=new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // xy stays disabled for 200 ms after a link tap, so its own click handler, which
                // toggles the agreement in baseClick, cannot fire in that time.
                xy.setEnabled(false);
                BasisInfo.startXY();
                xy.postDelayed(()->{
                    xy.setEnabled(true);
                },200);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan,startpos,startpos+desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2=new ClickableSpan() {
            @Override
            public void onClick(View view) {
                xy.setEnabled(false);
                BasisInfo.startZC();
                xy.postDelayed(()->{
                    xy.setEnabled(true);
                },200);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan2,startpos2,startpos2+desc2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), startpos,startpos+desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), startpos2,startpos2+desc2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xy.setText(spannableString);
        xy.setHighlightColor(getResources().getColor(R.color.color_00000000));
        // LinkMovementMethod is what lets the clickable spans receive taps.
        xy.setMovementMethod(LinkMovementMethod.getInstance());

        // Clearing the flag here means the user must tick the agreement again each time this
        // screen opens.
        SPUtils.setAgree(false);
        if(SPUtils.getAgree()){
            DrawableUtil.drawableLeft(xy,R.drawable.login_y);
        }else{
            DrawableUtil.drawableLeft(xy,R.drawable.login_n);
        }
    }
    private void time(){
        // Counts down 60 s in 1 s ticks. At 59000 ms left the button shows "59S", and it stays
        // disabled until onFinish restores the text 获取.
        timer=new CountDownTimer(60* 1000,1000) {//表示60s 间隔1s
            public void onTick(long millisUntilFinished) {
                send.setEnabled(false);
                send.setText(millisUntilFinished/1000+"S");
        }
        public void onFinish() {
            send.setEnabled(true);
            send.setText("获取");
        }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // The timer exists only after a code has been sent, hence the null check.
        if(timer!=null)
            timer.cancel();
        super.onDestroy();
    }

    @Override
    public void baseClick(View view) {
        switch (view.getId()){
            case R.id.tv_login_send:
                // Only the length is checked, so any 11 characters pass.
                if(phone.getText().toString().length()!=11){
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                showLoadLayout();
                HttpCommon.sms(phone.getText().toString(),new BaseHttpListener() {
                    @Override
                    public void success(Object data) {
                       // The countdown starts only after the request succeeds. On error the
                       // loading view is removed and no message is shown here.
                       time();
                       Toaster.toast("发送成功");
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String msg) {
                        removeLoadLayout();
                    }
                });
                break;

            case R.id.tv_login_xy:
                // A tap on the consent line outside the two links toggles the stored flag and its
                // icon.
                if(SPUtils.getAgree()){
                    DrawableUtil.drawableLeft(xy,R.drawable.login_n);
                    SPUtils.setAgree(false);
                }else{
                    DrawableUtil.drawableLeft(xy,R.drawable.login_y);
                    SPUtils.setAgree(true);
                }
                break;
            case R.id.tv_login_dl:
                if(phone.getText().toString().length()!=11){
                    Toaster.toast("请输入正确的手机号");
                    return;
                }

                if(yzm.getText().toString().length()!=6){
                    Toaster.toast("请输入正确的验证码");
                    return;
                }
                // The checks run in the order phone, code, agreement, and the first one that fails
                // shows its toast and stops the login.
                if(!SPUtils.getAgree()){
                    Toaster.toast("请先阅读和同意协议");
                    return;
                }
                showLoadLayout();
                HttpCommon.mobileLogin(phone.getText().toString(),yzm.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object data) {
                        Toaster.toast("登录成功");
                        finish();
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String msg) {
                        removeLoadLayout();
                    }
                });

                break;
        }
    }
}
