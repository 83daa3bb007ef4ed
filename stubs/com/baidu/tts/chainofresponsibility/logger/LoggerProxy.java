// Stand-in for the Baidu TTS SDK's log switch: when on, the stand-in synthesizer logs each espeak-ng call.
package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {
    public static boolean on;

    public static void printable(boolean printable) {
        on = printable;
    }
}
