/*
 * A read-only dialog fragment that shows the loader status of the CA system registered as
 * "OBTERIA_CA". All work happens in onCreateView: it reads one ObteriaLoaderStatus snapshot and
 * builds comma-joined device and key strings. It zero-pads the CSSN, replaces epoch dates with the
 * build time, then writes each value to its text view and logs it. onStart widens the window once
 * it exists, and onDismiss tells the optional listener.
 */
package com.zennetra.tv.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obteria.amw.ca.CAManager;
import com.obteria.amw.ca.ObteriaLoaderStatus;
import com.zennetra.tv.R;
import com.zennetra.tv.obteria.util.DateFormatter;

import java.util.Date;

/**
 * The listener arrives through a constructor argument rather than arguments; a fragment rebuilt
 * through the no-argument constructor has a null listener and notifies nobody on dismiss.
 */
@SuppressLint("ValidFragment")
public class LoaderStatusDialog extends BaseDialogFragment {
    @SuppressWarnings("unused")
    public static final String TAG = "com.zennetra.tv.dialog.f";

    @Override
    public final String getTitle() {
        return "Loader status dialog";
    }

    public interface DismissListener {
        void onDismissed();
    }

    private DismissListener listener;

    public LoaderStatusDialog(DismissListener listener) {
        this.listener = listener;
    }

