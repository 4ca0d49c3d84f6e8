// Stand-in for the Vungle publisher SDK (not served by any registry): ad settings, accepted and
// not used.
package com.vungle.publisher;

public class AdConfig {
    public void setSoundEnabled(boolean soundEnabled) {
    }

    public void setOrientation(Orientation orientation) {
    }
}
