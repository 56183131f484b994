package com.obteria.amw.ca;

/**
 * Screens the messages of the CA mailbox.
 */
public interface ObteriaMessageFilter {
    /**
     * Passes the messages whose status is NEW.
     */
    ObteriaMessageFilter UNREAD_MESSAGES = new ObteriaMessageFilter() {
        @Override
        public boolean matches(ObteriaMessage message) {
            return message.getStatus() != null
                    && message.getStatus().getValue() == ObteriaMessageStatus.STATUS_NEW;
        }
    };

    boolean matches(ObteriaMessage message);
}
