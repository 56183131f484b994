package com.zennetra.tv.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that passes each message on together with its owner, held weakly; messages that
 * arrive after the owner is gone are dropped.
 */
public abstract class MessageHandler extends Handler {
    private final WeakReference<Object> owner;

    /** On the main thread. */
    public MessageHandler(Object owner) {
        this(Looper.getMainLooper(), owner);
    }

    public MessageHandler(Looper looper, Object owner) {
        super(looper);
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        Object current = owner.get();
        if (current != null) {
            handleMessage(msg, current);
        }
    }

    /** The message with its owner; by default handed to handleRecordingMessage. */
    public void handleMessage(Message msg, Object owner) {
        handleRecordingMessage(msg, owner);
    }

    public void handleRecordingMessage(Message msg, Object owner) {
    }
}
