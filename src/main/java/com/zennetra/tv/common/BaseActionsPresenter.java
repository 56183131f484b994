package com.zennetra.tv.common;

import androidx.leanback.widget.GuidedActionsStylist;

/**
 * Presenter of guided-step action rows that the app's option presenters extend; rows are bound
 * and animated by leanback's GuidedActionsStylist.
 */
public class BaseActionsPresenter extends GuidedActionsStylist {
    public BaseActionsPresenter() {
        super();
    }
}
