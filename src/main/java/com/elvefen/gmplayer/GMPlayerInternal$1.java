package com.elvefen.gmplayer;

/**
 * Declares no members or behaviour.
 */
class GMPlayerInternal$1 {}
