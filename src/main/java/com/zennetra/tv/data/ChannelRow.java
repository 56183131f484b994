/*
 * Holds one channel of the TV provider. fromCursor fills thirteen fields from a PROJECTION row and
 * derives hidden, recordable and hd from them. The remaining fields keep their defaults unless
 * they are set directly, or replaceWith copies them from another ChannelInfo. Most ChannelInfo
 * methods return one field, and several fields answer more than one question (scrambled, locked,
 * recordable, order). Tuning opens the channel URI in this app, and two rows are equal when both
 * id and input id match.
 */
package com.zennetra.tv.data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.text.TextUtils;

import com.zennetra.tv.common.core.tune.ChannelListeners;
import com.zennetra.tv.data.channel.ChannelInfo;

import java.util.Objects;

/**
 * One row of the TV provider's channels table (TvContract.Channels, read with PROJECTION).
 */
public class ChannelRow implements ChannelInfo {
    /**
     * fromCursor reads these columns by position, so this order must match its reads. The
     * description column lands in serviceName, and the internal provider data blob is decoded into
     * programInfo.
     */
    public static final String[] PROJECTION = {
            TvContract.Channels._ID,
            TvContract.Channels.COLUMN_INPUT_ID,
            TvContract.Channels.COLUMN_DISPLAY_NUMBER,
            TvContract.Channels.COLUMN_DISPLAY_NAME,
            TvContract.Channels.COLUMN_DESCRIPTION,
            TvContract.Channels.COLUMN_NETWORK_AFFILIATION,
            TvContract.Channels.COLUMN_VIDEO_FORMAT,
            TvContract.Channels.COLUMN_SERVICE_TYPE,
            TvContract.Channels.COLUMN_BROWSABLE,
            TvContract.Channels.COLUMN_LOCKED,
            TvContract.Channels.COLUMN_SCRAMBLED,
            TvContract.Channels.COLUMN_APP_LINK_ICON_URI,
            TvContract.Channels.COLUMN_INTERNAL_PROVIDER_DATA,
    };

    public long id;
    public String inputId;
    public String displayNumber;
    public String displayName;
    /**
     * Filled from the description column, so getDescription and getServiceName both return it.
     */
    public String serviceName;
    public String networkName;
    public String videoFormat;
    public String serviceType;
    public boolean browsable;
    public boolean hidden;
    public boolean locked;
    public boolean scrambled;
    public boolean favorite;
    public boolean recordable;
    public boolean readOnly;
    /**
     * True when the video format maps to a resolution other than SD or ED.
     */
    public boolean hd;
    public String logoUrl;
    public ProgramInfo programInfo;
    /**
     * symbolRate through bitRate are not columns of PROJECTION, and replaceWith does not copy
     * them. They keep null or 0 unless assigned directly.
     */
    public String symbolRate;
    public String audioLanguage;
    public String subtitle;
    public String category;
    public String country;
    public String owner;
    public String tags;
    public int signalLevel;
    public int order;
    public int frequency;
    public int bitRate;

    /**
     * Reads a row of PROJECTION. A channel the provider marks not browsable starts hidden; a
     * radio channel is not recordable.
     */
    public static ChannelRow fromCursor(Cursor cursor) {
        ChannelRow row = new ChannelRow();
        int i = 0;
        row.id = cursor.getLong(i++);
        row.inputId = cursor.getString(i++);
        row.displayNumber = cursor.getString(i++);
        row.displayName = cursor.getString(i++);
        row.serviceName = cursor.getString(i++);
        row.networkName = cursor.getString(i++);
        row.videoFormat = cursor.getString(i++);
        row.serviceType = cursor.getString(i++);
        // Integer flags count as true only at exactly 1; 0 or any other value gives false.
        row.browsable = cursor.getInt(i++) == 1;
        row.locked = cursor.getInt(i++) == 1;
        row.scrambled = cursor.getInt(i++) == 1;
        row.logoUrl = cursor.getString(i++);
        // The blob is the last column, at index 12, so i is not incremented.
        byte[] data = cursor.getBlob(i);
        // An absent or empty blob leaves programInfo null, and a blob that ProgramInfo rejects
        // also leaves it null instead of failing the whole row.
        if (data != null && data.length > 0) {
            try {
                row.programInfo = new ProgramInfo(data);
            } catch (ProgramInfo.ProgramInfoException e) {
                row.programInfo = null;
            }
        }
        // The derived flags come after serviceType and browsable are read, because they depend on
        // them. For example, serviceType SERVICE_TYPE_AUDIO makes isPreferred true and recordable
        // false.
        row.hidden = !row.browsable;
        row.recordable = !row.isPreferred();
        // getVideoResolution maps a format constant to a resolution name. A null format, a format
        // with no resolution, SD or ED give hd false; HD, FHD or UHD give true.
        String resolution = row.videoFormat == null ? null : TvContract.Channels.getVideoResolution(row.videoFormat);
        row.hd = resolution != null && !TvContract.Channels.VIDEO_RESOLUTION_SD.equals(resolution)
                && !TvContract.Channels.VIDEO_RESOLUTION_ED.equals(resolution);
        return row;
    }

    @Override
    public String getNumber() {
        return displayNumber;
    }

    @Override
    public long getChannelId() {
        return id;
    }

    @Override
    public Uri getUri() {
        return TvContract.buildChannelUri(id);
    }

    @Override
    public String getDisplayNumber() {
        return displayNumber;
    }

    @Override
    public String getName() {
        return displayName;
    }

    @Override
    public String getDescription() {
        return serviceName;
    }

    @Override
    public String getAudioLanguage() {
        return audioLanguage;
    }

