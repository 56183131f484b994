/*
 * Each row's view type is its item's layout resource id, so onCreateViewHolder inflates that
 * layout directly. boundRows holds the holders that now carry an item. notifyItemsChanged
 * refreshes those holders, and unbindAll detaches their items when the list is replaced or the
 * panel's view is destroyed. A click runs select only for an enabled item on an active panel.
 */
package com.zennetra.tv.common.ui.sidepanel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Binds a panel's items to row views and forwards clicks and focus changes to them. */
public final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.RowHolder> {
    private final FragmentFactory<?> panel;
    private List<? extends MenuItem> items;
    private final List<RowHolder> boundRows = new ArrayList<>();

    ItemAdapter(FragmentFactory<?> panel, List<? extends MenuItem> items) {
        this.panel = panel;
        this.items = items;
    }

    final class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        MenuItem item;

        RowHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setOnFocusChangeListener(this);
        }

        @Override
        public void onClick(View view) {
            // The panel's controller is active only after onResume, so a click on a panel that is
            // not resumed does nothing.
            if (item != null && item.enabled && panel.panelController.isActive()) {
                select(item);
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (item != null) {
                item.onFocusChanged(view, hasFocus);
            }
        }
    }

    /** Runs the item's action; a radio row first unchecks the other radio rows of the list. */
    void select(MenuItem item) {
        // Radio exclusivity covers the whole list, including items that have no bound row.
        if (item instanceof OptionItem) {
            for (MenuItem other : items) {
                if (other != item && other instanceof OptionItem) {
                    ((OptionItem) other).setChecked(false);
                }
            }
        }
        item.onSelected();
        // The action may change other items, so every bound row is brought up to date afterwards.
        notifyItemsChanged();
    }

    public List<? extends MenuItem> getItems() {
        return items;
    }

    void setItems(List<? extends MenuItem> items) {
        // The old items are detached from their views before the list is swapped.
        unbindAll();
        this.items = items;
        notifyDataSetChanged();
    }

    /** Brings every bound row up to date with its item. */
    public void notifyItemsChanged() {
        // The loop walks a copy, so a change to boundRows during refreshState cannot break it.
        for (RowHolder row : new ArrayList<>(boundRows)) {
            if (row.item != null) {
                row.item.refreshState();
            }
        }
    }

    void unbindAll() {
        for (RowHolder row : boundRows) {
            // An item is unbound only if it still holds this row's view. If the same item was
            // later bound to row B, clearing row A must not take B's view from it.
            if (row.item != null && row.item.itemView == row.itemView) {
                row.item.onUnbind();
            }
            row.item = null;
        }
        boundRows.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getResourceId();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder row, int position) {
        if (row.item != null && row.item.itemView == row.itemView) {
            row.item.onUnbind();
        }
        MenuItem item = items.get(position);
        row.item = item;
        // Lets a ListItem with no holder of its own open its panel on this panel's stack.
        item.panelHolder = panel.mItemHolder;
        item.onBind(row.itemView);
        // refreshState runs after onBind, so the enabled state and any checked state are shown on
        // the new view.
        item.refreshState();
        // A row bound again without being recycled is already in the list and is not added twice.
        if (!boundRows.contains(row)) {
            boundRows.add(row);
        }
    }

    @Override
    public void onViewRecycled(RowHolder row) {
        if (row.item != null && row.item.itemView == row.itemView) {
            row.item.onUnbind();
        }
        row.item = null;
        // A recycled row no longer carries an item, so later refreshes skip it.
        boundRows.remove(row);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
