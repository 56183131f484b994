package com.obteria.amw.ca;

/**
 * Receives mailbox events: an ObteriaMessageReceivedEvent or an ObteriaMessageDeletedEvent.
 */
public interface ObteriaMessageListener {
    void onMessageEvent(ObteriaMessageEvent event);
}
