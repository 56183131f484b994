/*
 * Presents a stored channel row as a ChannelInfo by pairing a ChannelRow with the user's
 * CustomizeChannel record. Almost every query and action is forwarded to the row, including
 * tuning, launch intents and identity checks. The customization record is read only for the
 * channel number and name, and is written by setCustomNumber and setFavorite. Two flags choose, on
 * each call, whether getNumber and getName return the row's display values or the customized ones.
 * The adapter keeps references rather than copies, so changes to either wrapped object show
 * through at once, and its setters change those shared objects in place.
 */
package com.zennetra.tv.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zennetra.tv.common.core.tune.ChannelListeners;
import com.zennetra.tv.data.channel.ChannelInfo;

public final class ChannelDataAdapter implements ChannelInfo {
    /**
     * Supplies nearly all channel data; setFavorite, setHidden and setLocked write its fields
     * directly.
     */
    ChannelRow source;
    /**
     * Only customizeNumber, customizeName and browsable of this record are used here.
     */
    CustomizeChannel settings;
    /**
     * When true, getNumber returns the row's displayNumber; when false, it returns the customized
     * number. Package-visible, so other classes in this package can switch it.
     */
    boolean defaultNumberEnabled;
    /**
     * Makes the same choice for getName, between displayName and customizeName.
     */
    private boolean defaultNameEnabled;

    /**
     * Neither argument is checked. A null source makes nearly every method throw
     * NullPointerException, while a null settings fails only where the customization is read or
     * written.
     */
    public ChannelDataAdapter(ChannelRow source, CustomizeChannel settings) {
        this.source = source;
        this.settings = settings;
        // Both flags start true, so a new adapter reports the row's own number and name until a
        // flag is cleared.
        defaultNumberEnabled = true;
        defaultNameEnabled = true;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isRecordable() {
        return this.source.recordable;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isBlocked() {
        return this.source.isBlocked();
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isOffAir() {
        return this.source.isOffAir();
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isEncrypted() {
        return this.source.isEncrypted();
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isPreferred() {
        return this.source.isPreferred();
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isUserCreated() {
        // Reads browsable, the same field that isFavorite returns and setFavorite writes.
        return this.source.browsable;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isReadOnly() {
        return this.source.readOnly;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isVisible() {
        // Inverse of the row's hidden flag, so isVisible and isHidden always disagree.
        return !this.source.hidden;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isDeleted() {
        return this.source.isDeleted();
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isSynced() {
        return this.source.isSynced();
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isPaidOnly() {
        return this.source.isPaidOnly();
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isTimeShiftable() {
        return this.source.isTimeShiftable();
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String[] getGenres() {
        return this.source.getGenres();
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isMuted() {
        // Reads the row's locked field, the same one isLocked returns and setLocked writes.
        return this.source.locked;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final long getLastUpdated() {
        return this.source.getLastUpdated();
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final int getPriority(Context context) {
        return this.source.getPriority(context);
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final long getChannelId() {
        return this.source.id;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final void tune(Context context, int inputnumber, int type, int retry) {
        // Passes the input number, type and retry values to the row unchanged; the row does the
        // tuning.
        this.source.tune(context, inputnumber, type, retry);
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final void tuneWithCallback(Context context, int inputnumber, int type, int retry, ChannelListeners.ChannelCallback<?> mediaDataTvCallback) {
        // Same as tune, with the callback handed to the row as given.
        this.source.tuneWithCallback(context, inputnumber, type, retry, mediaDataTvCallback);
    }

    public final void setCustomNumber(String number) {
        // Writes only the in-memory customization record. getNumber shows this value only while
        // defaultNumberEnabled is false.
        this.settings.customizeNumber = number;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final void setFavorite(boolean favorite) {
        // Writes browsable on both objects so the row and the customization record agree; the
        // record's separate favorite field is left unchanged.
        this.source.browsable = favorite;
        this.settings.browsable = favorite;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final Intent createLaunchIntent(Context context) {
        return this.source.createLaunchIntent(context);
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final Uri getUri() {
        return this.source.getUri();
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final void setHidden(boolean hidden) {
        // Changes only the row; the customization record has no hidden field.
        this.source.hidden = hidden;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isSameChannel(ChannelInfo other) {
        // The row's own comparison rule decides; the other ChannelInfo is passed on as given.
        return this.source.isSameChannel(other);
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getServiceName() {
        return this.source.serviceName;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final void replaceWith(ChannelInfo info) {
        // The replacement is applied to the shared row, so every holder of that row sees it;
        // settings is left as it was.
        this.source.replaceWith(info);
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isHidden() {
        return this.source.hidden;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isLocked() {
        return this.source.locked;
    }

    /** Reads back what setFavorite writes. */
    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isFavorite() {
        return this.source.browsable;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getExtraInfo() {
        return this.source.getExtraInfo();
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final void setLocked(boolean locked) {
        // Also changes what isMuted returns, since both read locked.
        this.source.locked = locked;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getInputId() {
        return this.source.inputId;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final int getSignalLevel() {
        return this.source.signalLevel;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final int getOrder() {
        return this.source.order;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final int getFrequency() {
        return this.source.frequency;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getSymbolRate() {
        return this.source.symbolRate;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getLogoUrl() {
        return this.source.logoUrl;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isScrambled() {
        return this.source.scrambled;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getNetworkName() {
        return this.source.networkName;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getNumber() {
        // Example: with a row displayNumber of "12" and a customizeNumber of "5", this returns
        // "12" while defaultNumberEnabled is true and "5" once it is cleared. A null
        // customizeNumber is returned as null.
        return this.defaultNumberEnabled ? this.source.displayNumber : this.settings.customizeNumber;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getName() {
        // Same selection as getNumber. With the flag true the result matches getDescription, which
        // also returns displayName.
        return this.defaultNameEnabled ? this.source.displayName : this.settings.customizeName;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getDisplayNumber() {
        // Always the row's displayNumber, whatever defaultNumberEnabled says.
        return this.source.displayNumber;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getDescription() {
        return this.source.displayName;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getAudioLanguage() {
        return this.source.audioLanguage;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getVideoFormat() {
        return this.source.videoFormat;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final boolean isHd() {
        return this.source.hd;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getTitle() {
        return this.source.getTitle();
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getSubtitle() {
        return this.source.subtitle;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final int getBitRate() {
        return this.source.bitRate;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getCategory() {
        return this.source.category;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getCountry() {
        return this.source.country;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getOwner() {
        return this.source.owner;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final String getTags() {
        return this.source.tags;
    }

    @Override // com.zennetra.tv.data.channel.ChannelInfo
    public final ProgramInfo getChannelGroup() {
        // Returns the row's ProgramInfo object itself, not a copy.
        return this.source.programInfo;
    }
}
