package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;

import com.obteria.amw.toolkit.EnumIntNamedType;

/**
 * <p>This class represents the possible types of events from a CA Service.
 * It extends <code>{@link EnumIntNamedType}</code> for name and value,
 * and implements <code>{@link Parcelable}</code> 
 * for IPC transport to other processes.</p> 
 */
public class CAServiceEventType extends EnumIntNamedType {

  /**
   * Creator for Parcelable
   */
  public static final Parcelable.Creator<CAServiceEventType> CREATOR = new Parcelable.Creator<CAServiceEventType>() {

    @Override
    public CAServiceEventType createFromParcel(Parcel parcel) {
      // This creator has no try/catch, so a read failure reaches the caller as an exception rather
      // than as null.
      return new CAServiceEventType(parcel);
    }

    @Override
    public CAServiceEventType[] newArray(int size) {
      return new CAServiceEventType[size];
    }
  };

  /**
   * Code values for the CA Service events.
   */
  public static final int STARTED_CODE = 1;
  public static final int STOPPED_CODE = 2;
  public static final int STATUS_CODE = 3;

  /**
   * Service started and stopped event types.
   */
  public static final CAServiceEventType SERVICE_STARTED = 
      new CAServiceEventType("SERVICE STARTED", STARTED_CODE);
  public static final CAServiceEventType SERVICE_STOPPED = 
      new CAServiceEventType("SERVICE STOPPED", STOPPED_CODE);
  
  /**
   * For CA vendors providing the status information
   * of a CA Service by the means of CAServiceStatus
   * objects within CAServiceEvent objects.
   */
  public static final CAServiceEventType SERVICE_STATUS_UPDATED = 
      new CAServiceEventType("SERVICE STATUS UPDATED", STATUS_CODE);

  /**
   * Private constructor used by Parcelable.Creator 
   * 
   * @param parcel the Parcel containing the object's serialized data
   */
  private CAServiceEventType(Parcel parcel){
    // Reading is left entirely to the parent, so this class adds nothing to the parcel layout.
    super(parcel);
  }
  
  /**
   * CAServiceEventType constructor, sets the name and
   * the integer value associated with a CA Service event.
   * This constructor should never be called outside of this class.
   */
  private CAServiceEventType(String name, int value){
    // Private, so the constants above and parceled copies are the only instances.
    super (name, value);
  }

  /**
   * Two CAServiceEventTypes are equal when their values are equal;
   * the name is not compared.
   */
  @Override
  public boolean equals(Object obj) {
    // Equality compares only the integer value, so a type read back from a parcel equals the
    // matching constant even though it is a new instance. Compare with equals, not ==.
    return obj instanceof CAServiceEventType
        && ((CAServiceEventType)obj).getValue() == getValue();
  }

  /**
   * Get the name of the CA Service event.
   * 
   * @return The name of the CA Service event.
   */
  public final String getName(){
    return sName;
  };

  /**
   * Get the integer code associated with this CA Service event.
   * 
   * @return The integer code associated with this CA Service event.
   */
  public final int getValue(){
    return nValue;
  };

  /**
   * Write this object's data to a Parcel.
   * 
   * @param parcel The Parcel where the current object's content will be written.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Only the parent's data is written. A field added here must be read right after
    // super(parcel), in the same order.
    super.writeToParcel(parcel, flags);
  }
}
