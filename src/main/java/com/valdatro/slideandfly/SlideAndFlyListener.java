/*
 * Game state listener handed to the surface controller; the constructor keeps nothing, and both
 * callbacks only read the state's ordinal, doing nothing else.
 */
package com.valdatro.slideandfly;

import android.app.Activity;

import app.core.GameStateListener;

import dk.lantevik.opengl.RenderMode;

public final class SlideAndFlyListener implements GameStateListener {
    public SlideAndFlyListener(Activity activity) {        
    }

    @Override
    public final void onStateEnter(RenderMode state) {
        state.ordinal();
    }

    @Override
    public final void onStateExit(RenderMode state) {
        state.ordinal();
    }
}
