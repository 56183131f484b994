package com.zennetra.tv.data;

/**
 * The program guide as the side panels hold it (MainActivity.programStore).
 */
public interface ProgramStore extends EpgRepository {
}
