/*
 * Shows a table of conditional-access services and keeps it current from two listener sources.
 * onCreateView registers this dialog with the cloaked CA library and with CAManager, then inflates
 * one row per non-null cloaked service present at that moment. From then on the row count stays
 * fixed. Listener callbacks post a message to refreshHandler on the main looper, which refills the
 * rows with enabled cloaked services first, then CAManager services in mode 4 or 8, then blanks.
 * Clicking a row that holds a cloaked service opens ServiceDetailDialog for it, and onDismiss
 * unregisters both listeners.
 */
package com.zennetra.tv.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obteria.amw.ca.CAElementaryStream;
import com.obteria.amw.ca.CAElementaryStreamStatus;
import com.obteria.amw.ca.CAManager;
import com.obteria.amw.ca.CAService;
import com.obteria.amw.ca.CAServiceEvent;
import com.obteria.amw.ca.CAServiceListener;
import com.obteria.amw.ca.CAServiceStatus;
import com.obteria.amw.ca.ObteriaCloakedCAECMServiceStatus;
import com.obteria.amw.ca.ObteriaCloakedCALibrary;
import com.obteria.amw.ca.ObteriaCloakedCAService;
import com.obteria.amw.ca.ObteriaCloakedCAServiceEvent;
import com.obteria.amw.ca.ObteriaCloakedCAServiceListener;
import com.obteria.amw.ca.ObteriaCloakedCAServiceStatus;
import com.obteria.amw.ca.ObteriaECMStatus;
import com.obteria.amw.ca.ObteriaServiceType;
import com.zennetra.tv.R;

import java.util.ArrayList;
import java.util.List;

