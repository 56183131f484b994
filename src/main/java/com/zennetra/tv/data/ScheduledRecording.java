/*
 * Models one recording slot: a channel, a time window and optional program details. Static
 * factories fill a ScheduledRecordingBuilder from a ChannelMapper request, a Program, a bare time
 * slot or an existing recording. Callers may adjust its public fields before build() copies
 * everything into a new instance. Instances are mutable, use every field in equals and hashCode,
 * and cross component boundaries as a Parcelable whose read order mirrors its write order.
 * Comparators order by start time, priority and id, and DEFAULT_ORDER combines all three.
 */
package com.zennetra.tv.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Range;

import com.zennetra.tv.common.util.CompositeComparator;

import java.util.Collection;
import java.util.Comparator;
import java.util.Objects;

/**
 * Data model for a TV program scheduled for recording.
 */
public class ScheduledRecording implements Parcelable {
  public static final Comparator<ScheduledRecording> BY_START_TIME =
      (lhs, rhs) -> Long.compare(lhs.startTimeMs, rhs.startTimeMs);
  public static final Comparator<ScheduledRecording> BY_END_TIME =
      (lhs, rhs) -> Long.compare(lhs.endTimeMs, rhs.endTimeMs);
  /**
   * id is a Long and is unboxed here, so comparing a recording whose id is null, as the
   * no-argument constructor leaves it, throws NullPointerException.
   */
  public static final Comparator<ScheduledRecording> BY_ID =
      (lhs, rhs) -> Long.compare(lhs.id, rhs.id);
  public static final Comparator<ScheduledRecording> BY_PRIORITY =
      (lhs, rhs) -> Long.compare(lhs.priority, rhs.priority);
  /**
   * Built from start time, then priority reversed, then id reversed; the reversed comparators put
   * larger priority and id values ahead of smaller ones.
   */
  public static final Comparator<ScheduledRecording> DEFAULT_ORDER =
      new CompositeComparator<>(BY_START_TIME, BY_PRIORITY.reversed(),
          BY_ID.reversed());

  /**
   * inputId, channelId, programTitle, type and recordedProgramId are package-private, so code
   * outside this package can set them only through the factories below.
   */
  public static final class ScheduledRecordingBuilder {
    /**
     * A primitive long here, unlike the model's Long id, so every built recording has a non-null
     * id, 0 unless set.
     */
    public long id;
    public long priority;
    String inputId;
    long channelId;
    public long programId;
    String programTitle;
    int type;
    public long startTimeMs;
    public long endTimeMs;
    public String seasonNumber;
    public String episodeNumber;
    public String episodeTitle;
    public String programDescription;
    public String programLongDescription;
    public String programPosterArtUri;
    public String programThumbnailUri;
    public int state;
    public int scheduleType;
    public long seriesRecordingId;
    Long recordedProgramId;
    public Integer failedReason;

    /**
     * Private, so builders come only from ScheduledRecording's static factories.
     */
    private ScheduledRecordingBuilder() {
    }

    /**
     * Copies the current field values into a new recording. The fields are primitives, strings and
     * boxed values, so later changes to the builder do not reach instances already built.
     */
    public final ScheduledRecording build() {
      return new ScheduledRecording(this);
    }

    @Override
    public final String toString() {
      return "Builder{" +
         "id=" + id +
         ", priority=" + priority +
         ", inputId='" + inputId + '\'' +
         ", channelId=" + channelId +
         ", programId=" + programId +
         ", programTitle='" + programTitle + '\'' +
         ", type=" + type +
         ", startTimeMs=" + startTimeMs +
         ", endTimeMs=" + endTimeMs +
         ", seasonNumber='" + seasonNumber + '\'' +
         ", episodeNumber='" + episodeNumber + '\'' +
         ", episodeTitle='" + episodeTitle + '\'' +
         ", programDescription='" + programDescription + '\'' +
         ", programLongDescription='" + programLongDescription + '\'' +
         ", programPosterArtUri='" + programPosterArtUri + '\'' +
         ", programThumbnailUri='" + programThumbnailUri + '\'' +
         ", state=" + state +
         ", scheduleType=" + scheduleType +
         ", seriesRecordingId=" + seriesRecordingId +
         ", recordedProgramId=" + recordedProgramId +
         ", failedReason=" + failedReason +
         "}";
    }
  }

