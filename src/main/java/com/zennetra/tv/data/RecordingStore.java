/*
 * Reads and writes scheduled and series recordings by passing each call to one of two DAOs taken
 * from a single DaoSession when the store is built. Each varargs method loops over its arguments
 * and makes one DAO call per element. This class does not group a batch into one operation, and an
 * empty argument list does nothing.
 */
package com.zennetra.tv.data;

import com.zennetra.tv.data.database.gen.DaoSession;
import com.zennetra.tv.data.database.gen.ScheduledRecordingDao;
import com.zennetra.tv.data.database.gen.SeriesRecordingDao;

import java.util.List;

public final class RecordingStore implements RecordingRepository {
  private final ScheduledRecordingDao scheduledDao;
  private final SeriesRecordingDao seriesDao;

  /**
   * Both DAOs come from the same session, so the two kinds of recording share it for every read
   * and write made through this store.
   */
  public RecordingStore(DaoSession daoSession) {
    this.scheduledDao = daoSession.scheduledRecordingDao;
    this.seriesDao = daoSession.seriesRecordingDao;
  }

  @Override
  public final List<ScheduledRecording> getScheduledRecordings() {
    // Returns the whole table as the DAO loads it; nothing here sorts it, so callers that need an
    // order can apply ScheduledRecording.DEFAULT_ORDER or another of its comparators.
    return scheduledDao.loadAll();
  }

  @Override
  public final void addScheduledRecordings(ScheduledRecording... scheduledRecordings) {
    for (ScheduledRecording rec : scheduledRecordings) {
      scheduledDao.insert(rec);
    }
  }

  @Override
  public final void addSeriesRecordings(SeriesRecording... series) {
    for (SeriesRecording s : series) {
      seriesDao.insert(s);
    }
  }

  @Override
  public final List<SeriesRecording> getSeriesRecordings() {
    // Returns series unsorted; SeriesRecording.BY_PRIORITY_DESC or BY_ID can order them.
    return seriesDao.loadAll();
  }

  @Override
  public final void removeScheduledRecordings(ScheduledRecording... scheduledRecordings) {
    for (ScheduledRecording rec : scheduledRecordings) {
      scheduledDao.delete(rec);
    }
  }

  @Override
  public final void removeSeriesRecordings(SeriesRecording... series) {
    for (SeriesRecording s : series) {
      seriesDao.delete(s);
    }
  }

  @Override
  public final void updateScheduledRecordings(ScheduledRecording... scheduledRecordings) {
    for (ScheduledRecording rec : scheduledRecordings) {
      scheduledDao.update(rec);
    }
  }

  @Override
  public final void updateSeriesRecordings(SeriesRecording... series) {
    for (SeriesRecording s : series) {
      seriesDao.update(s);
    }
  }
}
