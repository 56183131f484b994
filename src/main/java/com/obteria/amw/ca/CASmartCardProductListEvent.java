package com.obteria.amw.ca;

/**
 * CASmartCardEvent dispatched for the ProductList event type.
 */
public class CASmartCardProductListEvent extends CASmartCardEvent {
    public CASmartCardProductListEvent(CASmartCardEvent event) {
        super(event.productList, event.slot, event.smartcard, event.type, event.hasNationalityChanged);
    }
}