  /**
   * Maps a request onto a builder: type is 1 without a title and 2 with one, state and
   * scheduleType are both 2, and the request's id goes into recordedProgramId. programId, priority
   * and seriesRecordingId stay 0; a request titled "News" yields type 2.
   */
  public static ScheduledRecordingBuilder fromRecordingRequest(
      ChannelMapper request) {
    int type;
    // A null or empty title gives type 1, the value forTimeSlot uses; a titled request gets 2, as
    // forProgramWithScheduleType sets.
    if (TextUtils.isEmpty(request.title)){
      type = 1;
    } else {
      type = 2;
    }
    ScheduledRecordingBuilder builder = new ScheduledRecordingBuilder();
    builder.inputId = request.inputId;
    builder.channelId = request.channelId;
    builder.type = type;
    builder.startTimeMs = request.startTimeUtcMillis;
    builder.endTimeMs = request.endTimeUtcMillis;
    builder.programTitle = request.title;
    builder.seasonNumber = request.seasonNumber;
    builder.episodeNumber = request.episodeNumber;
    builder.episodeTitle = request.episodeTitle;
    builder.programDescription = request.shortDescription;
    builder.programLongDescription = request.longDescription;
    builder.programPosterArtUri = request.posterArtUri;
    builder.programThumbnailUri = request.thumbnailUri;
    builder.state = 2;
    builder.scheduleType = 2;
    builder.recordedProgramId = request.id;
    return builder;
  }

  /**
   * Copies every field back into a builder so a recording can be changed and rebuilt. id is
   * unboxed into the builder's long, so a recording with a null id throws NullPointerException
   * here.
   */
  public static ScheduledRecordingBuilder toBuilder(ScheduledRecording recording) {
    ScheduledRecordingBuilder builder = new ScheduledRecordingBuilder();
    builder.id = recording.id;
    builder.inputId = recording.inputId;
    builder.channelId = recording.channelId;
    builder.endTimeMs = recording.endTimeMs;
    builder.seriesRecordingId = recording.seriesRecordingId;
    builder.priority = recording.priority;
    builder.programId = recording.programId;
    builder.programTitle = recording.programTitle;
    builder.startTimeMs = recording.startTimeMs;
    builder.seasonNumber = recording.seasonNumber;
    builder.episodeNumber = recording.episodeNumber;
    builder.episodeTitle = recording.episodeTitle;
    builder.programDescription = recording.programDescription;
    builder.programLongDescription = recording.programLongDescription;
    builder.programPosterArtUri = recording.programPosterArtUri;
    builder.programThumbnailUri = recording.programThumbnailUri;
    builder.state = recording.state;
    builder.scheduleType = recording.scheduleType;
    builder.failedReason = recording.failedReason;
    builder.recordedProgramId = recording.recordedProgramId;
    builder.type = recording.type;
    return builder;
  }

  /**
   * Builds a program-less slot: programId, title and descriptions keep their defaults, type is 1
   * and scheduleType is 2. state stays 0, which isScheduled() treats as scheduled.
   */
  public static ScheduledRecordingBuilder forTimeSlot(String inputId,
                                                             long channelId, long startTimeMs, long endTimeMs) {
    ScheduledRecordingBuilder builder = new ScheduledRecordingBuilder();
    builder.inputId = inputId;
    builder.channelId = channelId;
    builder.startTimeMs = startTimeMs;
    builder.endTimeMs = endTimeMs;
    builder.scheduleType = 2;
    builder.type = 1;
    return builder;
  }