    public LoaderStatusDialog() {
        this(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sets the window animation on the new dialog before it is shown, so its enter and exit
        // use pin_dialog_animation.
        dialog.getWindow().getAttributes().windowAnimations = R.style.pin_dialog_animation;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loader_status_dialog, container, false);
        TextView device = (TextView) view.findViewById(R.id.loader_device);
        TextView key = (TextView) view.findViewById(R.id.loader_key);
        TextView cssn = (TextView) view.findViewById(R.id.loader_cssn);
        TextView loaderL = (TextView) view.findViewById(R.id.loader_L);
        TextView firmwareVersion = (TextView) view.findViewById(R.id.firmware_version);
        TextView loaderVersion = (TextView) view.findViewById(R.id.loader_version);
        TextView loaderType = (TextView) view.findViewById(R.id.loader_type);
        TextView isignVersion = (TextView) view.findViewById(R.id.isign_version);
        TextView isignSN = (TextView) view.findViewById(R.id.isign_sn);
        TextView signDatetime = (TextView) view.findViewById(R.id.sign_datetime);
        TextView downloadDatetime = (TextView) view.findViewById(R.id.download_datetime);
        TextView downloadDuration = (TextView) view.findViewById(R.id.download_duration);

        Log.d("LoaderStatusFragment", "CA Instance is:" + CAManager.getInstance());
        Log.d("LoaderStatusFragment", "OBTERIA Instance is:" + CAManager.getInstance().getCASystem("OBTERIA_CA"));
        // All loader fields come from the CA system registered as "OBTERIA_CA", read once when the
        // view is built.
        ObteriaLoaderStatus loaderStatus = CAManager.getInstance().getCASystem("OBTERIA_CA").getLoaderStatus();

        Log.d("LoaderStatusFragment", "/******************************Loader Status screen ******************************************/");
        String deviceId;
        String keyId;
        String cssnId;
        String loaderId;
        String loaderVer;
        Integer loaderTypeNum;

        int systemId = loaderStatus.getSystemId();
        int keyVersion = loaderStatus.getKeyVersion();
        int signatureVersion = loaderStatus.getSignatureVersion();
        int variant = loaderStatus.getVariant();
        int manufacturerId = loaderStatus.getManufacturerId();
        int hardwareVersion = loaderStatus.getHardwareVersion();
        int downloadId = loaderStatus.getDownloadId();
        int subVariant = loaderStatus.getSubVariant();
        String isignSerialNumber = loaderStatus.getIsignSerialNumber();
        String isignVer = loaderStatus.getIsignVersion();

        String systemIdstr = Integer.toString(systemId);
        String keyVersionstr = Integer.toString(keyVersion);
        String signatureVersionstr = Integer.toString(signatureVersion);
        String variantstr = Integer.toString(variant);
        String manufacturerIdstr = Integer.toString(manufacturerId);
        String hardwareVersionStr = Integer.toString(hardwareVersion);
        String downloadIdstr = Integer.toString(downloadId);
        int cssnValue = loaderStatus.getCSSN();
        // A zero CSSN counts as absent: cssnId stays null and the CSSN view keeps whatever text
        // the layout gives it.
        if (cssnValue == 0) {
            cssnId = null;
        } else {
            // CSSN is an unsigned 32-bit value
            cssnId = Long.toString(cssnValue & 0xFFFFFFFFL);
        }
        loaderVer = loaderStatus.getLoaderVersion();
        loaderTypeNum = loaderStatus.getLoaderType();

        // getLoaderType returns an Integer that is unboxed here, so it must not be null.
        loaderId = Integer.toString(loaderTypeNum);
        loaderStatus.getKeyStatus();

        String bin2irdVer = loaderStatus.getBin2irdVersion();
        String bin2irdSn = loaderStatus.getBin2irdSN();
        Date signDate = loaderStatus.getSignTimeUtc();
        Date downloadDate = loaderStatus.getDownloadTimeUtc();
        int downloadDurationSecs = loaderStatus.getDownloadDurationSecs();

        // The device line is manufacturer, hardware version and variant; for example 5, 2 and 1
        // give "5, 2, 1".
        StringBuffer deviceString = new StringBuffer();

        deviceString.append(manufacturerIdstr);
        deviceString.append(", ");
        deviceString.append(hardwareVersionStr);
        deviceString.append(", ");
        deviceString.append(variantstr);
        // The firmware version field always shows "N/A"; no status value feeds it.
        firmwareVersion.setText("N/A");
        deviceId = deviceString.toString();
        Log.d("LoaderStatusFragment", "DEVICE : " + deviceId);
        device.setText(deviceId);

        // The key line is system id, key version and signature version, joined the same way as the
        // device line.
        StringBuffer keyId_String = new StringBuffer();
        keyId_String.append(systemIdstr);
        keyId_String.append(", ");
        keyId_String.append(keyVersionstr);
        keyId_String.append(", ");
        keyId_String.append(signatureVersionstr);
        keyId = keyId_String.toString();
        Log.d("LoaderStatusFragment", "KEY : " + keyId);
        key.setText(keyId);

        if (cssnId != null) {
            // Left-pad the CSSN with zeros to 10 digits
            StringBuffer identity = new StringBuffer(10);
            String cssnStr = cssnId;
            // Pads only up to ten characters; 12345 becomes "0000012345", while 4294967295 is
            // already ten digits and gets no zeros.
            for (int i = cssnStr.length(); i < 10; i++) {
                identity.append('0');
            }
            identity.append(cssnStr);
            cssnId = identity.toString();
            Log.d("LoaderStatusFragment", "CSSN : " + cssnId);
            cssn.setText(cssnId);
        }

        Log.d("LoaderStatusFragment", "DOWNLOAD ID : " + downloadIdstr);
        // The loader_L view shows the download id.
        loaderL.setText(downloadIdstr);
        Log.d("LoaderStatusFragment", "LOADER Version  : " + loaderVer);
        loaderVersion.setText(loaderVer);
        Log.d("LoaderStatusFragment", "LOADER Type  : " + loaderId);
        loaderType.setText(loaderId);

        Log.d("LoaderStatusFragment", "ISign version   : " + isignVer);
        isignVersion.setText(isignVer);

        Log.d("LoaderStatusFragment", "ISign s/n  : " + loaderStatus.getIsignSerialNumber());
        isignSN.setText(isignSerialNumber);
        Log.d("LoaderStatusFragment", "bin2ird Version   : " + bin2irdVer);
        Log.d("LoaderStatusFragment", "bin2ird S/N  : " + bin2irdSn);
        StringBuffer sb = new StringBuffer();
        // An epoch date means the time is not set; the build time is shown instead
        Date invalidDate = new Date(0);
        // Only an exact epoch value is replaced; any other date, or null, goes to the formatter
        // unchanged.
        if (signDate != null && invalidDate.compareTo(signDate) == 0) {
            signDate = new Date(Build.TIME);
        }
        DateFormatter.appendDate(sb, signDate);
        Log.d("LoaderStatusFragment", "Sign time   : " + sb.toString());
        signDatetime.setText(sb.toString());
        // Clears the buffer so the download time does not get appended to the sign time text.
        sb.setLength(0);
        if (downloadDate != null && invalidDate.compareTo(downloadDate) == 0) {
            downloadDate = new Date(Build.TIME);
        }
        DateFormatter.appendDate(sb, downloadDate);
        Log.d("LoaderStatusFragment", "Download time   : " + sb.toString());
        downloadDatetime.setText(sb.toString());
        // The duration is only filled in when a bin2ird version exists; otherwise the
        // duration field is left blank.
        String duration = null;
        if (bin2irdVer != null) {
            // For example 95 seconds is shown as "95s"; without a bin2ird version the view gets an
            // empty string.
            duration = Integer.toString(downloadDurationSecs);
        }

        Log.d("LoaderStatusFragment", "DownloadDurationSecs    : " + duration + "s");
        downloadDuration.setText(duration != null ? duration + "s" : "");

        Log.d("LoaderStatusFragment", "/****************************** End Loader Status screen ******************************************/");

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs after the framework's own dismiss handling, and only when a listener was passed in.
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog can be null, for instance when the fragment is not shown as a dialog, so the
        // resize is skipped then.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Resources resources = getResources();

            Window window = dialog.getWindow();
            // The window exists only after the dialog is created, so its size is set here: width
            // is 2.5 times pin_dialog_width, cast down to an int, so 400 px gives 1000 px, and
            // height wraps the content.
            window.setLayout((int) (resources.getDimensionPixelSize(R.dimen.pin_dialog_width) * 2.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