    @Override
    public String getVideoFormat() {
        return videoFormat;
    }

    @Override
    public boolean isHd() {
        return hd;
    }

    /** Number and name, as shown in logs and lists. */
    @Override
    public String getTitle() {
        // Joins number and name with one space. Number "7-1" with a null name gives "7-1 ", and
        // both null give an empty string.
        return (displayNumber == null ? "" : displayNumber + " ") + (displayName == null ? "" : displayName);
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public int getBitRate() {
        return bitRate;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public boolean isScrambled() {
        return scrambled;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getOwner() {
        return owner;
    }

    @Override
    public String getTags() {
        return tags;
    }

    @Override
    public String getExtraInfo() {
        // The string form of the decoded provider data, or null when none was decoded.
        return programInfo == null ? null : programInfo.toString();
    }

    @Override
    public boolean isEncrypted() {
        // scrambled answers isScrambled, isEncrypted and isPaidOnly alike.
        return scrambled;
    }

    @Override
    public boolean isTimeShiftable() {
        // Follows recordable, so a radio channel is not time-shiftable either.
        return recordable;
    }

    @Override
    public boolean isPaidOnly() {
        return scrambled;
    }

    /** A radio channel (the recording paths refuse it). */
    @Override
    public boolean isPreferred() {
        // A null serviceType gives false, so such a row counts as a TV channel in the ALL/TV/RADIO
        // grouping.
        return TvContract.Channels.SERVICE_TYPE_AUDIO.equals(serviceType);
    }

    /** Rows come from a TV input, not from the user. */
    @Override
    public boolean isUserCreated() {
        return false;
    }

    /** The provider carries no running status, so a listed channel is on air. */
    @Override
    public boolean isOffAir() {
        return false;
    }

    @Override
    public boolean isRecordable() {
        return recordable;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public boolean isVisible() {
        return !hidden;
    }

    /** Rows are read from the provider, so a row held here is not deleted. */
    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public ProgramInfo getChannelGroup() {
        return programInfo;
    }

    @Override
    public String getInputId() {
        return inputId;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public String getNetworkName() {
        return networkName;
    }

    @Override
    public int getFrequency() {
        return frequency;
    }

    @Override
    public String getSymbolRate() {
        return symbolRate;
    }

    @Override
    public long getLastUpdated() {
        // No update time is tracked; every row returns 0.
        return 0;
    }

    @Override
    public String[] getGenres() {
        // Returns an empty array rather than null when there is no provider data.
        return programInfo == null ? new String[0] : programInfo.getGenres();
    }

    @Override
    public int getSignalLevel() {
        return signalLevel;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean isBlocked() {
        // locked also answers isBlocked and isMuted, so setLocked changes all three answers
        // together.
        return locked;
    }

    @Override
    public boolean isSynced() {
        return true;
    }

    @Override
    public boolean isMuted() {
        return locked;
    }

    @Override
    public int getOrder() {
        return order;
    }

    /**
     * The priority is the same order value that getOrder returns, whatever the context.
     */
    @Override
    public int getPriority(Context context) {
        return order;
    }

    /** Opens the channel in this app (ACTION_VIEW on the channel URI). */
    @Override
    public Intent createLaunchIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, getUri());
        // Restricting the intent to this package keeps ACTION_VIEW inside this app. NEW_TASK lets
        // it start from a context that is not an activity.
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public boolean isSameChannel(ChannelInfo channel) {
        // Unlike equals, this accepts any ChannelInfo type. The ids must match and the input ids
        // must be equal, with two nulls counting as equal.
        return channel != null && channel.getChannelId() == id && TextUtils.equals(channel.getInputId(), inputId);
    }

    /** Takes over the other channel's values (the id stays). */
    @Override
    public void replaceWith(ChannelInfo channel) {
        // Only values reachable through ChannelInfo are copied from any channel; id, readOnly,
        // order and the fields outside PROJECTION stay as they were.
        inputId = channel.getInputId();
        displayNumber = channel.getDisplayNumber();
        displayName = channel.getName();
        serviceName = channel.getServiceName();
        networkName = channel.getNetworkName();
        videoFormat = channel.getVideoFormat();
        hidden = channel.isHidden();
        locked = channel.isLocked();
        scrambled = channel.isScrambled();
        favorite = channel.isFavorite();
        hd = channel.isHd();
        logoUrl = channel.getLogoUrl();
        programInfo = channel.getChannelGroup();
        // serviceType, browsable and recordable are copied only from another ChannelRow; from
        // other types this row keeps its own values.
        if (channel instanceof ChannelRow) {
            ChannelRow row = (ChannelRow) channel;
            serviceType = row.serviceType;
            browsable = row.browsable;
            recordable = row.recordable;
        }
    }

    @Override
    public void tune(Context context, int sourceId, int major, int minor) {
        // sourceId, major and minor do not change the launch; the channel is chosen by its URI
        // alone.
        context.startActivity(createLaunchIntent(context));
    }

    @Override
    public void tuneWithCallback(Context context, int sourceId, int major, int minor, ChannelListeners.ChannelCallback<?> callback) {
        // The callback is not passed on; this only starts the activity, the same as tune.
        tune(context, sourceId, major, minor);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChannelRow && ((ChannelRow) o).id == id && Objects.equals(((ChannelRow) o).inputId, inputId);
    }

    @Override
    public int hashCode() {
        // Hashing id alone stays consistent with equals, since rows that are equal always have the
        // same id.
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "ChannelRow{id=" + id + ", number=" + displayNumber + ", name=" + displayName + ", input=" + inputId + "}";
    }
}
