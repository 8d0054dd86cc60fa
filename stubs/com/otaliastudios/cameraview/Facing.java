// Stand-in for com.otaliastudios.cameraview.Facing (CameraView 1.x), which is not served for this build.
package com.otaliastudios.cameraview;

public enum Facing {
    BACK, FRONT
}
