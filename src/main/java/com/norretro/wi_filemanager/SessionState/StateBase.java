package com.norretro.wi_filemanager.SessionState;

import com.norretro.wi_filemanager.ServerClasses.UserSession;

/**
 * This class handles a session state.
 * Different states of the control socket
 * are handled in different classes.
 */
public abstract class StateBase {

    /**
     * The session this state reads from and replies to.
     */
    private UserSession session;

    public StateBase(UserSession session){
        this.session=session;
    }

    /**
     * Interprets one client message while this state is active.
     */
    public abstract void HandleMessage(String msg);

    public UserSession getSession() {
        return session;
    }
}