  /**
   * scheduleType 2 is also what forTimeSlot and fromRecordingRequest set.
   */
  public static ScheduledRecordingBuilder forProgram(String inputId, Program program) {
    return forProgramWithScheduleType(inputId, program, 2);
  }

  /**
   * Reads fields straight from program, so program must be non-null. type is always 2 here and
   * state stays 0; priority and seriesRecordingId are left for the caller to set on the builder.
   */
  public static ScheduledRecordingBuilder forProgramWithScheduleType(String inputId, Program program,
      int scheduleType) {
    ScheduledRecordingBuilder builder = new ScheduledRecordingBuilder();
    builder.inputId = inputId;
    builder.channelId = program.channelId;
    builder.startTimeMs = program.startTimeUtcMillis;
    builder.endTimeMs = program.endTimeUtcMillis;
    builder.programId = program.id;
    builder.programTitle = program.title;
    builder.seasonNumber = program.seasonNumber;
    builder.episodeNumber = program.episodeNumber;
    builder.episodeTitle = program.episodeTitle;
    builder.programDescription = program.description;
    builder.programLongDescription = program.longDescription;
    builder.programPosterArtUri = program.posterArtUri;
    builder.programThumbnailUri = program.thumbnailUri;
    builder.scheduleType = scheduleType;
    builder.type = 2;
    return builder;
  }

  /**
   * Rebuilds instances through the Parcel constructor, which depends on fields arriving in
   * writeToParcel's order.
   */
  public static final Creator<ScheduledRecording> CREATOR = new Creator<ScheduledRecording>() {
    @Override
    public ScheduledRecording createFromParcel(Parcel in) {
      return new ScheduledRecording(in);
    }

    @Override
    public ScheduledRecording[] newArray(int size) {
      return new ScheduledRecording[size];
    }
  };

  /**
   * Nullable: the no-argument constructor leaves it null, while build() always fills it.
   */
  public Long id;
  public long priority;
  public String inputId;
  public long channelId;
  public long programId;
  public String programTitle;
  public int type;
  public long startTimeMs;
  public long endTimeMs;
  public String seasonNumber;
  public String episodeNumber;
  public String episodeTitle;
  public String programDescription;
  public String programLongDescription;
  public String programPosterArtUri;
  public String programThumbnailUri;
  public int state;
  public int scheduleType;
  public long seriesRecordingId;
  /**
   * Boxed so it can be absent; writeValue and readValue carry null through a Parcel.
   */
  public Long recordedProgramId;
  public Integer failedReason;

  public ScheduledRecording(){}

  public static ScheduledRecording[] toArray(Collection<ScheduledRecording> recordings) {
    return recordings.toArray(new ScheduledRecording[recordings.size()]);
  }

  /**
   * The builder's long id autoboxes here, so id is never null on this path.
   */
  private ScheduledRecording(ScheduledRecordingBuilder builder) {
    this.id = builder.id;
    this.priority = builder.priority;
    this.inputId = builder.inputId;
    this.channelId = builder.channelId;
    this.programId = builder.programId;
    this.programTitle = builder.programTitle;
    this.type = builder.type;
    this.startTimeMs = builder.startTimeMs;
    this.endTimeMs = builder.endTimeMs;
    this.seasonNumber = builder.seasonNumber;
    this.episodeNumber = builder.episodeNumber;
    this.episodeTitle = builder.episodeTitle;
    this.programDescription = builder.programDescription;
    this.programLongDescription = builder.programLongDescription;
    this.programPosterArtUri = builder.programPosterArtUri;
    this.programThumbnailUri = builder.programThumbnailUri;
    this.state = builder.state;
    this.scheduleType = builder.scheduleType;
    this.seriesRecordingId = builder.seriesRecordingId;
    this.recordedProgramId = builder.recordedProgramId;
    this.failedReason = builder.failedReason;
  }

