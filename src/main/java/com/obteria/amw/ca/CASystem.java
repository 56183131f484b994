package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.impl.CAManagerCallBack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Parcelable snapshot of the CA mailbox, loader status and CA library; the other operations are
 * forwarded to CAManagerCallBack.
 */
public final class CASystem implements Parcelable {

    private static final String TAG = "CASystem";
    private static final String TAG_API = "CASystemApi";

    /**
     * Result codes from the IMW delete call; both DELETE_SUCCESS and DELETED_BY_IMW count as a
     * successful delete.
     */
    private static final int DELETE_SUCCESS = 0;
    private static final int DELETE_FAILED = 1;
    private static final int DELETED_BY_IMW = 2;

    private static final int DEFAULT_MAILBOX_SIZE = 20;

    public static final int MAILBOX_SIZE = DEFAULT_MAILBOX_SIZE;

    public static final String OBTERIA = "OBTERIA_CA";

    private ObteriaLoaderStatus obteriaLoaderStatus;
    private ObteriaMessage messages[];

    /**
     * Mailbox reads and rewrites synchronize on the object from CAManagerCallBack rather than on
     * this instance.
     */
    private Object messagesLock = CAManagerCallBack.getMessagesLock();

    /* CA Loader */
    public ObteriaCloakedCALibrary caLibrary; // Default constructor will set null

    /**
     * Constant for Operator specific restriction of FTA services (FTA services
     * reserved for the operator's customers only)
     */
    public static final int FLAG_FTA_BLOCKING_OPERATOR_SERVICES = 1;
    /**
     * Constant for foreign (i.e. same location and allowed country) operator
     * specific restriction of FTA services (blocking all FTA services
     * originating in a foreign country)
     */
    public static final int FLAG_FTA_BLOCKING_FOREIGN_SERVICES = 2;
    /**
     * Constant for restriction of all FTA services. Setting this flag results
     * in a complete restriction of any FTA TV service
     */
    public static final int FLAG_FTA_BLOCKING_ALL_SERVICES = 3;

    /**
     * This is a package-private instance field, not a static constant.
     */
    String DEFAULT_FTA_BLOCKING_ERROR_CODE = "E66-32";

    @Retention(RetentionPolicy.SOURCE)
    public @interface FTAFlags {
    }

    public static final Creator<CASystem> CREATOR = new Creator<CASystem>() {
        public CASystem createFromParcel(Parcel in) {
            try {
                return new CASystem(in);
            } catch (Exception ex) {
                Log.e(TAG, "Exception creating CASystem from parcel", ex);
            }
            // A parcel that fails to read yields null rather than throwing.
            return null;
        }

        public CASystem[] newArray(int size) {
            return new CASystem[size];
        }
    };

    /**
     * messages stays null until setMessages or a parcel read, so the mailbox methods must not be
     * called before then.
     */
    public CASystem() {

    }

