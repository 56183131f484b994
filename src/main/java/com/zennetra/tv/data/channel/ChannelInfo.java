/*
 * Describes a TV channel to the rest of the app. Most methods are read-only getters for identity,
 * display, signal and flag data. A few setters change favorite, locked and hidden state, and other
 * methods tune to the channel or build a launch intent. The getId, getDisplayName and isBrowsable
 * defaults just forward to getChannelId, getName and isVisible.
 */
package com.zennetra.tv.data.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zennetra.tv.common.core.tune.ChannelListeners;
import com.zennetra.tv.data.ProgramInfo;

public interface ChannelInfo {
    /**
     * ChannelNumberComparator and VideoFormatComparator order channels by this string through
     * ChannelOrder.compareNumbers.
     */
    String getNumber();

    /**
     * ProgramCache looks up channels by this ID and passes it to its listeners.
     */
    long getChannelId();

    /** The same as getChannelId(). */
    default long getId() {
        return getChannelId();
    }

    Uri getUri();

    /**
     * DefaultChannelComparator uses this as its last tie-breaker.
     */
    String getDisplayNumber();

    String getName();

    /** The same as getName(). */
    default String getDisplayName() {
        return getName();
    }

    String getDescription();

    String getAudioLanguage();

    /**
     * VideoFormatComparator ranks strings such as "VIDEO_FORMAT_1080P". Null or unlisted values
     * rank lowest.
     */
    String getVideoFormat();

    boolean isHd();

    String getTitle();

    String getSubtitle();

    int getBitRate();

    String getCategory();

    boolean isScrambled();

    String getCountry();

    String getOwner();

    String getTags();

    String getExtraInfo();

    boolean isEncrypted();

    boolean isTimeShiftable();

    boolean isPaidOnly();

    boolean isPreferred();

    boolean isUserCreated();

    boolean isOffAir();

    boolean isRecordable();

    boolean isReadOnly();

    boolean isVisible();

    /** The same as isVisible(). */
    default boolean isBrowsable() {
        return isVisible();
    }

    boolean isDeleted();

    ProgramInfo getChannelGroup();

    /**
     * DefaultChannelComparator keys its label cache and availability check on this value, and
     * calls compareTo on it, so it must be non-null for channels sorted there.
     */
    String getInputId();

    String getLogoUrl();

    String getServiceName();

    String getNetworkName();

    int getFrequency();

    String getSymbolRate();

    long getLastUpdated();

    String[] getGenres();

    int getSignalLevel();

    boolean isFavorite();

    void setFavorite(boolean favorite);

    boolean isLocked();

    boolean isBlocked();

    boolean isSynced();

    boolean isMuted();

    int getOrder();

    void setLocked(boolean locked);

    boolean isHidden();

    void setHidden(boolean hidden);

    int getPriority(Context context);

    Intent createLaunchIntent(Context context);

    boolean isSameChannel(ChannelInfo channel);

    void replaceWith(ChannelInfo channel);

    void tune(Context context, int sourceId, int major, int minor);

    void tuneWithCallback(Context context, int sourceId, int major, int minor, ChannelListeners.ChannelCallback<?> callback);
}
