package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;

/**
 * <p>The <code>CAServiceStatus</code> contains service status information.
 * It is provided as part of a <code>CAServiceEvent</code> whenever the
 * service's status changes.
 */
public class CAServiceStatus implements Parcelable {

  /**
   * Logging tag
   */
  static final String TAG = "CAServiceStatus";

  /**
   * CAService's status
   */
  private CAStatus caStatus;

  /**
   * Record/Playback CAService's status
   */
  private CAStatus recPlayStatus;

  /**
   * CAServiceMode information
   */
  private int mode;

  /**
   * Service's elementary streams
   */
  private CAElementaryStreamStatus[] elementaryStreams;

  /**
   * Parcelable Creator
   */
  public static final Parcelable.Creator<CAServiceStatus> CREATOR = new Parcelable.Creator<CAServiceStatus>() {
    @Override
    public CAServiceStatus createFromParcel(Parcel parcel) {
      try {
        // Any failure while reading is logged and turned into a null result.
        return new CAServiceStatus(parcel);
      } catch (Exception e) {
        Log.e(TAG, "Exception creating CAServiceStatus from parcel", e);
        return null;
      }
    }

    public CAServiceStatus[] newArray(int size) {
      return new CAServiceStatus[size];
    }
  };

  /**
   * Private constructor used by Parcelable.Creator 
   * 
   * @param parcel the Parcel containing the object's serialized data
   */
  private CAServiceStatus(Parcel parcel) {
    readFromParcel(parcel);
  }

  /**
   * Constructor.
   * <p>This constructor should be used when the <code>CAService</code> is providing
   * normal service only.
   * 
   * @param caStatus CA specific CAService status
   */
  public CAServiceStatus(CAStatus caStatus) {
    // This is a normal-service-only status: mode is 0 and there is no record/playback status.
    this.caStatus = caStatus;
    this.mode = 0;
    this.recPlayStatus = null;
  }
  
  /**
   * Constructor.
   * <p>This constructor should be used when the <code>CAService</code> also
   * supports recording and playback modes.
   * 
   * @param caStatus CA Specific CAService status for normal mode
   * @param mode CAServiceMode information
   * @param recPlayStatus CA Specific CAService status for record and playback modes
   */
  public CAServiceStatus (CAStatus caStatus, int mode, CAStatus recPlayStatus) {
    // No argument is checked, so recPlayStatus may be null.
    this.caStatus = caStatus;
    this.mode = mode;
    this.recPlayStatus = recPlayStatus;    
  }

  /**
   * Read this object's data from a Parcel.
   * 
   * @param parcel The Parcel containing the object's serialized data.
   */
  private void readFromParcel(Parcel parcel) {
    // Read order is status, mode as an int, then the record/playback status, matching
    // writeToParcel.
    this.caStatus = parcel.readParcelable(CAStatus.class.getClassLoader());
    // The mode travels as a raw int and is not checked against known modes.
    this.mode = parcel.readInt();
    this.recPlayStatus = parcel.readParcelable(CAStatus.class.getClassLoader());
  }
  
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Return the collection of elementary streams.
   * 
   * @return An array of elementary stream statuses.
   */
  public CAElementaryStreamStatus[] getElementaryStreams() {
    return elementaryStreams;
  }

  /**
   * Return the CA Service mode.
   * 
   * @return The mode of the CA Service.
   */
  public int getMode() {
    return mode;
  }

  /**
   * Return recording/playback status.
   * 
   * @return Status for recording and playback.
   */
  public CAStatus getRecPlayStatus() {
    return recPlayStatus;
  }

  /**
   * Return CA Specific status.
   * 
   * @return CA Specific status.
   */
  public CAStatus getStatus() {
    return caStatus;
  }

  /**
   * Return a String with all the fields contained in this object.
   */
  @Override
  public String toString() {
    return "CAServiceStatus{" + 
        "caStatus=" + caStatus +
        ", recPlayStatus=" + recPlayStatus +
        ", mode=" + CAService.CAServiceMode.getModeAsString(mode) +         
        ", elementaryStreams=" + Arrays.toString(elementaryStreams) + "}";
  }
    
  /**
   * Write this object's data to a Parcel.
   * 
   * @param parcel The Parcel where the current object's content will be written.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The record/playback status is null after the one-argument constructor. writeParcelable
    // carries that null through the parcel.
    parcel.writeParcelable(caStatus, flags);
    parcel.writeInt(mode);
    parcel.writeParcelable(recPlayStatus, flags);
  }
  
}