public class CAServiceDialog extends BaseDialogFragment
        implements CAServiceListener, ObteriaCloakedCAServiceListener {
    public static final String TAG = "com.zennetra.tv.dialog.b";

    /**
     * Fetched in onCreateView and then used by refreshHandler and onDismiss, so it is null until
     * onCreateView has run.
     */
    private ObteriaCloakedCALibrary library;

    /**
     * Holds the three text cells of one inflated table row plus the cloaked service the row
     * currently shows; refreshHandler rewrites both on each refresh, so a row is not tied to one
     * service.
     */
    final class ServiceRow {
        /**
         * Cloaked CA Services
         */
        ObteriaCloakedCAService service;

        final TextView handleView;
        final TextView typeView;
        final TextView statusView;

        private void onRowClick(View v) {
            String type = typeView.getText().toString();
            // An empty type cell marks a blank row, and rows showing record or playback services
            // have a type label but a null service, so only cloaked-service rows open the detail
            // dialog.
            if (!"".equals(type) && service != null) {
                BaseDialogFragment serviceFragment = new ServiceDetailDialog();
                Bundle args = new Bundle();
                // ServiceDetailDialog reads the service back from this key in onCreateView.
                args.putParcelable("SERVICE_KEY", service);
                serviceFragment.setArguments(args);
                serviceFragment.show(getFragmentManager(), "detailFragment");
            }
        }

        /**
         * Swaps colours on focus change: the focused row gets the highlight background with black
         * text, and an unfocused row returns to the screen background with white text.
         */
        private void onRowFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.setBackgroundColor(getResources().getColor(R.color.ca_status_item_selected_highlight, null));
                handleView.setTextColor(getResources().getColor(android.R.color.black, null));
                typeView.setTextColor(getResources().getColor(android.R.color.black, null));
                statusView.setTextColor(getResources().getColor(android.R.color.black, null));
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.cas_screens_background, null));
                handleView.setTextColor(getResources().getColor(android.R.color.white, null));
                typeView.setTextColor(getResources().getColor(android.R.color.white, null));
                statusView.setTextColor(getResources().getColor(android.R.color.white, null));
            }
        }

        ServiceRow(View view) {
            handleView = view.findViewById(R.id.tr_handle);
            typeView = view.findViewById(R.id.tr_type);
            statusView = view.findViewById(R.id.tr_status);

            view.setOnClickListener(v -> onRowClick(v));

            view.setOnFocusChangeListener((v, hasFocus) -> onRowFocusChange(v, hasFocus));
        }
    }

    /**
     * Filled once in onCreateView; its size caps how many services refreshHandler can show, so
     * services that appear later have no row of their own.
     */
    private final ArrayList<ServiceRow> rows = new ArrayList<>();
    private DismissListener listener;

    /**
     * Handles refresh messages on the main looper, so view updates happen on the UI thread
     * whatever thread the listener callbacks arrive on.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            Log.v("CAServiceDialogFragment", "Refresh screen");

            // Before onCreateView has built any rows there is nothing to fill, so the refresh is
            // only logged.
            boolean rowsEmpty = CAServiceDialog.this.rows.isEmpty();

            if (!rowsEmpty) {
                ObteriaCloakedCAService[] cloakedCAServices = library.getServices();
                // First get all enabled services in a temp list
                List<ObteriaCloakedCAService> tmpServices = new ArrayList<>();
                // A null array from the library counts as empty; null and disabled entries are
                // skipped.
                for (ObteriaCloakedCAService service : cloakedCAServices != null ? cloakedCAServices : new ObteriaCloakedCAService[0]) {
                    if (service != null && service.isEnabled()) {
                        tmpServices.add(service);
                    }
                }

                // Get all services in Record and Playback mode
                CAService[] caServices = CAManager.getInstance().getServices();
                List<CAService> recPlayServices = new ArrayList<>();
                for (CAService service : caServices != null ? caServices : new CAService[0]) {
                    if (service == null) {
                        continue;
                    }
                    int mode = service.getMode();
                    // getModeLabelRes labels mode 4 as record and mode 8 as playback.
                    if (mode == 8 || mode == 4) {
                        recPlayServices.add(service);
                    }
                }

                // Rows are filled in order from the two queues; with 3 rows, 1 enabled cloaked
                // service and 1 record service, row 0 gets the cloaked service, row 1 the record
                // service and row 2 is blanked.
                for (ServiceRow row : CAServiceDialog.this.rows) {

                    if (!tmpServices.isEmpty()) {
                        // Enabled services are taken from the temp list first
                        ObteriaCloakedCAService service = tmpServices.remove(0);
                        row.service = service;
                        // The handle is shown as eight hex digits, so a handle of 255 appears as
                        // 0x000000FF.
                        row.handleView.setText(String.format("0x%08X", service.getHandle()));
                        ObteriaServiceType type = service.getType();
                        row.typeView.setText(getTypeLabelRes(type));
                        ObteriaCloakedCAServiceStatus status = service.getStatus();
                        row.statusView.setText(status != null ? status.getGlobalStatus() : "");
                    } else if (!recPlayServices.isEmpty()) {
                        // Then the services in Record and Playback mode
                        row.service = null;
                        // service was set to null just before this, which keeps onRowClick from
                        // opening details for record and playback rows; the PVR handle is shown
                        // instead of a cloaked handle.
                        CAService service = recPlayServices.remove(0);
                        row.handleView.setText(String.format("0x%08X", service.getPvrHandle()));
                        row.typeView.setText(getModeLabelRes(service.getMode()));
                        CAServiceStatus caStatus = service.getServiceStatus();
                        if (caStatus != null && caStatus.getRecPlayStatus() != null) {
                            row.statusView.setText(caStatus.getRecPlayStatus().getCASystemStatus());
                        } else {
                            row.statusView.setText("");
                        }
                    } else {
                        // Leftover rows beyond the available services are cleared, and their empty
                        // type text makes onRowClick ignore them.
                        row.handleView.setText("");
                        row.typeView.setText("");
                        row.statusView.setText("");
                    }
                }
            } else {
                Log.d("CAServiceDialogFragment", "UI Rows list empty");
            }
        }
    };

    /**
     * The listener is told when this dialog is dismissed and may be null.
     */
    public CAServiceDialog(DismissListener listener) {
        this.listener = listener;
    }

    /**
     * Creates the dialog with no dismiss listener.
     */
    public CAServiceDialog() {
        this(null);
    }

    @Override
    public final String getTitle() {
        return "CAService dialog";
    }

    @Override
    public void onCAServiceEvent(CAServiceEvent evt) {
        Log.v("CAServiceDialogFragment", "onCAServiceEvent event=" + evt);

        CAService service = evt.getCaService();
        // Only services in record or playback mode feed the table's second section, so events for
        // other modes trigger no refresh.
        int mode = service.getMode();
        if (mode == 8 || mode == 4)
            refreshHandler.sendMessage(Message.obtain());
    }

    @Override
    public void onCloakedCAServiceEvent(ObteriaCloakedCAServiceEvent evt) {
        Log.v("CAServiceDialogFragment", "onCloakedCAServiceEvent event=" + evt);
        // Any cloaked service change can alter the enabled list, so every such event refreshes the
        // table.
        refreshHandler.sendMessage(Message.obtain());
    }

    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstances) {
        Dialog dialog = super.onCreateDialog(savedInstances);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // Uses the same window animation style as ServiceDetailDialog.
        wmlp.windowAnimations = R.style.pin_dialog_animation;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.caservice_dialog, container, false);
        TableLayout table = view.findViewById(R.id.service_table);

        // Both listeners are registered here with a null first argument and removed again in
        // onDismiss.
        library = CAManager.getInstance().getCASystem("OBTERIA_CA").getLibrary();
        library.addServiceListener(null, this);
        CAManager.getInstance().addServiceListener(null, this);

        Log.v("CAServiceDialogFragment", "populateServiceList");
        ObteriaCloakedCAService[] cloakedCAServices = library.getServices();

        if (cloakedCAServices != null) {
            Log.i("CAServiceDialogFragment", "Number of services  : " + cloakedCAServices.length);

            for (ObteriaCloakedCAService cloakedCAService : cloakedCAServices) {
                if (cloakedCAService != null) {
                    // Each row is inflated with the container for layout params but attached to
                    // the table rather than to the container.
                    View row = inflater.inflate(R.layout.service_status_row, container, false);
                    ServiceRow serviceRow = new ServiceRow(row);
                    this.rows.add(serviceRow);
                    table.addView(row);
                } else {
                    Log.i("CAServiceDialogFragment", "Obteria CCA Service is null");
                }
            }
        }
        // The initial fill goes through the handler, so it runs on a later main-looper pass after
        // the view has been returned.
        refreshHandler.sendMessage(Message.obtain());
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
        // Removes the registrations made in onCreateView; library is the instance fetched there.
        library.removeServiceListener(this);
        CAManager.getInstance().removeServiceListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Grab the window of the dialog, and change the width
        Dialog dialog = getDialog();
        if (dialog != null) {
            Resources resources = getResources();
            Window window = dialog.getWindow();
            int width = resources.getDimensionPixelSize(R.dimen.pin_dialog_width);
            // The width is 2.5 times the PIN dialog width, truncated to int, so 400 px gives 1000
            // px, and the height follows the content.
            window.setLayout((int) (width * 2.5), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Maps a CAService mode to a label string resource; any mode other than 4 or 8 gets the
     * unknown label.
     */
    protected static int getModeLabelRes(int caServiceMode) {
        switch (caServiceMode) {
            case 4:
                return R.string.cca_service_selection_screen_record_service;
            case 8:
                return R.string.cca_service_selection_screen_playback_service;
            default:
                return R.string.cca_service_selection_screen_unknown_service;
        }
    }

    /**
     * ECM, EMM and PLAYBACK get their own labels; RECORD, null and any other type fall through to
     * the unknown label.
     */
    protected static int getTypeLabelRes(ObteriaServiceType type) {
        return ObteriaServiceType.ECM.equals(type) ? R.string.cca_service_selection_screen_ecm_service :
                ObteriaServiceType.EMM.equals(type) ? R.string.cca_service_selection_screen_emm_service :
                        ObteriaServiceType.PLAYBACK.equals(type) ? R.string.cca_service_selection_screen_playback_service :
                                R.string.cca_service_selection_screen_unknown_service;
    }

    /**
     * Builds the multi-line ECM text shown by ServiceDetailDialog, with one line per elementary
     * stream followed by a Secure Pre-Enablement section; a null status yields an empty string.
     */
    static String buildStatusText(ObteriaCloakedCAServiceStatus serviceStatus) {
        if (serviceStatus == null)
            return "";

        ObteriaCloakedCAECMServiceStatus ecmStatus = serviceStatus.getObteriaCloakedCAECMServiceStatus();
        StringBuilder ecmStatusString = new StringBuilder();

        CAElementaryStreamStatus[] esStatus = ecmStatus.getElementaryStreamStatuses();

        if (esStatus != null) {
            for (CAElementaryStreamStatus elementaryStreamStatus : esStatus) {
                CAElementaryStream stream = elementaryStreamStatus.getElementaryStream();
                // A stream with PID 256 and one ECM on PID 512 gives a line like
                // ES:0x0100,ECM:0x0200,<status>,<CA system ID in hex>, with a trailing space
                // before the newline.
                ecmStatusString.append("ES:").append(String.format("0x%04X", stream.getPid()));
                ObteriaECMStatus[] ecmStatuses = elementaryStreamStatus.getECMStatuses();
                ecmStatusString.append(",ECM:");

                for (ObteriaECMStatus stt : ecmStatuses) {
                    ecmStatusString.append(String.format("0x%04X", stt.getEcmPid())).append(",")
                            .append(stt.getECMStatus().getCASystemStatus())
                            .append(",")
                            .append(String.format("0x%04X", stt.getCAInstance().getCASystemID()))
                            .append(" ");
                }
                ecmStatusString.append("\n");
            }
        }

        boolean hasSpeInfo = ecmStatus.isSpeInfo();
        int speProductID = ecmStatus.getSpeProductId();
        int speRemainingTime = ecmStatus.getSpeRemainingTime();

        Log.d("CAServiceDialogFragment", "updateStatus speInfo available:" + hasSpeInfo);
        Log.d("CAServiceDialogFragment", "updateStatus speProductId:" + speProductID);
        Log.d("CAServiceDialogFragment", "updateStatus speRemainingTime:" + speRemainingTime);
        ecmStatusString.append("Secure Pre-Enablement Remaining Time Status:");

        // With SPE info the section gains two lines for days remaining and product ID; without it,
        // Not available follows the heading on the same line.
        if (hasSpeInfo) {
            ecmStatusString.append("\n").append("Remaining Time:").append(speRemainingTime).append(" days")
                    .append("\n").append("Product ID:").append(speProductID);
        } else {
            ecmStatusString.append("Not available");
        }
        return ecmStatusString.toString();
    }

    /**
     * Called back from onDismiss, before the service listeners are removed.
     */
    public interface DismissListener {
        void onDismissed();
    }
}
