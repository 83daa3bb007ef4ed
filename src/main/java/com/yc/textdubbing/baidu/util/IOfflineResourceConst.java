/*
 * Holds the default engine mode, which selects online synthesis.
 */
package com.yc.textdubbing.baidu.util;

import com.baidu.tts.client.TtsMode;

public interface IOfflineResourceConst {
    TtsMode DEFAULT_SDK_TTS_MODE = TtsMode.ONLINE;
}
