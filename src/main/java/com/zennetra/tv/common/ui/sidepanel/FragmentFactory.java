package com.zennetra.tv.common.ui.sidepanel;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennetra.tv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A side panel: a title over a list of the items of getItems(), shown on the side-panel stack of
 * an ItemHolder. The items are built again each time the panel's view is made, e.g. when BACK
 * returns to it from a deeper panel.
 */
public abstract class FragmentFactory<T extends MenuItem> extends Fragment {
    /** A key that closes all side panels while this panel is on top (0: none). */
    public final int hideKey;
    /** A second key that closes the panels, for remotes without hideKey (0: none). */
    public final int debugKey;
    /** The stack this panel is shown on; set by ItemHolder.show. */
    public ItemHolder mItemHolder;
    public ItemListView itemListView;
    public final PanelController panelController = new PanelController();
    private int selectedPosition;

    public FragmentFactory(int hideKey, int debugKey) {
        this.hideKey = hideKey;
        this.debugKey = debugKey;
    }

    public abstract String getKey();

    public abstract String getTitle();

    public abstract List<T> getItems();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.side_panel, container, false);
        TextView titleView = (TextView) view.findViewById(R.id.side_panel_title);
        String title = getTitle();
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        itemListView = (ItemListView) view.findViewById(R.id.side_panel_list);
        List<T> items = getItems();
        itemListView.adapter = new ItemAdapter(this, items == null ? new ArrayList<MenuItem>() : items);
        itemListView.setAdapter(itemListView.adapter);
        itemListView.setSelectedPosition(selectedPosition);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        panelController.resume();
        if (itemListView != null) {
            itemListView.requestFocus();
        }
    }

    @Override
    public void onDestroyView() {
        if (itemListView != null) {
            itemListView.adapter.unbindAll();
            itemListView = null;
        }
        super.onDestroyView();
    }

    /** Shows these items in place of the current ones. */
    public void setItems(List<? extends MenuItem> items) {
        if (itemListView != null) {
            itemListView.adapter.setItems(items == null ? new ArrayList<MenuItem>() : items);
        }
    }

    /** Builds the items again from getItems() and shows them. */
    public void refreshItems() {
        setItems(getItems());
    }

    /** The row that gets the focus; may be called before the view exists. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        if (itemListView != null) {
            itemListView.setSelectedPosition(position);
        }
    }
}
