/*
 * Models a standing request to record a series, matched by seriesId and optionally limited to one
 * channel and to episodes from a given season and episode onward. SeriesRecordingBuilder holds
 * defaults: a mid-range priority, -1 as start season and episode, channel option 0 and state 0. It
 * is filled from a ChannelProgram or copied from an existing series, and build() yields the
 * instance. matchesProgram then decides whether a given Program belongs to that series. Instances
 * are mutable, compared on every field, and parcelled with a read order matching the write order.
 */
package com.zennetra.tv.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Data model for scheduling a TV show to be recorded
 * on a specific channel, or all channels.
 */
public class SeriesRecording implements Parcelable {
  /**
   * Puts higher priority first, then higher id first: priorities 9 and 5 order 9 first, and equal
   * priorities with ids 3 and 7 order 7 first. When priorities tie, id is unboxed, so a null id
   * throws NullPointerException.
   */
  public static final Comparator<SeriesRecording> BY_PRIORITY_DESC =
      (lhs, rhs) -> {
    int res = Long.compare(rhs.priority, lhs.priority);
    return res != 0
               ? res
               : Long.compare(rhs.id, lhs.id);
  };
  /**
   * Ascending by id; a null id throws NullPointerException on unboxing.
   */
  public static final Comparator<SeriesRecording> BY_ID =
      (lhs, rhs) -> Long.compare(lhs.id, rhs.id);

  public static final Creator<SeriesRecording> CREATOR = new Creator<SeriesRecording>() {
    @Override
    public SeriesRecording createFromParcel(Parcel in) {
      return new SeriesRecording(in);
    }

    @Override
    public SeriesRecording[] newArray(int size) {
      return new SeriesRecording[size];
    }
  };

  /**
   * Nullable: the no-argument constructor leaves it null, while the builder path always supplies a
   * value.
   */
  public Long id;
  public long priority;
  public String title;
  public String description;
  public String longDescription;
  public String inputId;
  public long channelId;
  public String seriesId;
  /**
   * -1 means no lower bound in matchesProgramWithOption; startFromEpisode is consulted only when
   * the program's season equals startFromSeason.
   */
  public int startFromSeason;
  public int startFromEpisode;
  /**
   * In matchesProgramWithOption, 0 requires the program to be on channelId, and any other value
   * accepts any channel.
   */
  public int channelOption;
  public List<Integer> canonicalGenreIds;
  public String posterUri;
  public String photoUri;
  public int state;

  public SeriesRecording(){}

  /**
   * Called only by build(); the long id autoboxes, so built series always have a non-null id, 0 by
   * default.
   */
  private SeriesRecording(long id, long priority, String title, String description,
      String longDescription, String inputId, long channelId, String seriesId,
      int startFromSeason, int startFromEpisode, int channelOption,
      List<Integer> canonicalGenreIds, String posterUri, String photoUri,
      int state) {
    this.id = id;
    this.priority = priority;
    this.title = title;
    this.description = description;
    this.longDescription = longDescription;
    this.inputId = inputId;
    this.channelId = channelId;
    this.seriesId = seriesId;
    this.startFromSeason = startFromSeason;
    this.startFromEpisode = startFromEpisode;
    this.channelOption = channelOption;
    this.canonicalGenreIds = canonicalGenreIds;
    this.posterUri = posterUri;
    this.photoUri = photoUri;
    this.state = state;
  }

  public SeriesRecording(Long id, long priority, String title, String description,
      String longDescription, String inputId, long channelId, String seriesId,
      int startFromSeason, int startFromEpisode, int channelOption,
      List<Integer> canonicalGenreIds, String posterUri, String photoUri,
      int state) {
    this.id = id;
    this.priority = priority;
    this.title = title;
    this.description = description;
    this.longDescription = longDescription;
    this.inputId = inputId;
    this.channelId = channelId;
    this.seriesId = seriesId;
    this.startFromSeason = startFromSeason;
    this.startFromEpisode = startFromEpisode;
    this.channelOption = channelOption;
    this.canonicalGenreIds = canonicalGenreIds;
    this.posterUri = posterUri;
    this.photoUri = photoUri;
    this.state = state;
  }

