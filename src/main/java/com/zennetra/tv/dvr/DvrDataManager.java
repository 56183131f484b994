/*
 * Keeps an id-keyed map of schedules, in insertion order, as the in-memory copy of the repository.
 * Each write goes first to the repository and then to the map while holding this object's lock.
 * Listeners are called after the lock is released. load replaces the map, and until it runs, reads
 * return nothing stored. Listeners live in a copy-on-write list, so adding or removing one during
 * a notification does not disturb the loop.
 */
package com.zennetra.tv.dvr;

import com.zennetra.tv.data.RecordingRepository;
import com.zennetra.tv.data.ScheduledRecording;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The schedules in memory, loaded from and written through the data layer's ScheduledRecording
 * DAO, with the listeners told of every added, removed and changed schedule.
 */
public class DvrDataManager implements RecordingStore {
    /** True once the stored schedules are loaded. */
    public boolean initialized;
    private final RecordingRepository repository;
    /**
     * Keyed by recording id; LinkedHashMap keeps the order of load and add for getAll.
     */
    private final Map<Long, ScheduledRecording> schedules = new LinkedHashMap<>();
    private final List<DvrManager.ScheduleListener> listeners = new CopyOnWriteArrayList<>();

    public DvrDataManager(RecordingRepository repository) {
        this.repository = repository;
    }

    public final synchronized void load() {
        schedules.clear();
        for (ScheduledRecording recording : repository.getScheduledRecordings()) {
            // A later row with the same id replaces the earlier one.
            schedules.put(recording.id, recording);
        }
        initialized = true;
    }

    public final synchronized List<ScheduledRecording> getAll() {
        // Returns a copy, so callers can iterate without the lock while other threads write.
        return new ArrayList<>(schedules.values());
    }

    @Override
    public final synchronized ScheduledRecording getById(Long id) {
        return schedules.get(id);
    }

    /** The DAO sets each new schedule's id on insert. */
    public final void add(ScheduledRecording... recordings) {
        synchronized (this) {
            // The repository runs before the map is filled, so each recording's id is already set
            // when it becomes the key.
            repository.addScheduledRecordings(recordings);
            for (ScheduledRecording recording : recordings) {
                schedules.put(recording.id, recording);
            }
        }
        // Runs outside the lock, so listener code does not run while this object's monitor is
        // held.
        for (DvrManager.ScheduleListener listener : listeners) {
            listener.onScheduledRecordingAdded(recordings);
        }
    }

    public final void remove(ScheduledRecording... recordings) {
        synchronized (this) {
            repository.removeScheduledRecordings(recordings);
            for (ScheduledRecording recording : recordings) {
                // Removes by id; a recording whose id is not in the map leaves the map unchanged.
                schedules.remove(recording.id);
            }
        }
        for (DvrManager.ScheduleListener listener : listeners) {
            listener.onScheduledRecordingRemoved(recordings);
        }
    }

    @Override
    public final void update(ScheduledRecording recording) {
        synchronized (this) {
            repository.updateScheduledRecordings(recording);
            // Replaces the held schedule with the given object, or adds it if its id was absent.
            schedules.put(recording.id, recording);
        }
        notifyChanged(recording);
    }

    @Override
    public final void notifyChanged(ScheduledRecording recording) {
        // Only tells the listeners; it writes neither to the repository nor to the map.
        for (DvrManager.ScheduleListener listener : listeners) {
            listener.onScheduledRecordingStatusChanged(recording);
        }
    }

    public final void addListener(DvrManager.ScheduleListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(DvrManager.ScheduleListener listener) {
        listeners.remove(listener);
    }
}
