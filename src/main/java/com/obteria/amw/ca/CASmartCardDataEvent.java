package com.obteria.amw.ca;

/**
 * CASmartCardEvent dispatched when the data of a smart card changed.
 */
public class CASmartCardDataEvent extends CASmartCardEvent {
    public CASmartCardDataEvent(CASmartCardEvent event) {
        super(event.productList, event.slot, event.smartcard, event.type, event.hasNationalityChanged);
    }

    /**
     * @return the data of the card, or null when the event carries no card
     */
    public CASmartCardData getData() {
        return smartcard == null ? null : smartcard.getData();
    }

    public boolean hasNationalityChanged() {
        return hasNationalityChanged;
    }
}