  /**
   * Assigns every argument as given, nulls included, without checks.
   */
  public ScheduledRecording(Long id, long priority, String inputId, long channelId,
      long programId, String programTitle, int type,
      long startTimeMs, long endTimeMs, String seasonNumber,
      String episodeNumber, String episodeTitle, String programDescription,
      String programLongDescription, String programPosterArtUri,
      String programThumbnailUri, int state, int scheduleType,
      long seriesRecordingId, Long recordedProgramId, Integer failedReason) {
    this.id = id;
    this.priority = priority;
    this.inputId = inputId;
    this.channelId = channelId;
    this.programId = programId;
    this.programTitle = programTitle;
    this.type = type;
    this.startTimeMs = startTimeMs;
    this.endTimeMs = endTimeMs;
    this.seasonNumber = seasonNumber;
    this.episodeNumber = episodeNumber;
    this.episodeTitle = episodeTitle;
    this.programDescription = programDescription;
    this.programLongDescription = programLongDescription;
    this.programPosterArtUri = programPosterArtUri;
    this.programThumbnailUri = programThumbnailUri;
    this.state = state;
    this.scheduleType = scheduleType;
    this.seriesRecordingId = seriesRecordingId;
    this.recordedProgramId = recordedProgramId;
    this.failedReason = failedReason;
  }

  /**
   * End minus start; 20:00 to 21:30 in milliseconds gives 5400000. Nothing checks the order, so an
   * end before the start gives a negative duration.
   */
  public final long getDurationMs() {
    return endTimeMs - startTimeMs;
  }

  /**
   * Uses strict comparisons, so a recording ending exactly at the lower bound or starting exactly
   * at the upper bound does not count. 100–200 against [200, 300] returns false, and 100–201
   * returns true.
   */
  public final boolean overlapsRange(Range<Long> inRange) {
    return startTimeMs < inRange.getUpper()
        && endTimeMs > inRange.getLower();
  }

  /**
   * Turns an empty title into null, so callers need only a null check.
   */
  public final String getNonEmptyProgramTitle() {
    return !TextUtils.isEmpty(programTitle) ? programTitle : null;
  }

  /**
   * Same strict test as overlapsRange: back-to-back slots 100–200 and 200–300 do not overlap.
   */
  public final boolean overlaps(ScheduledRecording recording) {
    return startTimeMs < recording.endTimeMs
               && endTimeMs > recording.startTimeMs;
  }

  public final boolean isOneTimeSchedule() {
    return scheduleType == 1;
  }

