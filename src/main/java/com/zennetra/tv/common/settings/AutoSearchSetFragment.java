/*
 * Edits the parameters for an automatic channel search in the mode given to newInstance: frequency
 * for every mode, symbol rate for satellite and cable, modulation for cable, bandwidth for
 * terrestrial, and an H/V polarization toggle for satellite. onCreate loads per-mode frequency and
 * symbol rate from a JSON string held by DvbSettings. Number-entry dialogs overwrite the matching
 * field and rebuild the list, and onDestroy writes all three modes back as one JSON string.
 * Polarization, modulation and bandwidth are not kept in fields; they are read from default
 * SharedPreferences when the list is drawn and when the JSON is built.
 */
package com.zennetra.tv.common.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.zennetra.stb.settings.DvbSettings;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.settings.NumberInputFragment;
import com.zennetra.tv.common.ui.sidepanel.FragmentFactory;
import com.zennetra.tv.common.ui.sidepanel.ListItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.common.ui.sidepanel.TextItem;
import com.zennetra.tv.common.ui.sidepanel.ToggleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AutoSearchSetFragment extends SidePanelFragment {

    /**
     * A mode number indexes this array, and each entry is the JSON key for that mode's stored
     * parameters.
     */
    private static final String[] searchTypes = {"dvbs", "dvbc", "dvbt"};

    private int mode = 0; // 0: Satellite; 1: Cable; 2: Terrestrial

    private int satFrequency = 42500;
    private int satSymbolRate = 6875;
    private int cableFrequency = 42500;
    private int cableSymbolRate = 6875;
    private int terrestrialFrequency = 42500;

    /**
     * Once true, getItems shows the typed text instead of re-reading the stored value, so a
     * rebuild before onDestroy saves doesn't bring back the old number.
     */
    private boolean frequencyEdited = false;
    private boolean symbolRateEdited = false;

    private String frequencyText = String.valueOf(satFrequency);
    private String symbolRateText = String.valueOf(satSymbolRate);
    private SharedPreferences prefs;


    //从setting里获取记录的数据，比如dvbs,dvbc, dvbt对应的频率，符号率等
    private int getSearchParam(String key, int valueType) {
        // Each stored value is an ampersand-joined string such as "30600&6900&V"; valueType 0
        // picks 30600 and 1 picks 6900. A missing key, a value without "&", or a part that isn't
        // an integer falls back to 42500 for frequency or 6875 otherwise. A terrestrial entry has
        // a bandwidth name second, so asking it for a symbol rate gives 6875.
        String jsonString = DvbSettings.getAutoSearchParameter(getContext());
        try {
            JSONObject json = new JSONObject(jsonString);
            String temp = json.getString(key);
            if (!TextUtils.isEmpty(temp)) {
                if (temp.contains("&")) {
                    String[] tempSplit = temp.split("&");
                    return Integer.parseInt(tempSplit[valueType]); // 0frequency  1symbolrate ...
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (valueType == 0) {
            return 42500; // frequency
        } else
            return 6875; // symbolrate
    }

    /**
     * The mode travels in the arguments so onCreate can read it back; without arguments mode stays
     * 0.
     */
    public static AutoSearchSetFragment newInstance(int mode) {
        AutoSearchSetFragment fragment = new AutoSearchSetFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    private String getModulationName() {
        String[] modulationNames = getResources().getStringArray(R.array.auto_search_modulation_name);
        // The stored value is a position in the name array; an out-of-range position gives the
        // third name.
        int storedIndex = prefs.getInt("modulation", 0);
        for (int i = 0; i < modulationNames.length; i++) {
            if (storedIndex == i) {
                return modulationNames[i];
            }
        }
        return modulationNames[2];
    }

    private String getBandwidthName() {
        String[] bandwidthNames = getResources().getStringArray(R.array.auto_search_bandwidth_name);
        // Same lookup, but an out-of-range position gives the first name. BandwidthFragment writes
        // this key.
        int storedIndex = prefs.getInt("bandwidth", 0);
        for (int i = 0; i < bandwidthNames.length; i++) {
            if (storedIndex == i) {
                return bandwidthNames[i];
            }
        }
        return bandwidthNames[0];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before getItems or buildParameterJson run, since both read option choices
        // from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (getArguments() != null) {
            mode = getArguments().getInt("mode");
        }
        // Terrestrial has no symbol rate, so only satellite and cable load one.
        satFrequency = getSearchParam(searchTypes[0], 0);
        cableFrequency = getSearchParam(searchTypes[1], 0);
        terrestrialFrequency = getSearchParam(searchTypes[2], 0);

        satSymbolRate = getSearchParam(searchTypes[0], 1);
        cableSymbolRate = getSearchParam(searchTypes[1], 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saving happens only here, so all edits made while the panel is open are written at once
        // when the fragment is destroyed.
        DvbSettings.setAutoSearchParameter(getContext(), buildParameterJson());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private String buildParameterJson() {
        JSONObject json = new JSONObject();
        try {
            // Satellite joins frequency, symbol rate and polarization, with a true flag stored as
            // H. Cable joins frequency, symbol rate and modulation name. Terrestrial joins
            // frequency and bandwidth name, so its second part is a name, not a number.
            json.put(searchTypes[0], satFrequency + "&" + satSymbolRate + "&" + (prefs.getBoolean("polarization", false) ? "H" : "V"));
            json.put(searchTypes[1], cableFrequency + "&" + cableSymbolRate + "&" + getModulationName());
            json.put(searchTypes[2], terrestrialFrequency + "&" + getBandwidthName());
        } catch (Exception e) {
            Log.i("AutoSearchSetFragment", "setJSONString !" + e);
        }
        return json.toString();
    }

    @Override
    public final String getKey() {
        return "auto search";
    }

    @Override
    public final List<MenuItem> getItems() {
        if (!frequencyEdited) {
            frequencyText = String.valueOf(getSearchParam(searchTypes[mode], 0));
        }
        Log.i("AutoSearchSetFragment", "mValueFrequency:" + frequencyText);
        List<MenuItem> list = new ArrayList<>();
        // The value is zero-padded to five digits and a point inserted after the third, so 1234
        // shows as 012.34. Text that isn't a decimal integer makes Integer.valueOf throw here.
        final String mValueFrequency = String.format("%05d", Integer.valueOf(frequencyText)).substring(0, 3) + "." + String.format("%05d", Integer.valueOf(frequencyText)).substring(3); // 425.00
        list.add(new TextItem(getString(R.string.auto_search_set_frequency), mValueFrequency) {
                @Override
                public final void onSelected() {
                    super.onSelected();
                    final String mValue = String.format("%05d", Integer.valueOf(frequencyText));
                    ((MainActivity) getActivity()).overlayManager.sidePanelManager
                            .show(NumberInputFragment.newInstance(
                                    getString(R.string.auto_search_set_frequency), mValue), true);
                    // The listener is set on the NumberInputFragment class, not on the instance
                    // just shown. onInput updates both the display text and the field for the
                    // current mode, so the later save sees the entry.
                    NumberInputFragment.setOnInputListener(new NumberInputFragment.OnInputListener() {
                        @Override
                        public void onInput(final String txt) {
                            frequencyEdited = true;
                            frequencyText = txt;
                            if (mode == 0) {
                                satFrequency = Integer.valueOf(txt);
                            } else if (mode == 1) {
                                cableFrequency = Integer.valueOf(txt);
                            } else if (mode == 2) {
                                terrestrialFrequency = Integer.valueOf(txt);
                            }
                            // Rebuilding the list and notifying the adapter redraws the row with
                            // the new value.
                            setItems(getItems());
                            itemListView.adapter.notifyItemsChanged();
                        }

                    });
                }


            }
        );


        if (mode == 0 || mode == 1) {
            if (!symbolRateEdited) {
                symbolRateText = String.valueOf(getSearchParam(searchTypes[mode], 1));
            }
            list.add(new TextItem(getString(R.string.auto_search_set_symbol_rate),
                    String.format("%05d", Integer.valueOf(symbolRateText))) {
                @Override
                public final void onSelected() {
                    super.onSelected();
                    // The dialog is seeded from the field while the row shows symbolRateText. Both
                    // come from the stored JSON until an edit, and the edit sets both.
                    final String mValue = String.format("%05d", Integer.valueOf(mode == 0 ? satSymbolRate : cableSymbolRate));
                    ((MainActivity) getActivity()).overlayManager.sidePanelManager
                            .show(NumberInputFragment.newInstance(
                                    getString(R.string.auto_search_set_symbol_rate), mValue), true);
                    NumberInputFragment.setOnInputListener(new NumberInputFragment.OnInputListener() {
                        @Override
                        public void onInput(final String txt) {
                            symbolRateEdited = true;
                            symbolRateText = txt;
                            if (mode == 0) {
                                satSymbolRate = Integer.valueOf(txt);
                            } else {
                                cableSymbolRate = Integer.valueOf(txt);
                            }
                            setItems(getItems());
                            itemListView.adapter.notifyItemsChanged();
                        }

                    });
                }
            });
        }

        // The modulation and bandwidth rows open their own pickers; the name shown is read from
        // preferences each time the list is built.
        if (mode == 1) {
            list.add(new ListItem(getString(R.string.auto_search_set_modulation),
                    getModulationName(),
                    ((MainActivity) getActivity()).overlayManager.sidePanelManager) {
                @Override
                public final FragmentFactory createFragment() {
                    return new ModulationFragment();
                }
            });
        }
        if (mode == 2) {
            list.add(new ListItem(getString(R.string.auto_search_set_bandwidth),
                    getBandwidthName(),
                    ((MainActivity) getActivity()).overlayManager.sidePanelManager) {
                @Override
                public final FragmentFactory createFragment() {
                    return new BandwidthFragment();
                }
            });
        }

        if (mode == 0) {
            list.add(new ToggleItem("H", "V") {
                @Override
                public final void onSelected() {
                    super.onSelected();
                    // Stored at once in preferences; buildParameterJson turns true into H when the
                    // fragment is destroyed.
                    prefs.edit().putBoolean("polarization", checked).apply();
                }

                @Override
                public final void refreshState() {
                    super.refreshState();
                    setChecked(prefs.getBoolean("polarization", false));
                }
            });
        }
        return list;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.dev_item_auto_search_set);
    }


}
