package com.zennetra.tv.data.database.gen;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO's hooks that the app's four DAOs answer alike: updatable rows keyed by their id, no refresh. */
public abstract class AppDao extends AbstractDao {
    protected AppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final void readEntity(Cursor cursor, Object entity, int offset) {
        // Only AbstractDao.refresh fills an existing entity, and the app never refreshes.
        throw new UnsupportedOperationException("refresh is not supported");
    }

    @Override
    public final boolean hasKey(Object o) {
        return getKey(o) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
