package com.elvefen.gmplayer;

/**
 * Empty class: it declares no members and holds no state.
 */
class GMPlayer$1 {}
