/*
 * Lists the storage devices known to the shared StorageManager2 as single-choice items and lets
 * the user switch the recording storage. The manager is fetched in onAttach, where the fragment
 * also registers as a listener, and the listener is removed in onDestroy; in between, each storage
 * change callback rebuilds the list. Each getItems call replaces the storageList field, which the
 * item callbacks later read by index.
 */
package com.zennetra.tv.common.settings.pvr;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.AppComponent;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.common.settings.SidePanelFragment;
import com.zennetra.tv.common.storage.StorageManager2;
import com.zennetra.tv.common.ui.sidepanel.ChoiceItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.common.utils.StorageUtils;
import com.zennetra.tv.dvr.ui.ProgramTitleFormatter;
import com.zennetra.tv.obteria.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public final class StorageSettingsFragment extends SidePanelFragment implements StorageManager2.StorageListener {
    private List<StorageUtils.StorageInfo> storageList;
    private StorageManager2 storageManager;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        storageManager = ((AppComponent) ServiceLocator.getAppComponent(context)).getStorageManager();
        storageManager.addListener(this);
    }

    @Override
    public final String getKey() {
        return null;
    }

    @Override
    public final void onStorageChanged(boolean currentStorageOk) {
        refreshItems();
    }

    @Override
    public final List getItems() {
        List<StorageUtils.StorageInfo> storages = new ArrayList<>();
        // Copies only the StorageInfo of each manager entry, so positions in storageList match the
        // item indexes passed to ChoiceItem.
        for (StorageManager2.StorageEntry entry : storageManager.entries) {
            storages.add(entry.storageInfo);
        }
        storageList = storages;

        List<MenuItem> list = new ArrayList<>();
        StorageUtils.StorageInfo storageInfo = storageManager.getCurrent();
        LogUtils.i("storageInfo:" + storageInfo);

        if (null == storageList) {
            return list;
        }
        for (int i = 0; i < storageList.size(); i++) {
            int index = i;
            ChoiceItem item = new ChoiceItem(storageList.get(i).device.getDescription(getContext()), i) {
                @Override
                public final void onItemSelected(int selectedIndex) {
                    // With a single storage there is nothing to switch to, so an error is shown
                    // instead of saving; in both branches the panel is reloaded so the checked
                    // state follows the manager.
                    if (storageManager.getStorageCount() == 1) {
                        ProgramTitleFormatter.showStorageError(getActivity());
                    } else {

                        // Reads the field, not a local copy, so it uses the list from the latest
                        // getItems call.
                        StorageUtils.StorageInfo storageInfo = storageList.get(selectedIndex);

                        LogUtils.i("saveStorage:" + storageInfo);
                        storageManager.setStorage(storageInfo);
                    }

                    reload();
                }
            };
            // An item is checked only when its storage equals the manager's current one and the
            // saved "pvr_storage_path" preference matches that storage's path in preference form;
            // if the two disagree, no item is checked.
            if (storageList.get(i).equals(storageInfo) &&
                    SharedPreferencesHelper.getSharedPreference(getContext(), "pref_dvr_settings", "pvr_storage_path").equals(StorageUtils.getPreferenceValue(storageInfo.path))) {
                item.setChecked(true);
                setSelectedPosition(index);
            }
            list.add(item);
        }
        return list;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_pvr_storage_item);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        LogUtils.i("onDestroy");
        // Removes the listener registered in onAttach so later storage changes no longer call
        // refreshItems on this fragment.
        storageManager.listeners.remove(this);
    }

}
