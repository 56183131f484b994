package com.zennetra.tv.obteria.subtitles;

import android.graphics.Bitmap;
import android.media.tv.TvTrackInfo;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obteria.amw.IMWManager;
import com.obteria.amw.subtitles.DVBSubtitleEvent;
import com.obteria.amw.subtitles.DVBSubtitlesListener;
import com.obteria.amw.subtitles.DvbSubtitlesRenderer;
import com.obteria.amw.subtitles.SubtitlesManager;
import com.obteria.amw.subtitles.TeletextSubtitlesRenderer;
import com.obteria.amw.subtitles.TextualTeletextSubtitleEvent;
import com.obteria.amw.subtitles.TextualTeletextSubtitlesListener;
import com.zennetra.tv.common.TunableTvView;

/**
 * Shows the subtitles of the selected subtitle track over the TV view. While a track is selected it takes the
 * display of DVB and textual teletext subtitles over from the middleware: a DVB page is merged into one bitmap,
 * scaled to the view; a teletext page is shown as coloured text. A flush clears them.
 */
public final class SubtitlesOverlay implements DVBSubtitlesListener, TextualTeletextSubtitlesListener,
        TunableTvView.Listener {
    private final ImageView dvbView;
    private final TextView teletextView;
    /** The selected subtitle track, or null. */
    private String trackId;
    private boolean listening;

    public SubtitlesOverlay(ImageView dvbView, TextView teletextView) {
        this.dvbView = dvbView;
        this.teletextView = teletextView;
    }

    @Override
    public void onTrackSelected(int type, String trackId) {
        if (type == TvTrackInfo.TYPE_SUBTITLE) {
            this.trackId = trackId;
            update();
        }
    }

    /** The middleware is ready, again after a restart: its subtitles service is told anew. */
    public void onMiddlewareReady() {
        listening = false;
        update();
    }

    /** Hands the subtitles back to the middleware. */
    public void release() {
        trackId = null;
        update();
    }

    private void update() {
        if (!IMWManager.getInstance().isInitialized()) {
            return;
        }
        SubtitlesManager manager = SubtitlesManager.getInstance();
        if (trackId != null && !listening) {
            manager.setDVBSubtitlesListener(this);
            manager.setTextualTeletextSubtitlesListener(this);
            listening = true;
        } else if (trackId == null && listening) {
            manager.unsetDVBSubtitlesListener();
            manager.unsetTextualTeletextSubtitlesListener();
            listening = false;
            onDVBSubtitleFlushScreenEvent(null);
            onTextualTeletextSubtitleFlushScreenEvent(null);
        }
    }

    // The events come on the middleware's threads; the views are changed on the main thread.

    @Override
    public void onDVBSubtitleEvent(String trackId, DVBSubtitleEvent event) {
        Bitmap bitmap = DvbSubtitlesRenderer.mergeRegions(event).orElse(null);
        dvbView.post(() -> {
            if (bitmap != null && this.trackId != null) {
                dvbView.setImageBitmap(bitmap);
                dvbView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDVBSubtitleFlushScreenEvent(String trackId) {
        dvbView.post(() -> {
            dvbView.setVisibility(View.GONE);
            dvbView.setImageDrawable(null);
        });
    }

    @Override
    public void onTextualTeletextSubtitleEvent(String trackId, TextualTeletextSubtitleEvent event) {
        Spannable text = TeletextSubtitlesRenderer.buildStyledSubtitle(event.getPage());
        teletextView.post(() -> {
            if (text != null && this.trackId != null) {
                teletextView.setText(text);
                teletextView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onTextualTeletextSubtitleFlushScreenEvent(String trackId) {
        teletextView.post(() -> {
            teletextView.setVisibility(View.GONE);
            teletextView.setText(null);
        });
    }
}
