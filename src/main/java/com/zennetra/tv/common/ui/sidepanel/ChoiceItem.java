package com.zennetra.tv.common.ui.sidepanel;

/** A radio row that reports its index in the list when selected. */
public class ChoiceItem extends OptionItem {
    private final int index;

    public ChoiceItem(String title, int index) {
        super(title);
        this.index = index;
    }

    @Override
    public void onSelected() {
        super.onSelected();
        onItemSelected(index);
    }

    public void onItemSelected(int index) {
    }
}
