package com.elvefen.gmplayer;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import unnamed.bud;
import unnamed.bue;
import unnamed.bwh;
import unnamed.bwl;
import unnamed.bwn;

class HLSClientHandler implements bwl<bud> {

    private static final String LOG_TAG = "HLSClientHandler";

    interface Listener {
        void onManifest(bud hlsPlaylist);
        void onManifestError();
    }

    private final Listener mListener;
    private final bwh<bud> mPlaylistFetcher;

    /**
     * Counts outstanding loads; only the reply that brings the count to 0 reaches the listener.
     * Example: two starts and two replies, and only the second reply is delivered.
     */
    private int mLoadTaskCount = 0;

    HLSClientHandler(Listener listener, String url) {
        mListener = listener;

        bue manifestParser = new bue();

        mPlaylistFetcher = new bwh<>(manifestParser, url, url, Define.NAME);
    }

    void start() {
        mLoadTaskCount++;

        bwh<bud> fetcher = mPlaylistFetcher;
        // The no-argument Handler binds to the calling thread's Looper and throws if that thread
        // has none.
        Looper looper = new Handler().getLooper();

        bwn callback = new bwn(
                fetcher, looper, this
        );

        callback.b.a(callback.a, callback.c, callback);
    }

    void pause() {

    }

    void stop() {

    }

    @Override
    public void onManifestError(String playlistUrl, IOException e) {
        Log.e(LOG_TAG, "manifest error : " + e);

        mLoadTaskCount--;

        if (mLoadTaskCount == 0) {
            mListener.onManifestError();
        }
    }

    @Override
    public void onManifest(String playlistUrl, bud playlist) {
        mLoadTaskCount--;

        if (mLoadTaskCount == 0) {
            mListener.onManifest(playlist);
        }
    }
}