  public static final class SeriesRecordingBuilder {
    public long id = 0L;
    /**
     * Long.MAX_VALUE >> 1 is 4611686018427387903, so a new series sits in the middle of the long
     * range that BY_PRIORITY_DESC sorts on.
     */
    public long priority = Long.MAX_VALUE >> 1;
    public String title;
    public String description;
    public String longDescription;
    String inputId;
    public long channelId;
    String seriesId;
    /**
     * Both -1 by default, so a series made without setting them matches every season and episode.
     */
    int startFromSeason = -1;
    int startFromEpisode = -1;
    public int channelOption = 0;
    public List<Integer> canonicalGenreIds;
    public String posterUri;
    public String photoUri;
    public int state = 0;

    public final SeriesRecording build() {
      return new SeriesRecording(
          id, priority, title, description, longDescription, inputId,
          channelId, seriesId, startFromSeason, startFromEpisode,
          channelOption, canonicalGenreIds, posterUri, photoUri, state);
    }
  }

  /**
   * Unboxes id into the builder's long, so a series with a null id throws NullPointerException.
   * The genre list is shared by reference, not copied, so changing it through the builder also
   * changes the original.
   */
  public static SeriesRecordingBuilder toBuilder(
      SeriesRecording seriesRecording) {
    SeriesRecordingBuilder builder = new SeriesRecordingBuilder();
    builder.id = seriesRecording.id;
    builder.priority = seriesRecording.priority;
    builder.title = seriesRecording.title;
    builder.description = seriesRecording.description;
    builder.longDescription = seriesRecording.longDescription;
    builder.inputId = seriesRecording.inputId;
    builder.channelId = seriesRecording.channelId;
    builder.seriesId = seriesRecording.seriesId;
    builder.startFromSeason = seriesRecording.startFromSeason;
    builder.startFromEpisode = seriesRecording.startFromEpisode;
    builder.channelOption = seriesRecording.channelOption;
    builder.canonicalGenreIds = seriesRecording.canonicalGenreIds;
    builder.posterUri = seriesRecording.posterUri;
    builder.photoUri = seriesRecording.photoUri;
    builder.state = seriesRecording.state;
    return builder;
  }


  /**
   * Boxes the program's genre ids into a new list, empty when the program has none. Priority,
   * channelOption, start season, start episode and state keep the builder defaults. A series built
   * straight from this builder therefore matches only the program's channel, from any episode.
   */
  public static SeriesRecordingBuilder fromChannelProgram(
      String inputId, ChannelProgram program) {
    int[] genreIds = program.getCanonicalGenreIds();
    List<Integer> canonicalGenreIds = new ArrayList<>();
    if (genreIds != null) {
      for (int genreId : genreIds) {
        canonicalGenreIds.add(genreId);
      }
    }
    SeriesRecordingBuilder builder= new SeriesRecordingBuilder();
    builder.inputId = inputId;
    builder.seriesId = program.getSeriesId();
    builder.channelId = program.getChannelId();
    builder.title = program.getTitle();
    builder.description = program.getDescription();
    builder.longDescription = program.getLongDescription();
    builder.canonicalGenreIds = canonicalGenreIds;
    builder.posterUri = program.getPosterUri();
    builder.photoUri = program.getPhotoUri();
    return builder;
  }

  public static SeriesRecording[] toArray(Collection<SeriesRecording> recordings) {
    return recordings.toArray(new SeriesRecording[recordings.size()]);
  }

  public final boolean isActive() {
    return state == 1;
  }

  /**
   * Uses this series' own channelOption field.
   */
  public final boolean matchesProgram(Program program) {
    return matchesProgramWithOption(program, channelOption);
  }

