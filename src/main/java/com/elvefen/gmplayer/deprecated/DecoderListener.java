/*
 * Callbacks the decoders use to report the first shown frame and a failed codec start.
 */
package com.elvefen.gmplayer.deprecated;

interface DecoderListener {
    void onFirstFrameDisplayed(long presentationTimeUs);

    void onInitializeCodecFailed();
}
