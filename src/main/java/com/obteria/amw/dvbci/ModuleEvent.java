/*
 * Parcelable value giving a module slot index and an in or out state; MODULE_IN (0) and MODULE_OUT
 * (1) name the two state values, though nothing here checks that infoInOut is one of them.
 */
package com.obteria.amw.dvbci;

import android.os.Parcel;
import android.os.Parcelable;

public class ModuleEvent implements Parcelable {

	final public static int MODULE_IN = 0;
	final public static int MODULE_OUT = 1;

	public int slotIndex;
	public int infoInOut;

	/**
	 * The parameter order is infoInOut then slotIndex, the same order as the parcel layout and as
	 * CIManager.readFromParcel.
	 */
	public ModuleEvent(int infoInOut, int slotIndex) {
		this.infoInOut = infoInOut;
		this.slotIndex = slotIndex;
	}

	/**
	 * Reads the two ints in the order writeToParcel writes them.
	 */
	protected ModuleEvent(Parcel in) {
		infoInOut = in.readInt();
		slotIndex = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(infoInOut);
		dest.writeInt(slotIndex);
	}

	public static final Creator<ModuleEvent> CREATOR = new Creator<ModuleEvent>() {
		@Override
		public ModuleEvent createFromParcel(Parcel in) {
			return new ModuleEvent(in);
		}

		@Override
		public ModuleEvent[] newArray(int size) {
			return new ModuleEvent[size];
		}
	};

	@Override
	public String toString() {
		return super.toString() +
				", type=Module" +
				", InfoInOut:" +infoInOut +
				", Slot:" + slotIndex;
	}
}
