/*
 * Builds the About side panel: a version row that doubles as a hidden unlock counter, a row naming
 * the input source of the channel now tuned, a diagnostic-mode toggle, and rows opening developer
 * options and third-party licenses. onResume arms the counter at 7, and each select on the version
 * row counts it down. Reaching zero sets a static flag and rebuilds the list so the developer row
 * appears. Because the flag is static, it stays set for the rest of the process once reached.
 */
package com.zennetra.tv.common.settings;

import android.content.Context;
import android.media.tv.TvInputInfo;
import android.widget.Toast;

import com.zennetra.stb.settings.DvbSettings;
import com.zennetra.tv.AppComponent;
import com.zennetra.tv.DvrManager;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.common.ui.sidepanel.FragmentFactory;
import com.zennetra.tv.common.ui.sidepanel.ListItem;
import com.zennetra.tv.common.ui.sidepanel.TextItem;
import com.zennetra.tv.common.ui.sidepanel.ToggleItem;
import com.zennetra.tv.data.channel.ChannelInfo;
import com.zennetra.tv.license.LicenseUtils;
import com.zennetra.tv.license.LicensesFragment;
import com.zennetra.tv.util.TvInputLookup;

import java.util.ArrayList;
import java.util.List;

public final class AboutFragment extends SidePanelFragment {
    /**
     * Static so the unlock survives leaving and reopening the panel; nothing in this class clears
     * it.
     */
    private static boolean devUnlocked = false;

    /**
     * Selects left on the version row before unlock. Every onResume resets it to 7, so a partial
     * count is lost when the panel is left.
     */
    int tapCount;
    private ChannelInfo currentChannel;
    private TvInputInfo sourceInfo;
    private TvInputLookup channelManager;
    private ListItem developerItem;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resolved here so getItems can look up the source label; if it is null the source row is
        // left out.
        channelManager = ((AppComponent) ServiceLocator.from(context)).getTvInputLookup();
    }

    @Override
    public final String getKey() {
        return "about";
    }

    @Override
    public final List getItems() {
        List list = new ArrayList<>();
        MainActivity mainActivity = (MainActivity) getContext();
        // A detached fragment has no context, so the panel gets no items rather than failing
        // later.
        if (mainActivity == null) {
            return null;
        }
        list.add(new TextItem(getString(R.string.settings_menu_version), ((DvrManager) getActivity().getApplicationContext()).versionName) {
            @Override
            public final void onSelected() {
                super.onSelected();
                // Trace from 7: the first two taps bring it to 6 and 5 silently, taps three to six
                // show the countdown 4, 3, 2, 1, and tap seven reaches 0 and unlocks. At 0,
                // further taps do nothing.
                if (tapCount > 0) {
                    tapCount--;
                    if (tapCount == 0) {
                        devUnlocked = true;
                        // Rebuilding is what makes the developer row show up, since it is added
                        // only while devUnlocked is set.
                        setItems(getItems());
                        itemListView.adapter.notifyItemsChanged();

                    } else if (tapCount > 0 && tapCount < 5) {
                        Context context = getActivity();
                        Toast.makeText(context, getResources().getQuantityString(
                                R.plurals.show_dev_countdown, tapCount, tapCount), Toast.LENGTH_SHORT).show();
                    }
                } else if (tapCount < 0) {
                    Toast.makeText(getContext(), getString(R.string.show_dev_already),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Read afresh on every rebuild so the source row follows whatever channel is tuned now; no
        // channel means no source row.
        currentChannel = mainActivity.channelTuner.currentChannel;
        if (currentChannel != null && channelManager != null) {
            sourceInfo = channelManager.getTvInputInfo(currentChannel.getInputId());
            list.add(new TextItem(getString(R.string.about_channel_source),
                    sourceInfo == null ? "No Source" : sourceInfo.loadLabel(getActivity()).toString()));
        }

        list.add(new ToggleItem(getString(R.string.dev_item_diagnostic_on), getString(R.string.dev_item_diagnostic_off)) {
            @Override
            public final void onSelected() {
                super.onSelected();
                // Diagnostic mode is stored as 1 or 0. refreshState shows the toggle as on only for
                // exactly 1.
                DvbSettings.setDiagnosticMode(getContext(), checked ? 1 : 0);
            }

            @Override
            public final void refreshState() {
                super.refreshState();
                int mode = DvbSettings.getDiagnosticMode(getContext());
                setChecked(mode == 1);
            }
        });

        // Built on every pass but added to the list only after unlock.
        developerItem = new ListItem(getString(R.string.menu_developer_options), ((MainActivity) getActivity()).overlayManager.sidePanelManager) {
            @Override
            public final FragmentFactory createFragment() {
                return new DebugOptionsFragment();
            }
        };
        if (devUnlocked) {
            list.add(developerItem);
        }

        // The licenses row appears only when the bundled license metadata yields at least one
        // entry.
        if (!LicenseUtils.getLicenses(getContext().getApplicationContext(), R.raw.third_party_license_metadata,
                0L, -1).isEmpty()) {
            list.add(new ListItem(getString(R.string.settings_menu_licenses),
                    ((MainActivity) getActivity()).overlayManager.sidePanelManager) {
                @Override
                public final FragmentFactory createFragment() {
                    return new LicensesFragment();
                }
            });
        }

        return list;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_about_item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        tapCount = 7;
    }
}
