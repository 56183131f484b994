package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * <p>This class represents an event from a CA Service specifying the status of the service.
 * It consists of the type of event (<code>{@link CAServiceEventType}</code>), the status of
 * the service (<code>{@link CAServiceStatus}</code>), and the reference of
 * the CA Service which generated it (<code>{@link CAService}</code>).
 */
public class CAServiceEvent implements Parcelable {
  
  static final String TAG = "CAServiceEvent";

  /**
   * Service's status
   */
  protected CAServiceStatus cAServiceStatus;

  /**
   * Type of CA Service event.
   */
  private CAServiceEventType type;
  
  /**
   * Reference to CA Service which generated the event.
   */
  private CAService caService;

  /** Parcelable Creator */
  public static final Parcelable.Creator<CAServiceEvent> CREATOR = new Parcelable.Creator<CAServiceEvent>() {
    @Override
    public CAServiceEvent createFromParcel(Parcel parcel) {
      // Any failure while reading is logged and turned into a null result instead of an exception,
      // so code that unparcels an event must handle null.
      try {
        return new CAServiceEvent(parcel);
      } catch (Exception e) {
        Log.e(TAG, "Exception creating CAServiceEvent from parcel", e);
        return null;
      }
    }

    public CAServiceEvent[] newArray(int size) {
      return new CAServiceEvent[size];
    }
  };

  /**
   * Private constructor used by Parcelable.Creator 
   * 
   * @param parcel the Parcel containing the object's serialized data
   */
  private CAServiceEvent(Parcel parcel) {
    readFromParcel(parcel);
  }

  /**
   * Construct a new instance of CAServiceEvent with the specified serviceStatus, serviceEventType
   * and caService.
   * 
   * @param cAServiceStatus The status of the current CA Service.
   * @param serviceEventType The type of CA Service event.
   * @param caService Reference to the CA Service which generated the event.
   */
  public CAServiceEvent(CAServiceStatus cAServiceStatus, CAServiceEventType serviceEventType,
      CAService caService) {
    this.cAServiceStatus = cAServiceStatus;
    this.type = serviceEventType;
    this.caService = caService;
  }

  /**
   * Read this object's data from a Parcel.
   * 
   * @param parcel The Parcel containing the object's serialized data.
   */
  private void readFromParcel(Parcel parcel) {
    // Fields are read in exactly the order writeToParcel writes them: status, type, service.
    // Changing the order in only one of the two methods shifts every later field.
    this.cAServiceStatus = parcel.readParcelable(CAServiceStatus.class.getClassLoader());
    this.type = parcel.readParcelable(CAServiceEventType.class.getClassLoader());
    this.caService = parcel.readParcelable(CAService.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    // No file descriptors are carried, so no content flags are reported.
    return 0;
  }
  
  /**
   * Return the CA Service reference.
   * 
   * @return The CA Service reference.
   */
  public CAService getCaService() {
    return caService;
  }

  /**
   * Return the type of CA Service event.
   * 
   * @return The type of CA Service event.
   */
  public CAServiceEventType getType() {
    return type;
  }
  
  /**
   * Return a String with all the fields contained in this object.
   */
  @Override
  public String toString() {
    return "CAServiceEvent{" + 
        "type=" + type + 
        ", caService=" + caService + 
        ", cAServiceStatus=" + cAServiceStatus + "}";
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Each nested object is written through writeParcelable, so a null field is written as null
    // and read back as null.
    parcel.writeParcelable(cAServiceStatus, flags);
    parcel.writeParcelable(type, flags);
    parcel.writeParcelable(caService, flags);
  }
  
}
