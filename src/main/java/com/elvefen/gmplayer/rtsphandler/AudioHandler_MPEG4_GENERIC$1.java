package com.elvefen.gmplayer.rtsphandler;

/* SyntheticClass */
class AudioHandler_MPEG4_GENERIC$1
{
}
