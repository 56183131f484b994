package com.zennetra.tv.common;

/** Callbacks of the panels that MainActivity shows over live TV. */
public final class PanelCallbacks {
    private PanelCallbacks() { }

    /** A panel that MainActivity shows and hides. */
    public interface PanelListener {
        void show(boolean turnOffUnlocking);

        void hide();
    }
}
