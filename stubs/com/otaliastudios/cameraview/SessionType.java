// Stand-in for com.otaliastudios.cameraview.SessionType (CameraView 1.x), which is not served for this build.
package com.otaliastudios.cameraview;

public enum SessionType {
    PICTURE, VIDEO
}
