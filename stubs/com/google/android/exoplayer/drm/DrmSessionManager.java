// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.drm.DrmSessionManager), not served by any registry.
// The player library only passes null for it; protected content is not supported by this stand-in.
package com.google.android.exoplayer.drm;

/**
 * Manages the DRM session of a MediaCodecTrackRenderer.
 */
public interface DrmSessionManager {
}
