/*
 * Seeds a satellite service plan and the TV provider with a fixed set of channels, then renames
 * one channel and deletes another. Constructing the installer starts an AsyncTask whose background
 * step asks the middleware to reset the service plan. All further work runs inside the reset
 * listener once the request-result event arrives. That listener creates a satellite, then a
 * transponder under it, then inserts ten channel rows linked to the transponder's provider row. It
 * finally renames the channel with service id 6904 and deletes the one with 6912, pausing five
 * seconds between stages.
 */
package com.zennetra.tv.obteria;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.obteria.amw.scan.SatLNBParameters;
import com.obteria.amw.scan.SatelliteServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscoveryEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryListener;
import com.obteria.amw.scan.ServicePlanRequestResult;
import com.obteria.amw.tvprovider.ObteriaTvContract;

public final class BotaChannelInstaller {
    final private String LOG_TAG = "BOTAInputTest";

    /**
     * Used for every provider query, insert, update and delete, and held for the installer's
     * lifetime.
     */
    Context context;

    /**
     * There is no separate start call, so each construction runs the whole reset-and-seed sequence
     * again.
     */
    public BotaChannelInstaller(Context context) {
        this.context = context;
        new BotaSetupTask().execute();
    }

    final class BotaSetupTask extends AsyncTask<Object, Object, Object> {
        private BotaSetupTask() {
        }