  /**
   * Every factory here except forProgramWithScheduleType, which takes the value, and toBuilder,
   * which copies it, sets scheduleType to 2, so such recordings report true unless scheduleType is
   * changed.
   */
  public final boolean isRecurringSchedule() {
    return scheduleType == 2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * State 0 is a fresh builder's default, so forTimeSlot and forProgram recordings start out
   * scheduled. fromRecordingRequest sets 2, which none of isScheduled, isRecording or isFailed
   * match.
   */
  public final boolean isScheduled() {
    return state == 0;
  }

  /**
   * Compares every field, id, state and failedReason among them, so two recordings for the same
   * slot are unequal if any of these differ. The getClass check keeps instances of a subclass
   * unequal to this class.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) { return false; }
    ScheduledRecording that = (ScheduledRecording) o;
    return priority == that.priority &&
               channelId == that.channelId &&
               programId == that.programId &&
               type == that.type &&
               startTimeMs == that.startTimeMs &&
               endTimeMs == that.endTimeMs &&
               state == that.state &&
               scheduleType == that.scheduleType &&
               seriesRecordingId == that.seriesRecordingId &&
               Objects.equals(recordedProgramId, that.recordedProgramId) &&
               Objects.equals(failedReason, that.failedReason) &&
               Objects.equals(id, that.id) &&
               Objects.equals(inputId, that.inputId) &&
               Objects.equals(programTitle, that.programTitle) &&
               Objects.equals(seasonNumber, that.seasonNumber) &&
               Objects.equals(episodeNumber, that.episodeNumber) &&
               Objects.equals(episodeTitle, that.episodeTitle) &&
               Objects.equals(programDescription, that.programDescription) &&
               Objects.equals(programLongDescription, that.programLongDescription) &&
               Objects.equals(programPosterArtUri, that.programPosterArtUri) &&
               Objects.equals(programThumbnailUri, that.programThumbnailUri);
  }

  public final boolean isRecording() {
    return state == 1;
  }

  public final boolean isFailed() {
    return state == 3;
  }

  /**
   * Hashes the same fields equals compares, so the two stay consistent. Because all fields are
   * public and mutable, changing one while the recording sits in a HashSet or is a HashMap key
   * makes it unfindable.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, priority, inputId, channelId, programId,
        programTitle, type, startTimeMs, endTimeMs, seasonNumber,
        episodeNumber, episodeTitle, programDescription, programLongDescription,
        programPosterArtUri, programThumbnailUri, state, scheduleType,
        seriesRecordingId, recordedProgramId, failedReason);
  }

  @Override
  public String toString() {
    return "ScheduledRecording{" +
        "id=" + id +
        ", priority=" + priority +
        ", inputId='" + inputId + '\'' +
        ", channelId=" + channelId +
        ", programId=" + programId +
        ", programTitle='" + programTitle + '\'' +
        ", type=" + type +
        ", startTimeMs=" + startTimeMs +
        ", endTimeMs=" + endTimeMs +
        ", seasonNumber='" + seasonNumber + '\'' +
        ", episodeNumber='" + episodeNumber + '\'' +
        ", episodeTitle='" + episodeTitle + '\'' +
        ", programDescription='" + programDescription + '\'' +
        ", programLongDescription='" + programLongDescription + '\'' +
        ", programPosterArtUri='" + programPosterArtUri + '\'' +
        ", programThumbnailUri='" + programThumbnailUri + '\'' +
        ", state=" + state +
        ", scheduleType=" + scheduleType +
        ", seriesRecordingId=" + seriesRecordingId +
        ", recordedProgramId=" + recordedProgramId +
        ", failedReason=" + failedReason +
        '}';
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; id, recordedProgramId and
   * failedReason use readValue so null survives the round trip.
   */
  protected ScheduledRecording(Parcel in) {
    id = (Long) in.readValue(Long.class.getClassLoader());
    priority = in.readLong();
    inputId = in.readString();
    channelId = in.readLong();
    programId = in.readLong();
    programTitle = in.readString();
    type = in.readInt();
    startTimeMs = in.readLong();
    endTimeMs = in.readLong();
    seasonNumber = in.readString();
    episodeNumber = in.readString();
    episodeTitle = in.readString();
    programDescription = in.readString();
    programLongDescription = in.readString();
    programPosterArtUri = in.readString();
    programThumbnailUri = in.readString();
    state = in.readInt();
    scheduleType = in.readInt();
    seriesRecordingId = in.readLong();
    recordedProgramId = (Long) in.readValue(Long.class.getClassLoader());
    failedReason = (Integer) in.readValue(Integer.class.getClassLoader());
  }

  /**
   * A field added here must be read at the same position in the Parcel constructor, or every later
   * field is read out of alignment.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(id);
    dest.writeLong(priority);
    dest.writeString(inputId);
    dest.writeLong(channelId);
    dest.writeLong(programId);
    dest.writeString(programTitle);
    dest.writeInt(type);
    dest.writeLong(startTimeMs);
    dest.writeLong(endTimeMs);
    dest.writeString(seasonNumber);
    dest.writeString(episodeNumber);
    dest.writeString(episodeTitle);
    dest.writeString(programDescription);
    dest.writeString(programLongDescription);
    dest.writeString(programPosterArtUri);
    dest.writeString(programThumbnailUri);
    dest.writeInt(state);
    dest.writeInt(scheduleType);
    dest.writeLong(seriesRecordingId);
    dest.writeValue(recordedProgramId);
    dest.writeValue(failedReason);
  }
}
