package com.zennetra.tv.common.ui.sidepanel;

/**
 * Lets a panel's rows take clicks only while the panel is resumed, so that a click arriving while
 * the panel is being replaced or closed runs nothing.
 */
public final class PanelController {
    private boolean active;

    public void resume() {
        active = true;
    }

    public void pause() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }
}
