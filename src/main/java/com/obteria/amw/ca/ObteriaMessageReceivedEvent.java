package com.obteria.amw.ca;

/**
 * ObteriaMessageEvent dispatched when a mailbox message was received.
 */
public class ObteriaMessageReceivedEvent extends ObteriaMessageEvent {
    public ObteriaMessageReceivedEvent(ObteriaMessageEvent event) {
        super(event.getMessage());
    }
}
