package com.norretro.wi_filemanager.Writers;

import com.norretro.wi_filemanager.ServerClasses.UserSession;

/**
 * This class pipes the stream of characters
 * to the clients terminal.
 */
public class StreamWriter extends WriterBase {

    public StreamWriter(UserSession session) {
        super(session);
    }

    @Override
    public void Write(String msg) {
        // Empty messages are dropped entirely.
        if(msg.length()==0) return;
        // Ensures each message ends with a newline so terminal output stays line-based.
        if(!msg.endsWith("\n")) {
            getSession().sendMessage(msg.concat("\n"));
        }
        else {
            getSession().sendMessage(msg);
        }
    }
}
