/*
 * Builds the side-panel list of four scan entries: satellite, terrestrial, terrestrial auto and
 * cable. Selecting an entry first flags a pending scan on the MainActivity controller when the
 * fragment is hosted by MainActivity, then starts the matching setup activity with getContext().
 * The auto entry opens the same terrestrial activity as the plain terrestrial entry, with the
 * action "auto_scan" added. On resume the panel shows a short toast when channelStore reports that
 * all channels are hidden.
 */
package com.zennetra.tv.obteria.setup;

import android.content.Intent;
import android.widget.Toast;

import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.settings.SidePanelFragment;
import com.zennetra.tv.common.ui.sidepanel.ActionItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.obteria.setup.cable.CableSetupActivity;
import com.zennetra.tv.obteria.setup.terrestrial.TSetupActivity;

import java.util.ArrayList;
import java.util.List;

public class ScanOptionsFragment extends SidePanelFragment {
    @Override
    public final String getKey() {
        return "ScanSideFragment";
    }

    @Override
    public final List<MenuItem> getItems() {
        List<MenuItem> items = new ArrayList<>();

        items.add(new ActionItem("Obteria satellite scan", "Satellite scan Obteria Tv Input") {
            @Override
            public final void onSelected() {
                // When no MainActivity hosts the fragment, including the unattached copy made by
                // SourceSetupFragment (whose getActivity() is null), no pending flag is set and
                // only the activity is started.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).controller.scanState.setScanPending(true);
                }

                Intent intent = new Intent(getContext(), SystemSetupActivity.class);
                // getContext() can be overridden, which lets an unattached instance start
                // activities through another fragment's context.
                getContext().startActivity(intent);
            }
        });

        items.add(new ActionItem("Obteria terrestrial scan", "Terrestrial scan Obteria Tv Input") {
            @Override
            public final void onSelected() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).controller.scanState.setScanPending(true);
                }

                Intent intent = new Intent(getContext(), TSetupActivity.class);
                getContext().startActivity(intent);
            }
        });

        items.add(new ActionItem("Obteria terrestrial auto scan", "Terrestrial auto scan Obteria Tv Input") {
            @Override
            public final void onSelected() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).controller.scanState.setScanPending(true);
                }

                Intent intent = new Intent(getContext(), TSetupActivity.class);
                // The action string is the only thing that tells TSetupActivity to run an auto
                // scan and not a manual one.
                intent.setAction("auto_scan");
                getContext().startActivity(intent);
            }
        });

        items.add(new ActionItem("Obteria cable scan", "Cable scan Obteria Tv Input") {
            @Override
            public final void onSelected() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).controller.scanState.setScanPending(true);
                }

                Intent intent = new Intent(getContext(), CableSetupActivity.class);
                getContext().startActivity(intent);
            }
        });

        return items;
    }

    @Override
    public final String getTitle() {
        return "Scan settings";
    }

    @Override
    public void onResume() {
        super.onResume();
        // channelStore comes from SidePanelFragment. The check runs on every resume, so the
        // warning returns each time the panel is shown again.
        if (channelStore.areAllChannelsHidden())
            Toast.makeText(getActivity(), R.string.msg_all_channels_hidden, Toast.LENGTH_SHORT).show();
    }
}
