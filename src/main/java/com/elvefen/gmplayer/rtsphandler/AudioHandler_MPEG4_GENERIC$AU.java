package com.elvefen.gmplayer.rtsphandler;

class AudioHandler_MPEG4_GENERIC$AU
{

    int dataOffset;
    int dataSize;
    final AudioHandler_MPEG4_GENERIC handler;

    AudioHandler_MPEG4_GENERIC$AU(AudioHandler_MPEG4_GENERIC handler)
    {
        this.handler = handler;
    }

}
