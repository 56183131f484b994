package com.obteria.amw.ca;

/**
 * ObteriaMessageEvent dispatched when a mailbox message was deleted.
 */
public class ObteriaMessageDeletedEvent extends ObteriaMessageEvent {
    public ObteriaMessageDeletedEvent(ObteriaMessageEvent event) {
        super(event.getMessage());
    }
}
