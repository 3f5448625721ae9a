/*
 * Tracks whether the embedded game is playing, paused or stopped, and drives the frame to match.
 * Each transition sets gameStatus, records the drawer action in DrawerMenuFragment.drawerStatus,
 * and adjusts the drawer lock and full-screen mode through FrameManager. It then informs the
 * game-status listener on GaldanoApiClient, if one is set. All state is static, and
 * FrameManager.createInstance and initMainViews must have run first, since
 * changeDrawerLockMode(int) and setFullScreen use the stored views.
 */
package com.galdano.sdk.managers;

import android.support.v4.widget.DrawerLayout;

import com.galdano.sdk.fragments.DrawerMenuFragment;

public class GameManager {

    /**
     * Read by FrameManager when the drawer closes, which restarts play only from PAUSED.
     */
    public static GameStatus gameStatus = GameStatus.STOPPED;

    public static void pauseGamePlay() {
        pauseGamePlay(DrawerMenuFragment.DrawerAction.NOTHING);
    }

    /**
     * The drawer is unlocked first. OPEN also opens it after the drawer delay, NOTHING repeats the
     * unlock, and any other action leaves it unlocked without moving it.
     */
    public static void pauseGamePlay(DrawerMenuFragment.DrawerAction drawerAction) {
        gameStatus = GameStatus.PAUSED;
        DrawerMenuFragment.drawerStatus = drawerAction;
        FrameManager.getInstance().changeDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        if (drawerAction == DrawerMenuFragment.DrawerAction.OPEN) {
            FrameManager.getInstance().changeDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, true, true);
        } else if (drawerAction == DrawerMenuFragment.DrawerAction.NOTHING) {
            FrameManager.getInstance().changeDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        FrameManager.getInstance().setFullScreen(false);
        if (GaldanoApiClient.getInstance().getOnGameStatusChangeListener() != null) {
            GaldanoApiClient.getInstance().getOnGameStatusChangeListener().gamePaused();
        }
    }

    public static void startGamePlay() {
        gameStatus = GameStatus.PLAYING;
        DrawerMenuFragment.drawerStatus = DrawerMenuFragment.DrawerAction.CLOSED_LOCKED;
        // Locking closed means the drawer cannot be swiped open during play.
        FrameManager.getInstance().changeDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        FrameManager.getInstance().setFullScreen(true);
        if (GaldanoApiClient.getInstance().getOnGameStatusChangeListener() != null) {
            GaldanoApiClient.getInstance().getOnGameStatusChangeListener().gameResumed();
        }
    }

    public static void stopGamePlay(FrameManager.ActiveFrame activeFrame) {
        stopGamePlay(activeFrame, DrawerMenuFragment.DrawerAction.NOTHING);
    }

    /**
     * OPEN and CLOSED unlock the drawer and move it, while OPEN_LOCKED and CLOSED_LOCKED lock it
     * in that position; all four act after the drawer delay. NOTHING unlocks at once, and any
     * other value leaves the lock mode as it was.
     */
    public static void stopGamePlay(FrameManager.ActiveFrame activeFrame, DrawerMenuFragment.DrawerAction drawerAction) {
        gameStatus = GameStatus.STOPPED;
        DrawerMenuFragment.drawerStatus = drawerAction;
        if (drawerAction == DrawerMenuFragment.DrawerAction.OPEN) {
            FrameManager.getInstance().changeDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, true, true);
        } else if (drawerAction == DrawerMenuFragment.DrawerAction.OPEN_LOCKED) {
            FrameManager.getInstance().changeDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, true, true);
        } else if (drawerAction == DrawerMenuFragment.DrawerAction.CLOSED) {
            FrameManager.getInstance().changeDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, false, true);
        } else if (drawerAction == DrawerMenuFragment.DrawerAction.CLOSED_LOCKED) {
            FrameManager.getInstance().changeDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, false, true);
        } else if (drawerAction == DrawerMenuFragment.DrawerAction.NOTHING) {
            FrameManager.getInstance().changeDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        FrameManager.getInstance().setFullScreen(false);
        // The frame switch and the full-screen exit happen at once, before any delayed drawer
        // change runs.
        FrameManager.getInstance().switchActiveFrame(activeFrame);
        if (GaldanoApiClient.getInstance().getOnGameStatusChangeListener() != null) {
            GaldanoApiClient.getInstance().getOnGameStatusChangeListener().gameStopped();
        }
    }

    public enum GameStatus {

        PLAYING, PAUSED, STOPPED;

    }
}
