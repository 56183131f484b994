/*
 * Keeps channel-list display settings from the ui_settings preferences file in fields and saves
 * channel customizations through greenDAO. A preference listener reloads the sort, lcn or icon
 * setting when its key changes, then notifies every registered SettingsListener. Only the sort
 * type is loaded at construction, so lcnEnabled stays false until loadLcnSetting first runs.
 */
package com.zennetra.tv.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennetra.tv.data.database.gen.CustomizeChannelDao;
import com.zennetra.tv.data.database.gen.DaoSession;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class UiSettings {
    private static final String TAG = "l";
    public boolean lcnEnabled;
    private boolean iconEnabled;
    public ChannelSortType sortSetting;
    private final Context context;
    public SharedPreferences preferences;
    /**
     * Listeners may be added or removed while a notification loop runs, and one added twice is
     * stored once.
     */
    final Set<SettingsListener> listeners = new CopyOnWriteArraySet<>();
    CustomizeChannelDao channelDao;
    /**
     * Runs on each write to the preferences file; keys other than the three handled here notify
     * nobody.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("pref_key_sort_setting".equals(key)) {
                UiSettings.this.sortSetting = UiSettings.this.loadSortSetting();
                for (SettingsListener listener : UiSettings.this.listeners) {
                    listener.onSettingsChanged();
                }
            } else if ("pref_key_lcn_setting".equals(key)) {
                UiSettings.this.loadLcnSetting();
                for (SettingsListener listener : UiSettings.this.listeners) {
                    listener.onSettingsChanged();
                }
            } else if ("pref_key_icon_setting".equals(key)) {
                UiSettings.this.loadIconSetting();
                for (SettingsListener listener : UiSettings.this.listeners) {
                    listener.onSettingsChanged();
                }
            }
        }
    };

    public interface SettingsListener {
        void onSettingsChanged();
    }

    public UiSettings(Context context, DaoSession daoSession) {
        this.context = context;
        // SharedPreferences holds change listeners weakly, so the
        // listener is kept in a field for the life of this object.
        this.preferences = this.context.getSharedPreferences("ui_settings", Context.MODE_PRIVATE);
        this.preferences.registerOnSharedPreferenceChangeListener(this.preferenceListener);
        this.sortSetting = loadSortSetting();
        this.channelDao = daoSession.customizeChannelDao;
    }

    public final ChannelSortType loadSortSetting() {
        // An unset preference falls back to GROUP_BY_SOURCE's code, and the stored int is mapped
        // back through ChannelSortType.valueOf.
        this.sortSetting = ChannelSortType.valueOf(this.preferences.getInt("pref_key_sort_setting", ChannelSortType.GROUP_BY_SOURCE.toInt()));
        return this.sortSetting;
    }

    public final void saveChannels(List<CustomizeChannel> customizeChannels) {
        // Writes the whole list in one transaction, replacing rows that share a key.
        this.channelDao.insertOrReplaceInTx(customizeChannels);
    }

    /** Whether the channel list shows the channels' state icons (pref_key_icon_setting). */
    public final boolean isChannelStateShown() {
        return loadIconSetting();
    }

    public final boolean loadIconSetting() {
        // Reads the preference on every call and caches it in iconEnabled; an unset key counts as
        // true.
        this.iconEnabled = this.preferences.getBoolean("pref_key_icon_setting", true);
        return this.iconEnabled;
    }

    public final boolean loadLcnSetting() {
        // An unset key counts as true.
        this.lcnEnabled = this.preferences.getBoolean("pref_key_lcn_setting", true);
        return this.lcnEnabled;
    }
}
