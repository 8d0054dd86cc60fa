package com.elvefen.gmplayer.util;

import android.os.HandlerThread;
import android.os.Process;

/**
 * The player's internal HandlerThread, run at audio priority so that session work is not starved
 * by the UI.
 */
public class PriorityHandlerThread extends HandlerThread
{
    public PriorityHandlerThread(String name)
    {
        super(name, Process.THREAD_PRIORITY_AUDIO);
    }
}
