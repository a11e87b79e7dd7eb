/*
 * Connects a console session to the command states. It registers itself as its own message
 * listener, so each received message goes to the current StateBase, which starts as
 * VerifyConnectionState and is swapped through setSessionState. Each connection also gets its own
 * FileSession in CurrentDir.
 */
package com.norretro.wi_filemanager.ServerClasses;

import android.content.res.Resources;

import com.norretro.wi_filemanager.FileSession;
import com.norretro.wi_filemanager.SessionState.StateBase;
import com.norretro.wi_filemanager.SessionState.VerifyConnectionState;

import java.net.Socket;

public class UserSession extends Session implements Session.SessionListener{

    public FileSession CurrentDir;
    private StateBase sessionState;

    public UserSession(Socket socket, ServerBase.ConnectionStateListener connectionStateListener, Resources resources) {
        super(socket,connectionStateListener,resources);
        setListener(this);

        sessionState = new VerifyConnectionState(this);

        CurrentDir = new FileSession();
    }

    @Override
    public void OnMessageReceived(String message) {
        sessionState.HandleMessage(message);
    }

    public void setSessionState(StateBase sessionState) {
        this.sessionState = sessionState;
    }

}
