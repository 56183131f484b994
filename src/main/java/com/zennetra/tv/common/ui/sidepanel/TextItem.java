package com.zennetra.tv.common.ui.sidepanel;

/** A row of a title and a text below it (a value, e.g. the version); it can run an action too. */
public class TextItem extends ActionItem {
    public TextItem(String title) {
        super(title);
    }

    public TextItem(String title, String text) {
        super(title, text);
    }
}
