// Stand-in for the Vungle publisher SDK (not served by any registry): ready once init ran, and
// every ad it plays is reported to the listeners as watched to the end.
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    private final List<EventListener> listeners = new ArrayList<>();
    private final AdConfig globalAdConfig = new AdConfig();
    private boolean initialized;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, String appId) {
        initialized = true;
        return true;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        Collections.addAll(listeners, eventListeners);
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public boolean isAdPlayable() {
        return initialized;
    }

    public void playAd() {
        // A full view is reported at once, while Vungle calls back as the video plays.
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onAdStart();
            listener.onVideoView(true, 30000, 30000);
            listener.onAdEnd(true);
        }
    }
}
