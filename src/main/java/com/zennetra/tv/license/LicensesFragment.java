/*
 * Builds the licences side panel: each line of the metadata resource becomes a text item whose
 * body is that library's licence text, in metadata order.
 */
package com.zennetra.tv.license;

import com.zennetra.tv.R;
import com.zennetra.tv.common.ui.sidepanel.FragmentFactory;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.common.ui.sidepanel.TextItem;

import java.util.ArrayList;
import java.util.List;

/** Side panel of the libraries in the app, each with its licence text. */
public final class LicensesFragment extends FragmentFactory<MenuItem> {
    public LicensesFragment() {
        super(0, 0);
    }

    @Override
    public String getKey() {
        return "licenses";
    }

    @Override
    public String getTitle() {
        return getString(R.string.settings_menu_licenses);
    }

    @Override
    public List<MenuItem> getItems() {
        List<MenuItem> items = new ArrayList<>();
        // Offset 0 and length -1 read the whole metadata; each entry then reopens the licence
        // resource for its own range, and a range that can't be read gives an empty body.
        for (LicenseUtils.License license : LicenseUtils.getLicenses(getActivity(),
                R.raw.third_party_license_metadata, 0L, -1)) {
            items.add(new TextItem(license.name, LicenseUtils.getLicenseText(getActivity(), license).trim()));
        }
        return items;
    }
}
