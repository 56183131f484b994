/*
 * Holds one channel's user customization: its id, index, browsable and favorite flags, and
 * optional custom number and name. UiSettings.saveChannels writes lists of these through
 * CustomizeChannelDao. ChannelDataAdapter reads the custom number and name and writes browsable.
 * All fields are public and mutable, and equality and hashing cover all six of them. Changing a
 * field of an instance held in a HashSet, or used as a HashMap key, therefore makes it unfindable
 * there.
 */
package com.zennetra.tv.data;

import java.util.Objects;

public class CustomizeChannel {
    /**
     * Boxed, so it may be null; equals treats two null ids as equal through Objects.equals.
     */
    public Long id;
    public int index;
    public boolean browsable;
    public boolean favorite;
    public String customizeNumber;
    public String customizeName;

    /**
     * Its constructor is private, so within the shown code only create makes one, and index always
     * starts at 0.
     */
    public static final class CustomizeChannelBuilder {
        Long id;
        int index;
        boolean browsable;
        boolean favorite;
        String customizeNumber;
        String customizeName;

        private CustomizeChannelBuilder(long id, boolean browsable, boolean favorite, String customizeNumber, String customizeName) {
            this.id = id;
            this.index = 0;
            this.browsable = browsable;
            this.favorite = favorite;
            this.customizeNumber = customizeNumber;
            this.customizeName = customizeName;
        }
    }

    /**
     * Leaves id and both strings null, index 0 and both flags false.
     */
    public CustomizeChannel() {
    }

    private CustomizeChannel(CustomizeChannelBuilder builder) {
        this.id = builder.id;
        this.index = builder.index;
        this.browsable = builder.browsable;
        this.favorite = builder.favorite;
        this.customizeNumber = builder.customizeNumber;
        this.customizeName = builder.customizeName;
    }

    public CustomizeChannel(Long id, int index, boolean browsable, boolean favorite, String customizeNumber, String customizeName) {
        this.id = id;
        this.index = index;
        this.browsable = browsable;
        this.favorite = favorite;
        this.customizeNumber = customizeNumber;
        this.customizeName = customizeName;
    }

    /**
     * Arguments reach the builder in order, so the third argument is stored as favorite.
     */
    public static CustomizeChannelBuilder create(long id, boolean browsable, boolean deleted, String number, String name) {
        return new CustomizeChannelBuilder(id, browsable, deleted, number, name);
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means a subclass instance never equals a plain CustomizeChannel,
        // even when all fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CustomizeChannel that = (CustomizeChannel) o;
        if (this.index == that.index && this.browsable == that.browsable && this.favorite == that.favorite && Objects.equals(this.id, that.id) && Objects.equals(this.customizeNumber, that.customizeNumber) && Objects.equals(this.customizeName, that.customizeName)) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal objects always hash alike.
        return Objects.hash(this.id, Integer.valueOf(this.index), Boolean.valueOf(this.browsable), Boolean.valueOf(this.favorite), this.customizeNumber, this.customizeName);
    }

    @Override // java.lang.Object
    public String toString() {
        return "CustomizeChannel{id=" + this.id + ", index=" + this.index + ", browsable=" + this.browsable + ", favorite=" + this.favorite + ", customizeNumber='" + this.customizeNumber + "', customizeName='" + this.customizeName + "'}";
    }
}
