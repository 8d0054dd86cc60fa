package com.elvefen.gmplayer;

/**
 * Called on the thread that constructed the GMPlayer, only when set.
 */
public interface GMPlayer$AdvancedFunctionListener {

    void onFinishScreenshot(String filepath);

    void onFinishRecording(String filepath);
}
