/*
 * Handle for one SMATV binding request, identified by the token SMATVControllerImpl issued for it.
 * abort asks the remote controller to cancel that token and, on success, drops the controller's
 * listener entry. The object crosses processes as a completion byte followed by two ints, result
 * and token; userData stays local and is null after unparceling.
 */
package com.obteria.amw.scanImpl;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.scan.SMATVRequest;

public class SMATVRequestImpl implements Parcelable, SMATVRequest {
    /**
     * Returns null instead of throwing when the parcel cannot be read, so receivers must handle a
     * null request.
     */
    public static final Parcelable.Creator<SMATVRequestImpl> CREATOR = new Parcelable.Creator<SMATVRequestImpl>() {
        @Override
        public SMATVRequestImpl createFromParcel(Parcel parcel) {
            try {
                return new SMATVRequestImpl(parcel);
            } catch (Exception e) {
                Log.e(SMATVRequestImpl.TAG, "Exception creating SMATVRequestImpl from parcel", e);
                return null;
            }
        }

        @Override
        public SMATVRequestImpl[] newArray(int size) {
            return new SMATVRequestImpl[size];
        }
    };
    private static final String TAG = "SMATVRequestImpl";
    /**
     * Set only from a parcel in the shown code, so locally built requests report false.
     */
    private boolean iscompleted = false;
    private int requestResult = 0;
    private Object userData;
    private int token;

    @Override
    public int describeContents() {
        return 0;
    }

    SMATVRequestImpl(Parcel parcel) {
        readFromParcel(parcel);
    }

    public SMATVRequestImpl(Object userData, int token) {
        this.userData = userData;
        this.token = token;
    }

    public SMATVRequestImpl(Object userData, int token, int requestResult) {
        this.userData = userData;
        this.token = token;
        this.requestResult = requestResult;
    }

    public int getToken() {
        return this.token;
    }

    @Override
    public boolean abort() {
        // Assumes init has installed an SMATVControllerImpl as the shared instance; if no request
        // has fetched the remote controller yet, abort returns false.
        ISMATVController controller = ((SMATVControllerImpl) SMATVControllerImpl.getInstance()).getController();
        if (controller != null) {
            try {
                // The listener is removed only when the service confirms the abort; a false result
                // or a RemoteException leaves it registered.
                if (controller.abort(this.token)) {
                    ((SMATVControllerImpl) SMATVControllerImpl.getInstance()).removeListener(this.token);
                    return true;
                }
                return false;
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException while abort" + e);
                return false;
            }
        }
        return false;
    }

    @Override
    public int getResult() {
        return this.requestResult;
    }

    @Override
    public Object getUserData() {
        return this.userData;
    }

    @Override
    public boolean isCompleted() {
        return this.iscompleted;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field order here must match readFromParcel: completion byte, result, then token.
        parcel.writeByte(this.iscompleted ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.requestResult);
        parcel.writeInt(this.token);
    }

    public void readFromParcel(Parcel parcel) {
        this.iscompleted = parcel.readByte() != 0;
        this.requestResult = parcel.readInt();
        this.token = parcel.readInt();
    }
}
