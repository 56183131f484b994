package com.zennetra.tv.dvr.ui.playback;

import android.app.Activity;
import android.media.tv.TvView;
import android.os.Bundle;

import com.zennetra.tv.R;

/**
 * Plays a recorded program: the intent's data is its TvContract recorded-program URI, the extra
 * "input_id" the TV input that recorded it.
 */
public class DvrPlaybackActivity extends Activity {
    public static final String EXTRA_INPUT_ID = "input_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvr_playback);
        DvrPlaybackOverlayFragment overlay = (DvrPlaybackOverlayFragment) getFragmentManager()
                .findFragmentById(R.id.dvr_playback_controls_fragment);
        overlay.play((TvView) findViewById(R.id.dvr_tv_view), getIntent().getStringExtra(EXTRA_INPUT_ID),
                getIntent().getData());
    }
}
