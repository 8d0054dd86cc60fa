/*
 * Holds a single endOfMedia flag, false until something sets it.
 */
package com.elvefen.gmplayer.deprecated;

class MediaState {
    boolean endOfMedia = false;

    public MediaState() {}
}
