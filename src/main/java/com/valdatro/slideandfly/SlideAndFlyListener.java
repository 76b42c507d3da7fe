package com.valdatro.slideandfly;

import android.app.Activity;

import app.core.GameStateListener;

import dk.lantevik.opengl.GamePhase;

/**
 * Both callbacks only read the phase ordinal and have no effect; the activity argument is ignored.
 */
public final class SlideAndFlyListener implements GameStateListener {
    public SlideAndFlyListener(Activity activity) {        
    }

    @Override
    public final void onStateEnter(GamePhase state) {
        state.ordinal();
    }

    @Override
    public final void onStateExit(GamePhase state) {
        state.ordinal();
    }
}
