/*
 * Shows one cloaked CA service passed in the fragment arguments: its type label, handle, global
 * status and, for ECM services, the stream text from CAServiceDialog.buildStatusText. For services
 * other than record and playback it also registers with the library for service events and with
 * the service itself for ECM/EMM monitoring events. Both callbacks post messages to a main-looper
 * handler, which either appends monitoring text to a running log or refreshes the status views.
 * onDismiss removes the listeners and drops any queued messages.
 */
package com.zennetra.tv.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obteria.amw.ca.CAManager;
import com.obteria.amw.ca.ObteriaCloakedCAECMEMMMonitoringEvent;
import com.obteria.amw.ca.ObteriaCloakedCAECMEMMMonitoringListener;
import com.obteria.amw.ca.ObteriaCloakedCALibrary;
import com.obteria.amw.ca.ObteriaCloakedCAService;
import com.obteria.amw.ca.ObteriaCloakedCAServiceEvent;
import com.obteria.amw.ca.ObteriaCloakedCAServiceListener;
import com.obteria.amw.ca.ObteriaCloakedCAServiceStatus;
import com.obteria.amw.ca.ObteriaServiceType;
import com.zennetra.tv.R;

public class ServiceDetailDialog extends BaseDialogFragment
        implements ObteriaCloakedCAECMEMMMonitoringListener, ObteriaCloakedCAServiceListener {
    public static final String TAG = "com.zennetra.tv.dialog.a";

    /**
     * Grows for the dialog's whole lifetime; each monitoring event adds one line, and the full log
     * is shown again each time.
     */
    final StringBuilder monitoringLog = new StringBuilder();
    /**
     * These views are assigned in onCreateView, and the handler writes to them, so messages must
     * only be handled after onCreateView has run.
     */
    TextView statusView;
    TextView monitorInfoView;
    TextView infoView;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
            case 1 /* MSG_TYPE_MONITOR_EVENT */: {
                ObteriaCloakedCAECMEMMMonitoringEvent evt = (ObteriaCloakedCAECMEMMMonitoringEvent) msg.obj;

                monitoringLog.append(evt.getMonitoringInfo());
                monitoringLog.append("\n");

                // Resets the text to plain black in the default typeface each time monitoring text
                // arrives.
                monitorInfoView.setTextColor(getResources().getColor(android.R.color.black, null));
                monitorInfoView.setTypeface(Typeface.DEFAULT);
                monitorInfoView.setText(monitoringLog.toString());
                break;
            }
            case 2 /* MSG_TYPE_SERVICE_EVENT */: {
                ObteriaCloakedCAServiceEvent evt = (ObteriaCloakedCAServiceEvent) msg.obj;
                ObteriaCloakedCAService service = evt.getCloakedCAService();

                ObteriaCloakedCAServiceStatus status = service.getStatus();
                ObteriaServiceType serviceType = service.getType();

                // Only ECM services carry the per-stream text; for other types infoView keeps what
                // onCreateView set, or stays hidden.
                if (ObteriaServiceType.ECM.equals(serviceType))
                    infoView.setText(CAServiceDialog.buildStatusText(status));

                // With a null status the status view keeps its previous text and only a warning is
                // logged.
                if (status != null) {
                    String serviceStatus = status.getGlobalStatus();
                    statusView.setText(serviceStatus);
                } else {
                    Log.w("CAServiceDetailFragment", "Null service status");
                }

                break;
            }
            default: {
                Log.w("CAServiceDetailFragment", "Message type not handle:" + msg.what);
                break;
            }
            }
        }
    };

    private ObteriaCloakedCALibrary library;
    /**
     * Set from the arguments in onCreateView; event filtering compares against it, and onDismiss
     * calls on it.
     */
    private ObteriaCloakedCAService shownService;

    @Override
    public final String getTitle() {
        return "CAService dialog";
    }

    @Override
    public void onCloakedCAServiceEvent(ObteriaCloakedCAServiceEvent evt) {
        ObteriaCloakedCAService service = evt.getCloakedCAService();

        Log.v("CAServiceDetailFragment", "onCloakedCAServiceEvent event type=" + evt.getType() + ", service=" + service);

        // Service events from the library are not limited to the shown service. Only events whose
        // handle and type both match shownService are forwarded.
        if (service.getHandle() == ServiceDetailDialog.this.shownService.getHandle() &&
                service.getType().equals(ServiceDetailDialog.this.shownService.getType())) {
            // what 2 tells the handler to refresh the status views from this event.
            Message msg = Message.obtain();
            msg.what = 2 /* MSG_TYPE_SERVICE_EVENT */;
            msg.obj = evt;
            handler.sendMessage(msg);
        } else {
            Log.d("CAServiceDetailFragment", "Discard service event received for other service handle=" + service.getHandle() + ",and type=" + service.getType());
        }
    }

    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstances) {
        Dialog dialog = super.onCreateDialog(savedInstances);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.pin_dialog_animation;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_status_detail, container, false);
        TextView titleView = view.findViewById(R.id.title);
        TextView handleView = view.findViewById(R.id.service_handle);

        statusView = view.findViewById(R.id.service_status);
        infoView = view.findViewById(R.id.service_info);

        TextView monitoringTitleView = view.findViewById(R.id.monitoring_title);
        monitorInfoView = view.findViewById(R.id.monitor_info);
        monitorInfoView.setMovementMethod(new ScrollingMovementMethod());

        Bundle args = getArguments();

        // This requires arguments holding a service under "SERVICE_KEY". shownService is later
        // dereferenced in the event callback and in onDismiss without a null check.
        shownService = args.getParcelable("SERVICE_KEY");
        Log.d("CAServiceDetailFragment", "Create detailed view for service=" + shownService);

        // A handle of 4096 is shown as 0x00001000.
        String handleStr = String.format("0x%08X", shownService.getHandle());

        String statusStr = "";
        ObteriaCloakedCAServiceStatus status = shownService.getStatus();
        if (status != null)
            statusStr = status.getGlobalStatus();

        ObteriaServiceType serviceType = shownService.getType();
        titleView.setText(CAServiceDialog.getTypeLabelRes(serviceType));

        handleView.setText(handleStr);

        // Record and playback services get no monitoring or info panel and no listeners, so
        // library stays null and onDismiss skips removing the library listener.
        if (ObteriaServiceType.PLAYBACK.equals(serviceType) ||
                ObteriaServiceType.RECORD.equals(serviceType)) {
            monitorInfoView.setVisibility(View.GONE);
            monitoringTitleView.setVisibility(View.GONE);
            infoView.setVisibility(View.GONE);
        } else {
            library = CAManager.getInstance().getCASystem("OBTERIA_CA").getLibrary();
            library.addServiceListener(null, this);
            shownService.addMonitoringListener(null, this);

            // EMM services hide the info view, while ECM and other types show the stream status
            // text.
            if (!ObteriaServiceType.EMM.equals(serviceType))
                infoView.setText(CAServiceDialog.buildStatusText(shownService.getStatus()));
            else
                infoView.setVisibility(View.GONE);
        }

        statusView.setText(statusStr);

       return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
       super.onDismiss(dialog);

       // Called for every service type, including record and playback services, which never added
       // a monitoring listener in onCreateView.
       shownService.removeMonitoringListener(this);
       // No listener is registered for playback and record services
       if (library != null)
           library.removeServiceListener(this);
       // Drops pending monitor and service messages so that none update the views after dismissal.
       handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMonitoringEvent(ObteriaCloakedCAECMEMMMonitoringEvent evt) {
        Log.v("CAServiceDetailFragment", "onMonitoringEvent evt=" + evt);

        // Monitoring events are not filtered by service, because the listener was added on
        // shownService itself.
        Message msg = Message.obtain();
        msg.what = 1 /* MSG_TYPE_MONITOR_EVENT */;
        msg.obj = evt;
        handler.sendMessage(msg);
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
            // Same sizing as CAServiceDialog: 2.5 times the PIN dialog width, with the height
            // wrapping the content.
            window.setLayout((int) (width * 2.5), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
