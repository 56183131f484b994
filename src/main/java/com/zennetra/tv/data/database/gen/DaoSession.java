/*
 * Builds a per-session set of DAOs. For each of the four DAO classes it copies the config from the
 * master's map, gives the copy an identity scope of the requested type, builds the DAO on that
 * copy and registers the DAO under its entity class. Because the configs are cloned, cache state
 * is not shared between sessions made from one DaoMaster.
 */
package com.zennetra.tv.data.database.gen;

import com.zennetra.tv.data.ChannelGroup;
import com.zennetra.tv.data.CustomizeChannel;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.data.SeriesRecording;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public final class DaoSession extends AbstractDaoSession {

    private final DaoConfig channelGroupConfig;
    private final DaoConfig customizeChannelConfig;
    private final DaoConfig scheduledRecordingConfig;
    private final DaoConfig seriesRecordingConfig;

    public final ChannelGroupDao channelGroupDao;
    public final CustomizeChannelDao customizeChannelDao;
    public final ScheduledRecordingDao scheduledRecordingDao;
    public final SeriesRecordingDao seriesRecordingDao;

    public DaoSession(Database db, IdentityScopeType identityScopeType,
                      Map<Class<? extends AbstractDao<?, ?>>,
                              DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the four DAO classes, since a missing one makes
        // get return null and clone throw. Cloning keeps the identity cache created on the next
        // line private to this session.
        channelGroupConfig = daoConfigMap.get(ChannelGroupDao.class).clone();
        channelGroupConfig.initIdentityScope(identityScopeType);

        customizeChannelConfig = daoConfigMap.get(CustomizeChannelDao.class).clone();
        customizeChannelConfig.initIdentityScope(identityScopeType);

        scheduledRecordingConfig = daoConfigMap.get(ScheduledRecordingDao.class).clone();
        scheduledRecordingConfig.initIdentityScope(identityScopeType);

        seriesRecordingConfig = daoConfigMap.get(SeriesRecordingDao.class).clone();
        seriesRecordingConfig.initIdentityScope(identityScopeType);

        // The configs above must be set up first, because each DAO is built on its config.
        channelGroupDao = new ChannelGroupDao(channelGroupConfig, this);
        customizeChannelDao = new CustomizeChannelDao(customizeChannelConfig, this);
        scheduledRecordingDao = new ScheduledRecordingDao(scheduledRecordingConfig, this);
        seriesRecordingDao = new SeriesRecordingDao(seriesRecordingConfig, this);

        // Lets the inherited generic session methods find the DAO from an entity's class; for
        // example, a ScheduledRecording is routed to scheduledRecordingDao.
        registerDao(ChannelGroup.class, channelGroupDao);
        registerDao(CustomizeChannel.class, customizeChannelDao);
        registerDao(ScheduledRecording.class, scheduledRecordingDao);
        registerDao(SeriesRecording.class, seriesRecordingDao);
    }
}
