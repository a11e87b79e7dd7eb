/*
 * Accepts console connections on port 9090 for as long as running stays true. It starts a
 * UserSession thread for each connection and keeps it in sessions, so ServerBase.setRunning(false)
 * can close it.
 */
package com.norretro.wi_filemanager.ServerClasses;

import android.content.res.Resources;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;

public class ConsoleServer extends ServerBase{

    private Resources resources;

    public ConsoleServer(Resources resources) {
        this.resources = resources;
    }

    @Override
    protected void Run() throws IOException {
            sessions = new ArrayList<>();
            running = false;
            UserSession session;

            listener = new ServerSocket(9090);

            running = true;

            try {
                while (running) {
                    session = new UserSession(listener.accept(), stateListener, resources);
                    session.start();

                    sessions.add(session);
                }
            } finally {
                // Runs whether the loop ends or accept throws, so the port is released.
                listener.close();
            }
        }
}
