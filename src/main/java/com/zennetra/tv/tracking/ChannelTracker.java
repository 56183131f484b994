package com.zennetra.tv.tracking;

/**
 * Usage tracking of the app (what is watched and which screens open). Panels and dialogs hold it
 * while attached; no event is recorded in this build.
 */
public final class ChannelTracker {
}