        @Override
        protected final Object doInBackground(Object... params) {
            Log.i(LOG_TAG, "Starting BOTA tests");
            // Everything after the reset happens in this listener, on whichever thread delivers
            // its events; doInBackground itself only issues the request and returns null.
            ServicePlanDiscovery.getInstance().resetServicePlan(new ServicePlanDiscoveryListener() {
                @Override
                public final void onServicePlanDiscoveryEvent(ServicePlanDiscoveryEvent event) {
                    // Events of any other type are only logged and cause no further work.
                    Log.i(LOG_TAG, "ResetServicePlan event :" + event.getEventType());
                    // Event type 6: service plan reset succeeded
                    if (event.getEventType() == ServicePlanDiscoveryEvent.DISCOVERY_REQUEST_RESULT) {
                        long satelliteKey;
                        long transponderKey;

                        Log.i(LOG_TAG, "Reset service plan request succeeded");

                        //Creation of Satellite
                        Log.i(LOG_TAG, "Creating BOTA satellite");
                        SatLNBParameters satLNBParams = SatelliteServicePlanDiscovery.getInstance().createLNBParameters(0, 1, 1, 1);
                        ServicePlanRequestResult createSatelliteResult =
                                SatelliteServicePlanDiscovery.getInstance().createSatellite(
                                        "BOTA SATELLITE",
                                        satLNBParams);
                        // Result code 1 is success, failure cause 6 means the item already exists
                        if (createSatelliteResult.getResultCode() == ServicePlanRequestResult.SUCCESS) {
                            satelliteKey = createSatelliteResult.getServicePlanItemKey();
                            Log.i(LOG_TAG, "BOTA satellite successfuly created, key=0x" + Long.toHexString(satelliteKey));
                        } else if (createSatelliteResult.getFailureCause() == ServicePlanRequestResult.ALREADY_EXISTS) {
                            // The key is read from the result the same way as on success, so a
                            // rerun reuses the satellite that already exists.
                            satelliteKey = createSatelliteResult.getServicePlanItemKey();
                            Log.i(LOG_TAG, "BOTA satellite already exists, key=0x" + Long.toHexString(satelliteKey));
                        } else {
                            // The -1 sentinel skips transponder creation and channel insertion,
                            // but the rename and delete further down still run.
                            satelliteKey = -1;
                            Log.i(LOG_TAG, "Failed to create BOTA satellite, failure cause= "
                                    + ServicePlanRequestResult.getFailureCauseAsString(createSatelliteResult.getFailureCause()));
                        }

                        if (satelliteKey != -1) {
                            //Creation of transponder
                            Log.i(LOG_TAG, "Creating BOTA transponder");
                            // The numeric tuning arguments are fixed; satelliteKey ties the
                            // transponder to the satellite created or found above.
                            ServicePlanRequestResult createTransResult =
                                    SatelliteServicePlanDiscovery.getInstance().createTransponder(
                                            satelliteKey,
                                            11670,
                                            32700,
                                            1,
                                            0,
                                            1,
                                            2,
                                            2);

                            if (createTransResult.getResultCode() == ServicePlanRequestResult.SUCCESS) {
                                transponderKey = createTransResult.getServicePlanItemKey();
                                Log.i(LOG_TAG, "BOTA transponder successfuly created, key=0x" + Long.toHexString(transponderKey));
                            } else if (createTransResult.getFailureCause() == ServicePlanRequestResult.ALREADY_EXISTS) {
                                transponderKey = createTransResult.getServicePlanItemKey();

                                Log.i(LOG_TAG, "BOTA transponder already exists, key=0x" + Long.toHexString(transponderKey));
                            } else {
                                // -1 skips the channel insert, but the rename and delete below
                                // still run.
                                transponderKey = -1;
                                Log.i(LOG_TAG, "Failed to create BOTA transponder, failure cause= "
                                        + ServicePlanRequestResult.getFailureCauseAsString(createTransResult.getFailureCause()));
                            }
                            try {
                                // Pauses five seconds before the provider is queried; an interrupt
                                // ends the pause early and is ignored.
                                Thread.sleep(5000);
                            } catch (InterruptedException ex) {
                            }

                            if (transponderKey != -1) {
                                // Passes the middleware key; insertBotaChannels maps it to the
                                // provider's own transponder row id.
                                insertBotaChannels(transponderKey);
                            }
                        }

                        // Runs even when satellite or transponder creation failed, so the rename
                        // and delete act on whatever channels the provider already holds.
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException ex) {
                            Log.e(LOG_TAG, "caught exception", ex);
                        }

                        //Update by service id
                        long channelId = -1;
                        // A null cursor is allowed here, because try-with-resources skips closing
                        // a null resource and the null check below then takes the not-found
                        // branch.
                        try (Cursor cursor = context.getContentResolver().query(ObteriaTvContract.Channels.CONTENT_URI,
                                new String[]{"_id"},
                                "service_id=6904", null, null)) {
                            if (cursor != null && cursor.moveToFirst()) {
                                // If several channels share service id 6904, only the first row
                                // the cursor returns is renamed.
                                channelId = cursor.getLong(0);
                                Log.d(LOG_TAG, "updateDb: RussiaToday channelId= ".concat(String.valueOf(channelId)));
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("display_name", "RussiaTodayUpdated");
                                // Updates through the single-channel URI built from the row id
                                // rather than through a selection; the returned row count is only
                                // logged.
                                int updated = context.getContentResolver().update(
                                        ObteriaTvContract.buildChannelUri(channelId), contentValues, null, null);
                                Log.d(LOG_TAG, "BOTA channels updated: " + updated);

                            } else {
                                Log.e(LOG_TAG, "updateDb: channel with service id=6904 not found in Obteria TV Provider database.");
                            }
                        }

                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException ex) {
                            Log.e(LOG_TAG, "caught exception", ex);
                        }
                        // Delete by service id
                        try (Cursor cursor = context.getContentResolver().query(ObteriaTvContract.Channels.CONTENT_URI,
                                new String[]{"_id"},
                                "service_id=6912", null, null)) {
                            if (cursor != null && cursor.moveToFirst()) {
                                // Only the first channel returned for service id 6912 is deleted;
                                // channelId is reused from the rename step and simply overwritten.
                                channelId = cursor.getLong(0);
                                Log.d(LOG_TAG, "deleteFromDb: CCTV9 channelId= " + channelId);
                                int deleted = context.getContentResolver().delete(
                                        ObteriaTvContract.buildChannelUri(channelId), null, null);
                                Log.d(LOG_TAG, "BOTA channels deleted: " + deleted);
                            } else {
                                Log.e(LOG_TAG, "updateDb: channel with service id=6912 not found in Obteria TV Provider database.");
                            }
                        }

                    }
                }
            });
            return null;
        }
    }

    /**
     * Inserts one channel row per entry of serviceIds, each pointing at the provider transponder
     * row whose imw_key equals the given middleware key.
     */
    final void insertBotaChannels(long transponderKey) {
        Log.i(LOG_TAG, "Insert BOTA channels");
        // Stays -1 if no transponder row matches, and that -1 is then written into every inserted
        // channel's transponder_id.
        long transponderId = -1;
        try (Cursor cursor = context.getContentResolver().query(ObteriaTvContract.Transponders.CONTENT_URI,
                new String[]{"_id"}, "imw_key=" + transponderKey, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                transponderId = cursor.getLong(0);
            }
        }
        Log.i(LOG_TAG, "insertBOTAChannels: parent transponder id= ".concat(String.valueOf(transponderId)));
        // serviceIds and serviceNames are parallel arrays, so index i pairs an id with its name;
        // for example, index 1 gives service id 6904, display number BOTA6904, and display name
        // BOTA- followed by the name at index 1.
        int[] serviceIds = new int[]
                {6902, 6904, 6905, 6906, 6908, 6910, 6912, 6913, 6914, 6915};

        String[] serviceNames = new String[]
                {"BeinSports1", "RussiaToday", "France24 FR", "France24 EN", "BeinSports2", "France24 AR", "CCTV9", "CCTVF", "CCTV NEWS", "TV5 Monde Europe"};
        // The loop is bounded by serviceIds, so a shorter serviceNames array would throw
        // ArrayIndexOutOfBoundsException and extra names would be ignored.
        for (int i = 0; i < serviceIds.length; i++) {
            ContentValues values = new ContentValues();
            Log.i(LOG_TAG, "insertBOTAChannels: insert channel " + serviceNames[i]);
            // Every row shares the same type, service type, network id and transport stream id;
            // only the service id, display number and names vary.
            values.put("type", "TYPE_ATSC_T");
            values.put("service_type", "Analog television channels");
            values.put("original_network_id", 1);
            values.put("transport_stream_id", 1022);
            values.put("service_id", serviceIds[i]);
            values.put("display_number", "BOTA" + serviceIds[i]);
            values.put("display_name", "BOTA-" + serviceNames[i]);
            values.put("network_affiliation", "BOTA-" + serviceNames[i]);
            values.put("description", "BOTA description");
            values.put("browsable", 1);
            values.put("searchable", 1);
            values.put("transponder_id", transponderId);
            values.put("internal_provider_id", "Bota Application");
            Uri inserted_URI = context.getContentResolver().insert(ObteriaTvContract.Channels.CONTENT_URI,
                    values);
            // A null URI means the provider did not insert the row; the loop logs it and goes on
            // with the next service.
            if (inserted_URI != null) {
                Log.d(LOG_TAG, "BOTA channel inserted in " + inserted_URI.toString());
            } else {
                Log.d(LOG_TAG, "Failed to insert in db");
            }
        }
    }
}
