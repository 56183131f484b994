package com.obteria.amw.ca;

/**
 * CASmartCardEvent dispatched for the Slot event type.
 */
public class CASmartCardSlotEvent extends CASmartCardEvent {
    public CASmartCardSlotEvent(CASmartCardEvent event) {
        super(event.productList, event.slot, event.smartcard, event.type, event.hasNationalityChanged);
    }
}
