/*
 * Converts textual teletext subtitle pages into Android styled text. Each line's letters are
 * grouped into runs of identical foreground and background codes, and each run gets its own color
 * spans. A page's converted lines are then joined with newlines.
 */
package com.zennetra.tv.obteria.subtitles;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.obteria.amw.subtitles.TextualTeletextSubtitleLine;
import com.obteria.amw.subtitles.TextualTeletextSubtitlePage;

final public class TeletextSubtitlesRenderer {
	
	/**
	 * colorNames and colorValues share indices, so a teletext color code indexes both; index 8 is
	 * transparent and index 9 is white at half opacity.
	 */
	public static final String [] colorNames = {"black", "red", "green", "yellow", "blue", "magenta", "cyan", "white", "transparent", "rgba(255,255,255,0.5)" };
	public static final int [] colorValues = {   Color.BLACK, 
												 Color.RED, 
												 Color.GREEN, 
												 Color.YELLOW, 
												 Color.BLUE, 
												 Color.MAGENTA, 
												 Color.CYAN, 
												 Color.WHITE, 
												 Color.TRANSPARENT, 
												 Color.argb(0.50f, 1f, 1f, 1f) };

    /**
     * Builds one line's styled text and returns null for a null line. A verbose log records the
     * letter count, then each run as foreground,background:start,end.
     */
    private static Spannable lineToSpannable(TextualTeletextSubtitleLine line)
    {
    	if (null == line)
    	{
    		return null;
    	}
        StringBuffer formatDebug = new StringBuffer();
        SpannableStringBuilder result = new SpannableStringBuilder();
    	result.append(line.getText());

    	// search for same attributes and join them
    	int nbLetters = line.getNbLetters();
    	// bc and fc start at -1 to mean that no run is open yet, so the first letter opens the
    	// first run at index 0.
    	int start=-1;
    	int bc=-1, fc=-1;
        formatDebug.append(nbLetters);
    	for(int i=0; i<nbLetters; i++)
        {
            if (bc==-1 && fc == -1)
            {
                bc = line.getBackgroundColorAt(i);
                fc = line.getForegroundColorAt(i);
                start = 0;
                formatDebug.append(" - ");
                formatDebug.append(fc);
                formatDebug.append(",");
                formatDebug.append(bc);
            }
            else if (bc != line.getBackgroundColorAt(i) || fc != line.getForegroundColorAt(i))
    		{
                formatDebug.append(":");
                formatDebug.append(start);
                formatDebug.append(",");
                formatDebug.append(i);
                if (fc >= 0 && fc < colorValues.length) {
                    result.setSpan(new ForegroundColorSpan(colorValues[fc]), start, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Every run gets the half-opacity white at index 9 as its background, whatever bc
                // holds.
                result.setSpan(new BackgroundColorSpan(colorValues[9]), start, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                bc = line.getBackgroundColorAt(i);
                fc = line.getForegroundColorAt(i);
                start = i;
                formatDebug.append(" - ");
                formatDebug.append(fc);
                formatDebug.append(",");
                formatDebug.append(bc);
    		}
    	}
    	// The loop closes a run only when a code changes, so the last run is closed here at the
    	// letter count; a line with no letters gets no spans.
    	if (line.getNbLetters() != 0)	// span remaining on same attributes
    	{
            formatDebug.append(":");
            formatDebug.append(start);
            formatDebug.append(",");
            formatDebug.append(nbLetters);
            // only valid foreground colors get a span
            if (fc >= 0 && fc < colorValues.length) {
                result.setSpan(new ForegroundColorSpan(colorValues[fc]), start, nbLetters, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            result.setSpan(new BackgroundColorSpan(colorValues[9]), start, nbLetters, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}
        Log.v("TeletextSubtitlesRenderer", line.getText() + ": " + formatDebug.toString());
    	return result;
    }
    
    /**
     * Returns null for a null page or a null line array; lines are separated by '\n', with none
     * after the last line.
     */
    public static Spannable pageToSpannable(TextualTeletextSubtitlePage page){
    	if (null == page)
    	{
    		return null;
    	}
    	TextualTeletextSubtitleLine [] lines = page.getLines();
    	if (lines == null)
    	{
    		return null;
    	}
    	SpannableStringBuilder sb = new SpannableStringBuilder();
    	for(int i=0; i<lines.length; i++)
    	{
    		sb.append(lineToSpannable(lines[i]));
    		if (i+1 < lines.length)
    		{
    			sb.append('\n');
    		}
    	}
    	return sb;
    }
}
