/*
 * Accepts connections on port 8080 and runs an HTTPSession for each on its own thread while
 * running is true.
 */
package com.norretro.wi_filemanager.ServerClasses;

import java.io.IOException;
import java.net.ServerSocket;

public class HTTPServer extends ServerBase {
    @Override
    protected void Run() throws IOException {
        listener = new ServerSocket(8080);
        HTTPSession session;

        while (running) {
            session = new HTTPSession(listener.accept(),stateListener);
            (new Thread(session)).start();
        }
    }
}
