package com.zennetra.tv.obteria.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obteria.amw.ca.CAManager;
import com.obteria.amw.ca.CASystem;
import com.obteria.amw.ca.ObteriaMessageEvent;
import com.obteria.amw.ca.ObteriaMessageFilter;
import com.obteria.amw.ca.ObteriaMessageListener;

/**
 * Mailbox icon of the info overlay over live TV: shown while the CA mailbox holds unread messages.
 * After the first update it follows the mailbox's message events.
 */
public final class MailIcon extends ImageView implements ObteriaMessageListener {
    private CASystem listenedSystem;

    public MailIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the unread count again; hidden when there is no CA system. */
    public void update() {
        CAManager manager = CAManager.getInstance();
        CASystem caSystem = manager == null ? null : manager.getCASystem("OBTERIA_CA");
        if (caSystem != null && caSystem != listenedSystem) {
            caSystem.addMessageListener(null, this);
            listenedSystem = caSystem;
        }
        int unread = caSystem == null ? 0 : caSystem.getMessageCount(ObteriaMessageFilter.UNREAD_MESSAGES);
        setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMessageEvent(ObteriaMessageEvent event) {
        post(this::update);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (listenedSystem != null) {
            listenedSystem.removeMessageListener(this);
            listenedSystem = null;
        }
        super.onDetachedFromWindow();
    }
}
