/*
 * Carries a watermark bitmap and its display settings across a Parcel. The sender holds pixels in
 * a SharedMemory region and writes the config name, duration, width, height and alpha, then the
 * region. The receiving constructor reads them in that order, maps the region read-only and copies
 * its pixels into a new Bitmap.
 */
package com.obteria.amw.ca;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SharedMemory;
import android.system.ErrnoException;

import java.nio.ByteBuffer;

public class WatermarkRenderBitmapEvent implements Parcelable {

	private final String bitmapConfig;
	private final int displayDurationSeconds;
	private final int bitmapResolutionWidthPixels;
	private final int bitmapResolutionHeightPixels;
	private final int globalAlphaPercent;
	/**
	 * Set only by the public constructor; instances read from a Parcel leave it null.
	 */
	private SharedMemory sharedMemory;
	private Bitmap bitmap;

	public static final Parcelable.Creator<WatermarkRenderBitmapEvent> CREATOR = new Parcelable.Creator<WatermarkRenderBitmapEvent>() {
		@Override
		public WatermarkRenderBitmapEvent createFromParcel(Parcel source) {
			return new WatermarkRenderBitmapEvent(source);
		}

		@Override
		public WatermarkRenderBitmapEvent[] newArray(int size) {
			return new WatermarkRenderBitmapEvent[size];
		}
	};

	private WatermarkRenderBitmapEvent(Parcel source) {
		bitmapConfig = source.readString();
		displayDurationSeconds = source.readInt();
		bitmapResolutionWidthPixels = source.readInt();
		bitmapResolutionHeightPixels = source.readInt();
		globalAlphaPercent = source.readInt();

		// Copy the pixels out of the shared memory region into a local bitmap.
		ByteBuffer buffer = null;
		try (SharedMemory sharedMemory = SharedMemory.CREATOR.createFromParcel(source)) {
			buffer = sharedMemory.mapReadOnly();
			Bitmap.Config config = parseConfig(bitmapConfig);
			long pixelCount = (long) bitmapResolutionWidthPixels * bitmapResolutionHeightPixels;
			// Comparing the pixel count with the remaining bytes is a coarse check before
			// allocating. If any test fails, bitmap stays null and getBitmap returns null.
			if (config != null && bitmapResolutionWidthPixels > 0 && bitmapResolutionHeightPixels > 0
					&& pixelCount <= buffer.remaining()) {
				Bitmap localBitmap = Bitmap.createBitmap(bitmapResolutionWidthPixels, bitmapResolutionHeightPixels, config);
				// This is the exact size check: 100 x 50 in ARGB_8888 gives a getByteCount of 5000
				// x 4 = 20000, so at least 20000 bytes must remain; otherwise the new bitmap is
				// recycled without copying.
				if (localBitmap.getByteCount() <= buffer.remaining()) {
					localBitmap.copyPixelsFromBuffer(buffer);
					bitmap = localBitmap;
				} else {
					localBitmap.recycle();
				}
			}
		} catch (ErrnoException e) {
			e.printStackTrace();
		} finally {
			if (buffer != null) {
				SharedMemory.unmap(buffer);
			}
		}
	}

	/**
	 * Yields null for a null or unknown name and for HARDWARE, since createBitmap cannot make a
	 * writable HARDWARE bitmap to copy pixels into.
	 */
	private static Bitmap.Config parseConfig(String name) {
		if (name == null) {
			return null;
		}
		try {
			Bitmap.Config config = Bitmap.Config.valueOf(name);
			return config == Bitmap.Config.HARDWARE ? null : config;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public WatermarkRenderBitmapEvent(String bitmapConfig, int displayDurationSeconds, int bitmapResolutionWidthPixels, int bitmapResolutionHeightPixels,
			int globalAlphaPercent, SharedMemory sharedMemory) {
		this.bitmapConfig = bitmapConfig;
		this.displayDurationSeconds = displayDurationSeconds;
		this.bitmapResolutionWidthPixels = bitmapResolutionWidthPixels;
		this.bitmapResolutionHeightPixels = bitmapResolutionHeightPixels;
		this.globalAlphaPercent = globalAlphaPercent;
		this.sharedMemory = sharedMemory;
	}

	@Override
	public int describeContents() {
		// The Parcel carries the shared memory file descriptor.
		return CONTENTS_FILE_DESCRIPTOR;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getDisplayDurationSeconds() {
		return displayDurationSeconds;
	}

	public int getGlobalAlphaPercent() {
		return globalAlphaPercent;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(bitmapConfig);
		parcel.writeInt(displayDurationSeconds);
		parcel.writeInt(bitmapResolutionWidthPixels);
		parcel.writeInt(bitmapResolutionHeightPixels);
		parcel.writeInt(globalAlphaPercent);
		// The region goes last, matching the read order, and this instance's handle is closed
		// right after it is written.
		sharedMemory.writeToParcel(parcel, flags);
		sharedMemory.close();
	}
}
