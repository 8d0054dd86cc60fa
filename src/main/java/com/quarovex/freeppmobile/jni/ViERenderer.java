package com.quarovex.freeppmobile.jni;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Creates and keeps the two video views of a call: the local camera preview and the remote video.
 * The views are handed to the engine through FreePPJNI.setVideoDisplay; each Create call
 * replaces the view kept before.
 */
public class ViERenderer {

    private static SurfaceView g_localView;
    private static SurfaceView g_remoteView;

    public static SurfaceView CreateLocalRenderer(Context context) {
        g_localView = new SurfaceView(context);
        return g_localView;
    }

    /**
     * The remote view is drawn on a SurfaceView; the OpenGL ES 2 flag gets the same kind of view.
     */
    public static SurfaceView CreateRemoteRenderer(Context context, boolean useOpenGLES2) {
        g_remoteView = new SurfaceView(context);
        return g_remoteView;
    }

    public static SurfaceView GetLocalView() {
        return g_localView;
    }

    public static SurfaceView GetRemoteView() {
        return g_remoteView;
    }
}