  /**
   * The channelOption argument, not the field, decides whether the channel must match.
   * this.seriesId must be non-null or equals throws. Missing or non-numeric season and episode
   * numbers count as matches. With start season 3, episode 5: S4E1 matches, S2E9 fails, S3E4
   * fails, S3E5 matches, and a season-3 program with episode "special" matches.
   */
  public final boolean matchesProgramWithOption(Program program, int channelOption) {
    String seriesId = program.seriesId;
    long channelId = program.channelId;
    String season = program.seasonNumber;
    String episode = program.episodeNumber;
    if (this.seriesId.equals(seriesId)
        && (channelOption != 0
                || this.channelId == channelId)) {
      if (this.startFromSeason == -1
              || TextUtils.isEmpty(season)) {
        return true;
      } else {
        int programSeason;
        try {
          programSeason = Integer.valueOf(season);
        } catch (NumberFormatException e) {
          return true;
        }
        // A later season passes whatever its episode number; an earlier one fails. Only an equal
        // season goes on to the episode check.
        if (programSeason > this.startFromSeason) {
          return true;
        } else if (programSeason < this.startFromSeason) {
          return false;
        } else if (this.startFromEpisode == -1
                       || TextUtils.isEmpty(episode)) {
          return true;
        } else {
          int programEpisode;
          try {
            programEpisode = Integer.valueOf(episode);
          } catch (NumberFormatException e) {
            return true;
          }
          // Inclusive, so the start episode itself is recorded.
          return programEpisode >= this.startFromEpisode;
        }
      }
    } else {
      return false;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Compares every field, including the genre list by its elements, so edits to that shared list
   * change equality.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) { return false; }
    SeriesRecording that = (SeriesRecording) o;
    return priority == that.priority &&
               channelId == that.channelId &&
               startFromSeason == that.startFromSeason &&
               startFromEpisode == that.startFromEpisode &&
               channelOption == that.channelOption &&
               state == that.state &&
               Objects.equals(id, that.id) &&
               Objects.equals(title, that.title) &&
               Objects.equals(description, that.description) &&
               Objects.equals(longDescription, that.longDescription) &&
               Objects.equals(inputId, that.inputId) &&
               Objects.equals(seriesId, that.seriesId) &&
               Objects.equals(canonicalGenreIds, that.canonicalGenreIds) &&
               Objects.equals(posterUri, that.posterUri) &&
               Objects.equals(photoUri, that.photoUri);
  }

  /**
   * Hashes the same fields as equals; mutating a series held in a hash-based collection makes it
   * unfindable there.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, priority, title, description, longDescription,
        inputId, channelId, seriesId, startFromSeason, startFromEpisode,
        channelOption, canonicalGenreIds, posterUri, photoUri,state);
  }

  @Override
  public String toString() {
    return "SeriesRecording{" +
        "id=" + id +
        ", priority=" + priority +
        ", title='" + title + '\'' +
        ", description='" + description + '\'' +
        ", longDescription='" + longDescription + '\'' +
        ", inputId='" + inputId + '\'' +
        ", channelId=" + channelId +
        ", seriesId='" + seriesId + '\'' +
        ", startFromSeason=" + startFromSeason +
        ", startFromEpisode=" + startFromEpisode +
        ", channelOption=" + channelOption +
        ", canonicalGenreIds=" + canonicalGenreIds +
        ", posterUri='" + posterUri + '\'' +
        ", photoUri='" + photoUri + '\'' +
        ", state=" + state +
        '}';
  }

  /**
   * Reads in writeToParcel's order and gives readList a fresh list to fill, so the restored genre
   * list is never null even if the original was.
   */
  protected SeriesRecording(Parcel in) {
    id = (Long) in.readValue(Long.class.getClassLoader());
    priority = in.readLong();
    title = in.readString();
    description = in.readString();
    longDescription = in.readString();
    inputId = in.readString();
    channelId = in.readLong();
    seriesId = in.readString();
    startFromSeason = in.readInt();
    startFromEpisode = in.readInt();
    channelOption = in.readInt();
    canonicalGenreIds = new ArrayList<Integer>();
    in.readList(canonicalGenreIds, Integer.class.getClassLoader());
    posterUri = in.readString();
    photoUri = in.readString();
    state = in.readInt();
  }

  /**
   * A field added here must be read at the same position in the Parcel constructor, or every later
   * field is read out of alignment.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(id);
    dest.writeLong(priority);
    dest.writeString(title);
    dest.writeString(description);
    dest.writeString(longDescription);
    dest.writeString(inputId);
    dest.writeLong(channelId);
    dest.writeString(seriesId);
    dest.writeInt(startFromSeason);
    dest.writeInt(startFromEpisode);
    dest.writeInt(channelOption);
    dest.writeList(canonicalGenreIds);
    dest.writeString(posterUri);
    dest.writeString(photoUri);
    dest.writeInt(state);
  }
}
