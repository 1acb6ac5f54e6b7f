/*
 * Carries one screen-on flag; the field is public, so it can be read or changed directly as well
 * as through the accessors.
 */
package com.braravel.feige.ui.home.event;

public class ScreenObserverEvent {
    public boolean isScreenOn;

    public ScreenObserverEvent(boolean isScreenOn) {
        this.isScreenOn = isScreenOn;
    }

    public boolean isScreenOn() {
        return isScreenOn;
    }

    public void setScreenOn(boolean screenOn) {
        isScreenOn = screenOn;
    }
}
