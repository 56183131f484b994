package com.obteria.amw.ca;

/**
 * Receives smart card slot, data and product list events from the CAManager.
 */
public interface CASmartCardListener {
    void onCASmartCardEvent(CASmartCardEvent event);
}
