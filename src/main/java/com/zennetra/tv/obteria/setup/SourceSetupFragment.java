/*
 * Shows ScanOptionsFragment's entries as guided rows, styled by OptionItemPresenter. createRows
 * gets the entries through an unattached ScanOptionsFragment whose getContext is redirected to
 * this fragment, and gives each row its list index as its id. A click maps the id back to that
 * entry and runs it only when the IMWManager singleton reports itself initialized; otherwise a
 * toast asks the user to retry. The manager is initialized in onCreate only if it is not running
 * yet, and onDestroy releases it only in that case. The listener callbacks do nothing, so
 * readiness is checked only at click time.
 */
package com.zennetra.tv.obteria.setup;

import android.content.Context;
import android.os.Bundle;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;
import android.widget.Toast;

import com.obteria.amw.IMWManager;
import com.obteria.amw.IMWManagerListener;
import com.zennetra.tv.R;
import com.zennetra.tv.common.util.ToastHelper;
import com.zennetra.tv.common.ui.sidepanel.ActionItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.obteria.util.ui.guidance.ScanGuidance;

import java.util.List;

/**
 * Shows the Obteria scan options as guided rows. Selecting one needs IMWManager, which is
 * initialized in onCreate and released in onDestroy.
 */
public final class SourceSetupFragment extends ScanGuidance implements IMWManagerListener {
    /**
     * Kept in step with the rows: row id i refers to scanItems.get(i). It is filled in createRows,
     * which must run before any click.
     */
    private List<MenuItem> scanItems;
    /**
     * True only if this fragment started the manager.
     */
    private boolean startedImw;

    @Override
    public final void onItemClicked(final GuidedAction item) {
        if (item == null) {
            return;
        }

        if (IMWManager.getInstance().isInitialized()) {
            // For example, the third row has id 2, so it runs the terrestrial auto scan entry.
            scanItems.get((int) item.getId()).onSelected();
        } else {
            ToastHelper.show(getContext(), "Wait for initialization, try again later", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void createRows(final List<GuidedAction> rows) {
        // The anonymous subclass is never attached, so its own getContext would not give a usable
        // context. The override supplies this fragment's context to each onSelected.
        scanItems = new ScanOptionsFragment() {
            @Override
            public final Context getContext() {
                return SourceSetupFragment.this.getContext();
            }
        }.getItems();

        for (int index = 0; index < scanItems.size(); index++) {
            // The cast holds because getItems adds only ActionItem instances.
            ActionItem item = (ActionItem) scanItems.get(index);

            GuidedAction.BuilderBase builder = new GuidedAction.Builder(getActivity());
            // The id stores the list index that onItemClicked casts back to an int.
            builder.id(index);
            ((GuidedAction.Builder) builder).title(item.title);
            ((GuidedAction.Builder) builder).description(item.description);
            rows.add(((GuidedAction.Builder) builder).build());
        }
    }

    @Override
    public final GuidedActionsStylist createPresenterSelector() {
        return new OptionItemPresenter(this);
    }

    @Override
    public final GuidanceStylist.Guidance createHeader() {
        String title = getString(R.string.setup_sources_text);
        String description = getString(R.string.setup_sources_description);
        // The two nulls leave the header without a breadcrumb and without an icon.
        return new GuidanceStylist.Guidance(title, description, null, null);
    }

    @Override
    public final String getFragmentName() {
        return "ScanSideFragment";
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started here so that onItemClicked can go ahead once isInitialized reports true. The
        // client is process-wide: one that live TV already started is used and left running.
        startedImw = !IMWManager.getInstance().isInitialized();
        if (startedImw) {
            IMWManager.getInstance().initialize(getContext(), this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A manager that was already running, and so was started elsewhere, is left running.
        if (startedImw) {
            IMWManager.getInstance().release();
        }
    }

    @Override
    public final void onIMWInitialized(final boolean isSuccess) {

    }

    @Override
    public final void onIMWStopped() {

    }
}
