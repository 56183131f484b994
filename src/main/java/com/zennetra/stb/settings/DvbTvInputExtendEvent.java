/*
 * Declares string constants naming DVB extend events and their bundle keys, covering audio
 * description, present and following EPG and resource requests, plus a single handler method.
 * processExtendEvent takes a Context and a Bundle and returns the implementer's chosen type T.
 */
package com.zennetra.stb.settings;

import android.content.Context;
import android.os.Bundle;

public interface DvbTvInputExtendEvent<T> {
    String DVB_GET_AUDIO_DESCRIPTION_KEY = "get_audio_description";
    String DVB_SET_AUDIO_DESCRIPTION_KEY = "set_audio_description";
    String DVB_EPG_PF_BUNDLE_KEY = "DVB_EPG_PF";
    String DVB_EXTEND_EVENT_EPG_PRESENT = "DVB_EXTEND_EVENT_EPG_PRESENT";
    String DVB_EXTEND_EVENT_EPG_FOLLOW = "DVB_EXTEND_EVENT_EPG_FOLLOW";
    String DVB_RESOURCE_REQUEST_BUNDLE_KEY = "RESOURCE_REQUEST";
    String DVB_EXTEND_EVENT_RESOURCE_REQUEST_PREPARE = "DVB_EXTEND_EVENT_RESOURCE_REQUEST_PREPARE";
    String DVB_EXTEND_EVENT_RESOURCE_REQUEST_IMMEDIATELY = "DVB_EXTEND_EVENT_RESOURCE_REQUEST_IMMEDIATELY";

    T processExtendEvent(Context context, Bundle bundle);
}
