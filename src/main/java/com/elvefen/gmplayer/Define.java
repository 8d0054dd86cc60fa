/*
 * Package-wide constants. NAME also names the worker thread and is passed to the network loaders.
 */
package com.elvefen.gmplayer;

class Define {

    static final String NAME = "GMPlayer";
    static final String VERSION = "5.1.1";

    static final String LOG_PREFIX = NAME + "-";
}
