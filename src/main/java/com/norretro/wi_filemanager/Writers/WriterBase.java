package com.norretro.wi_filemanager.Writers;

import com.norretro.wi_filemanager.ServerClasses.UserSession;

/**
 * This class is a base class for writing a message.
 */
public abstract class WriterBase {
    private UserSession session;

    public WriterBase(UserSession session) {
        this.session = session;
    }

    public UserSession getSession(){
        return session;
    }

    /**
     * Subclasses decide where the text goes and report failures through the session.
     */
    public abstract void Write(String msg);
}
