package com.obteria.amw.ca;

/**
 * Receives EMM events from the CAManager.
 */
public interface ObteriaEMMListener {
    void onCAEMMEvent(ObteriaEMMEvent event);
}
