package com.obteria.amw.subtitles;

/**
 * A line of a teletext subtitle page, with a foreground and a background colour code per letter.
 * Colour codes: 0 black, 1 red, 2 green, 3 yellow, 4 blue, 5 magenta, 6 cyan, 7 white,
 * 8 transparent, 9 half transparent white.
 */
public interface TextualTeletextSubtitleLine {

    /**
     * @param index index of a letter
     * @return the background colour code of the letter
     */
    int getBackgroundColorAt(int index);

    /**
     * @param index index of a letter
     * @return the foreground colour code of the letter
     */
    int getForegroundColorAt(int index);

    /**
     * @return the number of screen lines the line takes.
     */
    int getHeightInScreenLines();

    /**
     * @return the number of letters of the line.
     */
    int getNbLetters();

    /**
     * @return the text of the line.
     */
    String getText();

    /**
     * @return the column of the line.
     */
    int getX();

    /**
     * @return the row of the line.
     */
    int getY();
}
