/*
 * Base activity for text dubbing that prepares a Meishe timeline and streaming context, then
 * builds the Baidu synthesizer on a background thread. speak merges the volume, speed and pitch
 * from AudioSettingDialog with a speaker id and submits the text. Each finished synthesis raises
 * number, and once it equals a nonzero count the subclass gets onSaveFinish. count and number are
 * shared with subclasses, and nothing here resets them. onDestroy removes the timeline and
 * releases the synthesizer if it was created.
 */
package com.yc.textdubbing.ui;

import android.view.View;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.utils.Toaster;
import com.yc.textdubbing.baidu.control.InitConfig;
import com.yc.textdubbing.baidu.control.MySyntherizer;
import com.yc.textdubbing.baidu.listener.SaveFileListener;
import com.yc.textdubbing.baidu.util.IOfflineResourceConst;
import com.yc.textdubbing.baidu.util.PcmToWavUtil;
import com.yc.textdubbing.dialog.AudioSettingDialog;
import com.yc.textdubbing.entity.IconType;
import com.yc.textdubbing.music.NvSdk;
import com.yc.textdubbing.music.TimelineMusicUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:转语音基础类
 */
public abstract class TtsBasisActivity extends BasisBaseActivity {

    /**
     * These three credentials are passed to InitConfig unchanged by getInitConfig.
     */
    protected String         appId      = "YOUR_APP_ID";
    protected String         appKey     = "YOUR_APP_KEY";
    protected String         secretKey  = "YOUR_SECRET_KEY";
    protected TtsMode        ttsMode    = IOfflineResourceConst.DEFAULT_SDK_TTS_MODE;
    protected MySyntherizer  synthesizer;
    protected PcmToWavUtil   pcmToWavUtil;
    protected NvsTimeline    mTimeline;
    protected NvsStreamingContext mStreamingContext;
    protected SaveFileListener saveListener;//获取语音文件合成的listener
    /**
     * Used as the speaker id only while iconType is null.
     */
    protected String         zbId = "0";//音色标记，和音色列表一致即可
    protected int            count = 0;//需要合成语音的个数
    /**
     * Compared with count after each successful synthesis; with count 3, the third
     * onSynthesizeFinish triggers onSaveFinish.
     */
    protected int            number = 0;//当前合成录音的个数,合成成功后+1
    protected IconType       iconType;//音色类型

    @Override
    protected void initView() {
        mTimeline = TimelineMusicUtil.createTimeline();
        mStreamingContext = NvsStreamingContext.getInstance();
        // Falls back to NvSdk.initContext when no streaming context instance exists yet.
        if(mStreamingContext==null){
            mStreamingContext = NvSdk.initContext(this);
        }
        pcmToWavUtil = new PcmToWavUtil();
        //初始化百度
        new Thread(){
            @Override
            public void run() {
                initialTts();
            }
        }.start();
    }


    /**
     * 初始化百度
     */
    protected void initialTts() {
        LoggerProxy.printable(true);//打开日志调试
        saveListener = new SaveFileListener() {
            @Override
            public void onSynthesizeFinish(String utteranceId) {
                number++;
                // The count != 0 check stops a zero count from matching before any synthesis is
                // requested.
                if (count == number && count != 0) {
                    onSaveFinish();
                }
            }

            @Override
            public void onError(String utteranceId, SpeechError error) {
                super.onError(utteranceId, error);
                removeLoadLayout();
                Toaster.toast("合成音频失败");
            }
        };
        synthesizer = new MySyntherizer(TtsBasisActivity.this, getInitConfig(saveListener));
    }

    protected InitConfig getInitConfig(SpeechSynthesizerListener listener) {
        Map<String, String> params = getTtsParams();
        // appId, appKey, secretKey 需替换为百度语音平台的参数
        return new InitConfig(appId, appKey, secretKey, ttsMode, params, listener);
    }

    protected Map<String, String> getTtsParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The static dialog values are read on every call, so a settings change applies to the
        // next speak.
        params.put(SpeechSynthesizer.PARAM_VOLUME, AudioSettingDialog.volume);
        params.put(SpeechSynthesizer.PARAM_SPEED, AudioSettingDialog.speed);
        params.put(SpeechSynthesizer.PARAM_PITCH, AudioSettingDialog.pitch);
        return params;
    }

    protected int speak(String text) {
        Map<String, String> params = getTtsParams();
        // A selected iconType overrides the default zbId speaker.
        if(iconType==null) {
            params.put(SpeechSynthesizer.PARAM_SPEAKER, zbId);
        }else{
            params.put(SpeechSynthesizer.PARAM_SPEAKER, iconType.id);
        }
        // Parameters are applied before synthesize, and synthesize's int result is returned to the
        // caller as is.
        synthesizer.setParams(params);
        return synthesizer.synthesize(text);
    }

    protected void pause() {
        synthesizer.pause();
    }

    protected void resume() {
        synthesizer.resume();
    }

    protected void stop() {
        synthesizer.stop();
    }


    @Override
    public void baseClick(View v) {

    }

    /**
     * 合成音频成功后处理的数据
     */
    protected abstract void onSaveFinish();

    @Override
    protected void onDestroy() {

        TimelineMusicUtil.removeTimeline(mTimeline);
        // The init thread may not have created the synthesizer yet.
        if (synthesizer != null) {
            synthesizer.release();
        }

        super.onDestroy();
    }
}
