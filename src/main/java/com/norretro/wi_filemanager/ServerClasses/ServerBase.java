/*
 * Gives each server a thread lifecycle: run calls the subclass's Run and prints any IOException,
 * and setRunning(true) starts the thread. setRunning(false) closes the listening socket and every
 * tracked session. Closing the socket makes a blocked accept throw, which ends a subclass's accept
 * loop. Subclasses report connection events through ConnectionStateListener.
 */
package com.norretro.wi_filemanager.ServerClasses;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;

public abstract class ServerBase extends Thread {

    protected ConnectionStateListener stateListener;
    protected ArrayList<Session> sessions;

    protected ServerSocket listener;
    /**
     * volatile so that a stop set from another thread is seen by the accept loop.
     */
    protected volatile boolean running;

    public void setStateListener(ConnectionStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void run() {
        try {
            Run();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void setRunning(boolean running) {
        this.running = running;
        if(!running){
            try {
                listener.close();

                if (sessions != null)
                    for (Session session : sessions)
                        session.close();
            }
            catch (IOException e){
                e.printStackTrace();
            }
        }
        else
            this.start();
    }

    public synchronized boolean isRunning() {
        return running;
    }

    protected abstract void Run() throws IOException;

    public interface ConnectionStateListener{
        void OnNewSessionRequest(String password);
        void OnNewSessionInitialized();
        void OnSessionEnded();
    }
}
