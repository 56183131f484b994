/*
 * Builds the developer-options side panel: history dialogs, toggles that read and write TS
 * storage, LCN and DVB table-update settings, a logcat-to-USB toggle, a mode chooser and an
 * installer test. onCreate looks for a writable removable volume and registers a
 * StorageEventListener that keeps usbLogPath current as volumes mount and unmount; onDestroy
 * unregisters it. The log toggle depends on that path: it starts a LogcatReader through a static
 * LogManager shared across fragment instances and stops it by clearing the reader's running flag.
 * Each settings toggle writes its store in onSelected and reads it back in refreshState.
 */
package com.zennetra.tv.common.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageEventListener;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zennetra.stb.settings.DvbSettings;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.common.TsStoreSettings;
import com.zennetra.tv.common.helpers.DebugFlags;
import com.zennetra.tv.common.feature.support.FeatureChecker;
import com.zennetra.tv.common.ui.sidepanel.ActionItem;
import com.zennetra.tv.common.ui.sidepanel.FragmentFactory;
import com.zennetra.tv.common.ui.sidepanel.ListItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.common.ui.sidepanel.ToggleItem;
import com.zennetra.tv.dialog.DvrHistoryDialog;
import com.zennetra.tv.dialog.RecentlyWatchedDialog;
import com.zennetra.tv.util.LogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment for showing the debug options of the developer mode.
 */
public final class DebugOptionsFragment extends SidePanelFragment {
    /**
     * Static, so the logger outlives this fragment; a later instance's log toggle shows its
     * enabled flag in refreshState.
     */
    private static LogManager logcatHelper;
    /**
     * Set by registerStorageAndFindUsb; if it stays null, onDestroy skips unregistering.
     */
    private StorageManager storageManager = null;
    /**
     * Parent of a writable, non-emulated external Documents directory, or null when none was found
     * or its volume was unmounted.
     */
    private String usbLogPath = null;
    /**
     * A mount rescans for a writable removable volume. An unmount of the log volume clears the
     * path, so the log toggle refuses to start until a volume appears.
     */
    private StorageEventListener storageListener = new StorageEventListener(){
		@Override
		public void onStorageStateChanged(String path, String oldState,
										  String newState) {
			if(newState.equals(Environment.MEDIA_MOUNTED)){
				// A mount reruns the whole lookup, which calls registerListener again with this
				// same listener.
				registerStorageAndFindUsb();
			}else if(newState.equals(Environment.MEDIA_UNMOUNTED) && usbLogPath != null
					&& path != null && (usbLogPath + File.separator).startsWith(path + File.separator)){
				// Reached only when the unmounted volume holds the log path; appending a separator
				// to both sides makes path /mnt/a match usbLogPath /mnt/a/x but not /mnt/ab/x.
				usbLogPath = null;
			}
			super.onStorageStateChanged(path, oldState, newState);
		}

		@Override
		public void onUsbMassStorageConnectionChanged(boolean connected) {
			super.onUsbMassStorageConnectionChanged(connected);
		}
    };

    private void registerStorageAndFindUsb(){
    	storageManager = (StorageManager) getContext().getSystemService(Context.STORAGE_SERVICE);
		if(storageListener != null){
		    storageManager.registerListener(storageListener);
		}
		// One entry per storage volume; an entry is null when that volume is not available, hence
		// the null check below.
		File[] externalFilesDirs = getContext().getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS);
		
