package com.zennetra.tv.data.database.gen;

import com.zennetra.tv.data.ChannelGroup;
import com.zennetra.tv.data.CustomizeChannel;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.data.SeriesRecording;

import java.util.Map;

import org.a.a.b.d;
import org.a.a.c_2;

/**
 * Holds one DAO per entity, each built from the config map passed in.
 */
public final class DaoSession extends c_2 {

    private final org.a.a.c.a_2 channelGroupConfig;
    private final org.a.a.c.a_2 customizeChannelConfig;
    private final org.a.a.c.a_2 scheduledRecordingConfig;
    private final org.a.a.c.a_2 seriesRecordingConfig;

    public final ChannelGroupDao channelGroupDao;
    public final CustomizeChannelDao customizeChannelDao;
    public final ScheduledRecordingDao scheduledRecordingDao;
    public final SeriesRecordingDao seriesRecordingDao;

    public DaoSession(org.a.a.a.a_2 db, d identityScopeType,
                      Map<Class<? extends org.a.a.a_2<?, ?>>,
                              org.a.a.c.a_2> daoConfigMap) {
        super(db);

        // Map.get returns null for a class with no entry. Each of the four DAO classes must
        // therefore be present in daoConfigMap, or the chained call throws NullPointerException.
        channelGroupConfig = daoConfigMap.get(ChannelGroupDao.class).a();
        channelGroupConfig.a(identityScopeType);

        customizeChannelConfig = daoConfigMap.get(CustomizeChannelDao.class).a();
        customizeChannelConfig.a(identityScopeType);

        scheduledRecordingConfig = daoConfigMap.get(ScheduledRecordingDao.class).a();
        scheduledRecordingConfig.a(identityScopeType);

        seriesRecordingConfig = daoConfigMap.get(SeriesRecordingDao.class).a();
        seriesRecordingConfig.a(identityScopeType);

        // The DAOs are built only after their configs are prepared, since each constructor takes
        // its config.
        channelGroupDao = new ChannelGroupDao(channelGroupConfig, this);
        customizeChannelDao = new CustomizeChannelDao(customizeChannelConfig, this);
        scheduledRecordingDao = new ScheduledRecordingDao(scheduledRecordingConfig, this);
        seriesRecordingDao = new SeriesRecordingDao(seriesRecordingConfig, this);

        // Pairs each entity class with the DAO that stores it.
        a(ChannelGroup.class, channelGroupDao);
        a(CustomizeChannel.class, customizeChannelDao);
        a(ScheduledRecording.class, scheduledRecordingDao);
        a(SeriesRecording.class, seriesRecordingDao);
    }
}
