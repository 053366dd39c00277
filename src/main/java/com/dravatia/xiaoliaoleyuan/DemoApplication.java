/*
 * Keeps process-wide statics: the application as a context and one shared TextToSpeech engine,
 * plus a flag that activities read before speaking, which is set true only once engine setup
 * succeeds.
 */
package com.dravatia.xiaoliaoleyuan;

import android.app.Application;
import android.speech.tts.TextToSpeech;

public class DemoApplication extends Application {
    public static Application sContext;
    public static TextToSpeech textToSpeech;
    public static Boolean isTtsInitialized;
    @Override
    public void onCreate() {
        sContext = this;
        super.onCreate();
        // TTS默认未初始化
        isTtsInitialized=false;
        // 创建全局语音引擎，引擎就绪后标记为已初始化
        textToSpeech = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                isTtsInitialized = true;
            }
        });
    }
}