    private CASystem(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Linear search using equals; returns -1 when msg is not in the mailbox.
     */
    private int findMessageIndex(ObteriaMessage msg) {
        for (int i = 0; i < messages.length; i++) {
            if (msg.equals(messages[i])) {
                return i;
            }
        }

        return -1;
    }

    /**
     * This method adds a fingerprint display listener to the TvInput
     * <p>
     * Fingerprinting messages received before a
     * {@link ObteriaFingerprintDisplayListener} is added will not be
     * communicated to the application
     * <p>
     * 
     * @param caSystemIDs
     *            The CASystemID(s) for which to receive fingerprinting messages
     * @param listener
     *            The {@link ObteriaFingerprintDisplayListener} trigger
     */
    public final void addFingerprintDisplayListener(int[] caSystemIDs,
            ObteriaFingerprintDisplayListener listener) {

        Log.v(TAG_API, "addFingerprintDisplayListener(caSystemIDs="
                + caSystemIDs + ", listener=" + listener + ")");

        CAManagerCallBack.addFingerprintDisplayListener(caSystemIDs, listener);
    }

    /**
     * This method adds a fingerprint listener to the TvInput
     * <p>
     * Fingerprinting messages received before a {@link ObteriaFingerprintListener}
     * is added will not be communicated to the application
     * <p>
     * 
     * @param caSystemIDs
     *            The CASystemID(s) for which to receive fingerprinting messages
     * @param listener
     *            The {@link ObteriaFingerprintListener} trigger
     */
    public final void addFingerprintListener(int[] caSystemIDs,
            ObteriaFingerprintListener listener) {

        Log.v(TAG_API, "addFingerprintListener(caSystemIDs=" + caSystemIDs
                + ", listener=" + listener + ")");

        CAManagerCallBack.addFingerprintListener(caSystemIDs, listener);
    }

    /**
     * This method adds a message listener to the TvInput
     * <p>
     * CAS messages received before a {@link ObteriaMessageListener} is added
     * will not be communicated to the application
     * <p>
     * 
     * @param caSystemIDs
     *            The CASystemID(s) for which to receive CAS messages
     * @param listener
     *            The {@link ObteriaMessageListener} trigger
     */

    public final void addMessageListener(int[] caSystemIDs,
            ObteriaMessageListener listener) {

        Log.v(TAG_API, "addMessageListener(caSystemIDs=" + caSystemIDs
                + ", listener=" + listener + ")");

        CAManagerCallBack.addMessageListener(caSystemIDs, listener);
    }

    /**
     * This method allows FTA service after blocking by the CA system. A typical
     * use case is where FTA service blocking was stopped by action of a CA
     * system resource. This results in the FTA service being immediately
     * allowed
     */
    public final void allowFTAServices() {

        Log.v(TAG_API, "allowFTAServices()");

        // With no service proxy the call is only logged; a RemoteException is logged and
        // swallowed, so the caller gets no signal either way.
        if (CAManagerCallBack.getService() != null) {
            try {
                CAManagerCallBack.getService().allowFTAServices();
            } catch (RemoteException ex) {
                Log.d(TAG,
                        "Remote exception while allowFTAServices " + ex);
            }
        } else {
            Log.e(TAG, " CA Manager Service proxy not found.");
        }

    }

    /**
     * This method deletes an ObteriaMessage instance from the TvInput's mailbox
     * <p>
     * 
     * @param msg
     *            The {@link ObteriaMessage} to delete
     * @return true if the message was deleted from the IMW message database,
     *         false otherwise
     */

    public final boolean delete(ObteriaMessage msg) {

        Log.v(TAG_API, "delete(msg=" + msg + ")");

        boolean ret = false;

        if (CAManagerCallBack.getMessageManagerCallback() != null) {
            // Messages are identified to IMW by their reception time in milliseconds.
            long timeindex = msg.getReceptionTime().getTime();
            int result = DELETE_FAILED;
            try {
                Log.d(TAG,
                        "Requesting message delete to IMW for time index "
                                + timeindex);
                // The remote delete runs outside messagesLock; the local array is only rebuilt
                // after it reports success.
                result = CAManagerCallBack.getMessageManagerCallback().delete(timeindex);
                Log.d(TAG, "deleting message result " + result);
            } catch (RemoteException re) {
                Log.d(TAG, "Could not delete message " + re);
                ret = false;
                // On a remote failure the local mailbox is left unchanged.
                return false;
            }
            switch (result) {
            case DELETE_SUCCESS:
            case DELETED_BY_IMW:
                // successfull result from IMW delete
                synchronized (messagesLock) {
                    // Now we have deleted the message from message database so
                    // we are no longer
                    // its parent's responsibility to manage or delete this
                    // message
                    ArrayList<ObteriaMessage> newMessages = new ArrayList<ObteriaMessage>();
                    // Every local entry with the same reception time is dropped, so messages
                    // sharing a timestamp disappear together.
                    for (int i = 0; i < messages.length; i++) {
                        if (msg.getReceptionTime().getTime() != messages[i]
                                .getReceptionTime().getTime())
                            newMessages.add(messages[i]);
                    }
                    // Rebuild array
                    ObteriaMessage[] imessages = new ObteriaMessage[newMessages
                            .size()];
                    for (int i = 0; i < newMessages.size(); i++) {
                        imessages[i] = newMessages.get(i);
                    }
                    // point to it
                    messages = imessages;
                }
                Log.d(TAG, "new message count " + messages.length);
                ret = true;
                break;
            // Any other code, including DELETE_FAILED, leaves the local mailbox untouched.
            default:
                // delete failed
                ret = false;
                break;
            }
        } else {
            Log.d(TAG,
                    "IMessageManagerCallback could not be instantiated");
            ret = false;
        }
        return ret;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * This method disallows FTA service after blocking by the CA system. Unlike
     * setMessageStatus, the parameter specified in disallowFTAServices can be
     * any CA specific error message. A typical use case is where FTA service
     * blocking is initiated by means of broadcasted parental
     * control/geo-location information coming with the content. After disallow
     * of FTA services, the channel selection is disabled for FTA services for
     * which the restriction has been initiated
     * <p>
     * 
     * @param ftaBlockingErrorCode
     *            The error message to display in the overlay
     * @param flags
     *            Flags specifying the FTA blocking actions
     */

    public final void disallowFTAServices(String ftaBlockingErrorCode,
            int flags) {

        Log.v(TAG_API, "disallowFTAServices(ftaBlockingErrorCode="
                + ftaBlockingErrorCode + ", flags" + flags + ")");

        if (CAManagerCallBack.getService() != null) {
            try {
                CAManagerCallBack.getService().disallowFTAServices(
                        ftaBlockingErrorCode, flags);
            } catch (RemoteException ex) {
                Log.d(TAG,
                        "Remote exception while disallowFTAServices " + ex);
            }
        } else {
            Log.e(TAG, " CA Manager Service proxy not found.");
        }
    }

    /**
     * This method retrieves the current information for the CA library
     * <p>
     * 
     * @return the {@link ObteriaCloakedCALibrary} instance
     */

    public final ObteriaCloakedCALibrary getLibrary() {

        Log.v(TAG_API, "getLibrary()");

        return caLibrary;

    }

    /**
     * This method retrieves the current loader status code
     * <p>
     * 
     * @return the {@link ObteriaLoaderStatus} instance
     */

    public final ObteriaLoaderStatus getLoaderStatus() {

        Log.v(TAG_API, "getLoaderStatus()");

        return obteriaLoaderStatus;
    }

    /**
     * This method returns a reference to a {@link ObteriaMessage} stored in the
     * CAS mailbox
     * <p>
     * This fetches the message for this index if it passes the filter,
     * otherwise null will be returned
     * <p>
     * 
     * @param index
     *            The client associated parameter (or own mailbox index) for
     *            referencing a message. This is used to retrieve an
     *            {@link ObteriaMessage} from an array of messages
     * @param filter
     *            The {@link ObteriaMessageFilter} to screen messages
     * @return an {@link ObteriaMessage} reference
     */
    public final ObteriaMessage getMessage(int index, ObteriaMessageFilter filter) {

        Log.v(TAG_API, "getMessage(index=" + index + ", filter=" + filter
                + ")");

        ObteriaMessage msg = null;
        // No lock and no bounds check: index must lie in 0..messages.length-1 and filter must be
        // non-null.
        if (filter.matches(messages[index]))
            msg = messages[index];

        return msg;
    }

    /**
     * This method returns the number of {@link ObteriaMessage} filtered within
     * the CA mailbox
     * <p>
     * 
     * @param filter
     *            The {@link ObteriaMessageFilter} to screen messages
     * @return the current number of messages passing the filter
     */

    public final int getMessageCount(ObteriaMessageFilter filter) {

        Log.v(TAG_API, "getMessageCount(filter=" + filter + ")");

        int count = 0;

        synchronized (messagesLock) {
            // A null filter counts every message.
            if (filter == null)
                count = messages.length;
            else {
                for (ObteriaMessage msg : messages) {
                    if (filter.matches(msg))
                        count++;
                }
            }
        }

        return count;
    }

    /**
     * This method returns an array of references to ObteriaMessage stored in the
     * CAS mailbox
     * <p>
     * Without a filter, every message in the range is returned; with a
     * filter, only the messages passing it are returned
     * <p>
     * 
     * @param startIndex
     *            The start index for retrieving references to messages within
     *            the CAS mailbox
     * @param nbMessages
     *            The end index (exclusive) for retrieving references to
     *            messages within the CAS mailbox
     * @param filter
     *            The {@link ObteriaMessageFilter} to screen messages
     * @return an array of {@link ObteriaMessage} references
     */

    public final ObteriaMessage[] getMessages(int startIndex, int nbMessages,
            ObteriaMessageFilter filter) {

        Log.v(TAG_API, "getMessages(startIndex=" + startIndex
                + ", nbMessages=" + nbMessages + ", filter=" + filter + ")");

        // Retrieve messages
        ObteriaMessage[] output = new ObteriaMessage[nbMessages - startIndex];

        synchronized (messagesLock) {
            if (filter == null) {
                // i represents the index in the whole messages array
                for (int i = startIndex; i < nbMessages; i++) {
                    output[i - startIndex] = messages[i];
                }
            } else {
                // Create temporary list
                ArrayList<ObteriaMessage> newMessages = new ArrayList<ObteriaMessage>();

                // i represents the index in the whole messages array
                for (int i = startIndex; i < nbMessages; i++) {
                    // Add message if it matches the filter
                    if (filter.matches(messages[i])) {
                        newMessages.add(messages[i]);
                    }
                }

                // And transfer temporary list to array
                output = new ObteriaMessage[newMessages.size()];

                for (int i = 0; i < newMessages.size(); i++) {
                    output[i] = newMessages.get(i);
                }
            }
        }

        return output;
    }

    /**
     * This method removes a previously added fingerprint display listener from
     * the TvInput
     * <p>
     * This call does nothing if the listener has not been added
     * <p>
     *
     * @param listener
     *            The {@link ObteriaFingerprintDisplayListener} trigger
     */

    public final void removeFingerprintDisplayListener(ObteriaFingerprintDisplayListener listener) {

        Log.v(TAG_API, "removeFingerprintDisplayListener(listener=" + listener + ")");

        CAManagerCallBack.removeFingerprintDisplayListener(listener);
    }

    /**
     * This method removes a previously added fingerprint listener from the
     * TvInput
     * <p>
     * This call does nothing if the listener has not been added
     * <p>
     *
     * @param listener
     *            The {@link ObteriaFingerprintListener} trigger
     */

    public final void removeFingerprintListener(ObteriaFingerprintListener listener) {

        Log.v(TAG_API, "removeFingerprintListener(listener=" + listener + ")");

        CAManagerCallBack.removeFingerprintListener(listener);
    }

    /**
     * This method removes a previously added message listener from the TvInput
     * <p>
     * This call does nothing if the listener has not been added
     * <p>
     *
     * @param listener
     *            The {@link ObteriaMessageListener} trigger
     */

    public final void removeMessageListener(ObteriaMessageListener listener) {

        Log.v(TAG_API, "removeMessageListener(listener=" + listener + ")");

        CAManagerCallBack.removeMessageListener(listener);
    }

    public final void setLibrary(ObteriaCloakedCALibrary caLibrary) {

        Log.v(TAG_API, "setLibrary(caLibrary=" + caLibrary + ")");

        this.caLibrary = caLibrary;
    }

    public final void setLoaderStatus(ObteriaLoaderStatus status) {

        Log.v(TAG_API, "setLoaderStatus(status=" + status + ")");

        this.obteriaLoaderStatus = status;
    }

    public final void setMessages(ObteriaMessage messages[]) {
        // The caller's array is stored by reference without taking messagesLock.
        this.messages = messages;
    }

    /**
     * This method changes the status of the ObteriaMessage provided, forwarded
     * to IMW
     * <p>
     * 
     * @param msg
     *            The supplied {@link ObteriaMessage}
     * @param status
     *            The desired {@link ObteriaMessageStatus}
     * @return boolean the result of setting the message status
     */

    public final boolean setStatus(ObteriaMessage msg, ObteriaMessageStatus status) {

        Log.v(TAG_API, "setStatus(msg=" + msg + ", status=" + status + ")");

        boolean ret = false;
        // The remote setStatus call runs while holding messagesLock, so it blocks mailbox reads
        // and deletes until IMW answers.
        synchronized (messagesLock) {
            if (CAManagerCallBack.getMessageManagerCallback() != null) {
                long timeindex = msg.getReceptionTime().getTime();
                boolean bresult = false;
                try {
                    bresult = CAManagerCallBack.getMessageManagerCallback().setStatus(timeindex, status.getName());
                    // Local copies change only after IMW accepts the new status; every entry with
                    // the same reception time is updated.
                    if (bresult) {
                        for (int i = 0; i < messages.length; i++) {
                            if (msg.getReceptionTime().getTime() == messages[i].getReceptionTime().getTime()) {
                                messages[i].setStatus(status);
                                Log.d(TAG,
                                        "Done new status :"
                                                + messages[i].getStatus().getName());
                            }
                        }
                    }
                    ret = bresult;
                } catch (RemoteException re) {
                    Log.d(TAG, "Could not set message status " + re);
                    ret = false;
                    // On a remote failure no local status is changed.
                    return ret;
                }
            } else {
                Log.d(TAG,
                        "IMessageManagerCallback could not be instantiated or TV input died");
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        // Field order here must match readFromParcel: messages, then library, then loader status.
        dest.writeTypedArray(messages, flags);
        dest.writeParcelable(caLibrary, flags);
        dest.writeParcelable(obteriaLoaderStatus, flags);
    }

    private void readFromParcel(Parcel in) {

        this.messages = in.createTypedArray(ObteriaMessage.CREATOR);

        // The concrete class's loader is passed so the parcelled type can be resolved on the
        // receiving side.
        this.caLibrary = in.readParcelable(ObteriaCloakedCALibrary.class.getClassLoader());
        this.obteriaLoaderStatus = in.readParcelable(ObteriaLoaderStatus.class.getClassLoader());
    }
}
