// Stand-in for com.otaliastudios.cameraview.CameraListener (CameraView 1.x), which is not served
// for this build. Callbacks of a CameraView; each does nothing unless overridden.
package com.otaliastudios.cameraview;

import java.io.File;

public abstract class CameraListener {

    public void onPictureTaken(byte[] jpeg) {
    }

    public void onVideoTaken(File video) {
    }
}
