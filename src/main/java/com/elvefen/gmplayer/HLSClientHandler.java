/*
 * Fetches an HLS playlist through ExoPlayer's ManifestFetcher and reports the outcome to its
 * listener. start() counts a pending load and asks for a single load delivered on the calling
 * thread's looper. Each result decrements the count, and only the result that brings it back to
 * zero reaches the listener, so overlapping starts report once. pause() and stop() do nothing.
 */
package com.elvefen.gmplayer;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.util.ManifestFetcher;

class HLSClientHandler implements ManifestFetcher.ManifestCallback<HlsPlaylist> {

    private static final String LOG_TAG = "HLSClientHandler";

    interface Listener {
        void onManifest(HlsPlaylist hlsPlaylist);
        void onManifestError();
    }

    private final Listener mListener;
    private final ManifestFetcher<HlsPlaylist> mPlaylistFetcher;

    private int mLoadTaskCount = 0;

    HLSClientHandler(Listener listener, String url) {
        mListener = listener;

        HlsPlaylistParser manifestParser = new HlsPlaylistParser();

        mPlaylistFetcher = new ManifestFetcher<>(manifestParser, url, url, Define.NAME);
    }

    void start() {
        mLoadTaskCount++;

        ManifestFetcher<HlsPlaylist> fetcher = mPlaylistFetcher;
        // new Handler() binds to the current thread's looper and throws if that thread has none.
        // Fetch callbacks arrive on that looper.
        Looper looper = new Handler().getLooper();

        fetcher.singleLoad(looper, this);
    }

    void pause() {

    }

    void stop() {

    }

    @Override
    public void onManifestError(String playlistUrl, IOException e) {
        Log.e(LOG_TAG, "manifest error : " + e);

        mLoadTaskCount--;

        // Two starts give a count of 2. The first result brings it to 1 and is ignored; the second
        // brings it to 0 and is reported.
        if (mLoadTaskCount == 0) {
            mListener.onManifestError();
        }
    }

    @Override
    public void onManifest(String playlistUrl, HlsPlaylist playlist) {
        mLoadTaskCount--;

        if (mLoadTaskCount == 0) {
            mListener.onManifest(playlist);
        }
    }
}