		for (File file : externalFilesDirs){
			if(file != null){	
				// Emulated storage is skipped, and a volume counts only if the parent of its
				// Documents directory is writable. The loop does not stop on a match, so with
				// several volumes the last one in the array wins.
				if (!Environment.isExternalStorageEmulated(file) && file.getParentFile().canWrite()){					
					usbLogPath = file.getParentFile().getAbsolutePath();	
				}
			}
		}
    }
    @Override
    public String getKey() {
        return "debug options";
    }

    @Override
    public String getTitle() {
        return getString(R.string.menu_developer_options);
    }

    @Override
    public List<MenuItem> getItems() {
        List<MenuItem> items = new ArrayList<>();

        // The DVR history entry is added only when the DVR feature is enabled for this context.
        if(FeatureChecker.isDvrEnabled(getContext())){
        	items.add(new ActionItem(getString(R.string.dev_item_dvr_history)) {
        			@Override
        			public void onSelected() {
        				                ((MainActivity) getActivity()).overlayManager.showDialogFragment(DvrHistoryDialog.TAG, new DvrHistoryDialog(),false);
        			}
        		});            
        }


        items.add(new ActionItem(getString(R.string.dev_item_watch_history)) {
            @Override
            public void onSelected() {
	                ((MainActivity) getActivity()).overlayManager.showDialogFragment(RecentlyWatchedDialog.TAG, new RecentlyWatchedDialog(), false);
            }
        });

        items.add(new ToggleItem(getString(R.string.dev_item_store_ts_on), getString(R.string.dev_item_store_ts_off),
                                 getString(R.string.dev_item_store_ts_description)) {
            @Override
            public void onSelected() {
                super.onSelected();
                TsStoreSettings.setStoreTsEnabled(getContext(), checked);
            }
            @Override
            public void refreshState() {
                super.refreshState();
                setChecked(
                    TsStoreSettings.isStoreTsEnabled(getContext())
                );
            }
        });
        items.add(new ToggleItem(getString(R.string.dev_item_log_monitor_on), getString(R.string.dev_item_log_monitor_off)) {
            @Override
            public void onSelected() {
            	Log.i("DeveloperOptionFragment", "usbLogPath:"+usbLogPath);
            	// Without a USB path, turning on shows a toast and the toggle is forced off;
            	// setChecked gets false here in every case. Returning before super.onSelected()
            	// keeps the toggle from changing state. Turning off always proceeds.
            	if(TextUtils.isEmpty(usbLogPath) && !checked){
            		Toast.makeText(getActivity(), R.string.log_save_tip_nodisk, Toast.LENGTH_SHORT).show();
            		setChecked(!TextUtils.isEmpty(usbLogPath));
            		return;
            	}
            	super.onSelected();
                // Starting reuses LogManager.getInstance for the current path and creates a reader
                // only when none is attached, so turning the toggle on again while a reader exists
                // starts no second reader.
                if(checked) {
                	DebugOptionsFragment.this.getContext();
                	logcatHelper = LogManager.getInstance(usbLogPath);
                	LogManager helper = logcatHelper;
                	if (!helper.enabled) {
                		helper.enabled = true;
                		if (helper.logcatReader == null) {
                			helper.logcatReader = helper.new LogcatReader(String.valueOf(helper.pid), helper.logDir);
                			helper.logcatReader.start();
                		}
                	}
                }else{
                	// Stopping sets running to false on the reader and drops the reference; the
                	// LogManager instance is kept, so turning on again reuses it and creates a new
                	// reader.
                	if(logcatHelper != null){
                		LogManager helper = logcatHelper;
                		if (helper.enabled) {
                			helper.enabled = false;
                			if (helper.logcatReader != null) {
                				helper.logcatReader.running = false;
                				helper.logcatReader = null;
                			}
                		}
                	}
                }
                
            }
            @Override
            public void refreshState() {
                super.refreshState();
                Log.i("DeveloperOptionFragment", "mLogcatHelper:"+logcatHelper);
                // Shows off when no logger has been created in this process.
                setChecked(
                	logcatHelper != null ? logcatHelper.enabled : false
                );
            }
        });

        // This toggle and the four after it share one pattern: onSelected stores checked through a
        // DvbSettings setter, and refreshState reads it back from the matching getter.
        items.add(new ToggleItem(getString(R.string.dev_item_lcn_on), getString(R.string.dev_item_lcn_off)) {
            @Override
            public void onSelected() {
                super.onSelected();
                DvbSettings.setLcnMode(getContext(), checked);
            }
            @Override
            public void refreshState() {
                super.refreshState();
                setChecked(
                    DvbSettings.getLcnMode(getContext())
                );
            }
        });

        items.add(new ToggleItem(getString(
            R.string.dev_item_ts_update_sdt_actual_on),
            getString(R.string.dev_item_ts_update_sdt_actual_off)) {
            @Override
            public void onSelected() {
                super.onSelected();
                DvbSettings.setSdtActualMode(getContext(), checked);
            }
            @Override
            public void refreshState() {
                super.refreshState();
                setChecked(
                    DvbSettings.getSdtActualMode(getContext())
                );
            }
        });

        items.add(new ToggleItem(getString(
            R.string.dev_item_ts_update_sdt_other_on),
            getString(R.string.dev_item_ts_update_sdt_other_off)) {
            @Override
            public void onSelected() {
                super.onSelected();
                DvbSettings.setSdtOtherMode(getContext(), checked);
            }
            @Override
            public void refreshState() {
                super.refreshState();
                setChecked(
                    DvbSettings.getSdtOtherMode(getContext())
                );
            }
        });

        items.add(new ToggleItem(getString(
            R.string.dev_item_ts_update_bat_on),
            getString(R.string.dev_item_ts_update_bat_off)) {
            @Override
            public void onSelected() {
                super.onSelected();
                DvbSettings.setBatMode(getContext(), checked);
            }
            @Override
            public void refreshState() {
                super.refreshState();
                setChecked(
                    DvbSettings.getBatMode(getContext())
                );
            }
        });

        items.add(new ToggleItem(getString(R.string.dev_item_ts_update_nit_on),
            getString(R.string.dev_item_ts_update_nit_off)) {
            @Override
            public void onSelected() {
                super.onSelected();
                DvbSettings.setNitMode(getContext(), checked);
            }
            @Override
            public void refreshState() {
                super.refreshState();
                setChecked(
                    DvbSettings.getNitMode(getContext())
                );
            }
        });

        items.add(new ToggleItem(getString(R.string.dev_item_ts_update_tdt_on),
            getString(R.string.dev_item_ts_update_tdt_off)) {
            @Override
            public void onSelected() {
                super.onSelected();
                DvbSettings.setTdtMode(getContext(), checked);
            }
            @Override
            public void refreshState() {
                super.refreshState();
                setChecked(
                    DvbSettings.getTdtMode(getContext())
                );
            }
        });

        // The performance log entry is added only when DebugFlags reports the monitor enabled.
        if (DebugFlags.isPerformanceMonitorEnabled()) {
            items.add(new ActionItem(getString(R.string.dev_item_show_performance_monitor_log)) {
                @Override
                public void onSelected() {
                    ServiceLocator.showPerformanceMonitorLog(getContext());
                    DebugOptionsFragment.this.getContext();
                }
            });
        }

        // Opens ChooseModeFragment as a nested panel through the activity's sideFragmentManager.
        items.add(
            new ListItem(
                getString(R.string.dev_item_auto_search_set),
                ((MainActivity) getActivity()).overlayManager.sideFragmentManager
            ) {
                @Override
                public FragmentFactory createFragment() {
                    return new ChooseModeFragment();
                }
            }
        );

        items.add(new ToggleItem(getString(R.string.dev_item_auto_test_on),
            getString(R.string.dev_item_auto_test_off)) {
            @Override
            public void onSelected() {
                super.onSelected();
                // The installer is created only when the toggle turns on; refreshState sets no
                // state, so the toggle is not restored from any stored value.
                if (checked) {
                    // The over-the-air installer test: satellite, transponder and test channels.
                    new com.zennetra.tv.obteria.BotaChannelInstaller(getActivity());
                }
            }
            @Override
            public void refreshState() {
                super.refreshState();
            }
        });

        return items;
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);   	
    	// The lookup runs at creation so the log toggle has a path before the panel is used.
    	registerStorageAndFindUsb();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if(storageManager != null){
			storageManager.unregisterListener(storageListener);
		}
    }

    @Override
    public void onPause() {
    	super.onPause();
    }
}
