/*
 * Drives the main button once permissions are granted. It shows the session views, and each click
 * starts or stops a console server and an HTTP server together. Both servers report session events
 * through the ConnectionStateListener methods, which update the button's text and click listener
 * on the UI thread. While a session request is pending, the button is detached and shows the
 * password. It is reattached when the session starts or ends.
 */
package com.norretro.wi_filemanager.Handlers;

import android.view.View;

import com.norretro.wi_filemanager.HelpBox.HelpBoxManager;
import com.norretro.wi_filemanager.HelpBox.MainHelpBox;
import com.norretro.wi_filemanager.MainActivity;
import com.norretro.wi_filemanager.R;
import com.norretro.wi_filemanager.ServerClasses.ConsoleServer;
import com.norretro.wi_filemanager.ServerClasses.HTTPServer;
import com.norretro.wi_filemanager.ServerClasses.ServerBase;

public class ConnectionHandler extends AppHandlerBase implements  ServerBase.ConnectionStateListener{

    private ConsoleServer c_server;
    private HTTPServer h_server;
    private boolean show_h;

    private HelpBoxManager helpBox;

    private View.OnClickListener onMainBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(getActivity().getInterstitialAd().isLoaded()) {
                getActivity().getInterstitialAd().show();
                getActivity().createInterstitialAd();
            }
            StartStopServer();
        }
    };

    public ConnectionHandler(MainActivity activity)
    {
        super(activity);
        HandleAppState();
        initServer();
        helpBox = new MainHelpBox(activity);
        getActivity().getMainBtnView().setOnClickListener(onMainBtnClickListener);
    }

    /**
     * Each call builds new server instances and registers this handler as their state listener.
     * StartStopServer calls it again after a stop, so a later start uses fresh servers.
     */
    private void initServer(){
        h_server = new HTTPServer();
        c_server = new ConsoleServer(getActivity().getResources());
        c_server.setStateListener(this);
        h_server.setStateListener(this);
    }

    /**
     * True if either server runs, so the button keeps the stop text even if only one of them
     * started.
     */
    public boolean isRunning()
    {
        return c_server.isRunning() || h_server.isRunning();
    }

    @Override
    public void HandleAppState() {
        getActivity().getNavView().setVisibility(View.VISIBLE);
        getActivity().enableSessionView();
        getActivity().getStrPermissions().setVisibility(View.INVISIBLE);
    }

    /**
     * Toggles both servers, then reads their state back to pick the button text. On start, the
     * help alert appears unless the user chose not to see it again.
     */
    public void StartStopServer() {
        runStopServer();
        if(isRunning()) {
            helpBox.ShowAlert();
            getActivity().HideStartTxt();
            getActivity().setMainTxt(getActivity().getString(R.string.stop_txt));
        }
        else {
            getActivity().setMainTxt(getActivity().getString(R.string.start_txt));
            initServer();
        }
    }

    /**
     * Flips each server's flag on its own, based on that server's current state.
     */
    private void runStopServer() {
        c_server.setRunning(!c_server.isRunning());
        h_server.setRunning(!h_server.isRunning());
    }


    @Override
    public void OnNewSessionInitialized() {
        // The view updates go through runOnUiThread so they run on the main thread, whichever
        // thread raised the event.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getActivity().getMainBtnView().setOnClickListener(onMainBtnClickListener);
                getActivity().setMainTxt(getActivity().getString(R.string.stop_txt));
            }
        });
    }

    @Override
    public void OnSessionEnded() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getActivity().getMainBtnView().setOnClickListener(onMainBtnClickListener);
                if(isRunning())
                    getActivity().setMainTxt(getActivity().getString(R.string.stop_txt));
                else
                    getActivity().setMainTxt(getActivity().getString(R.string.start_txt));
            }
        });
    }


    @Override
    public void OnNewSessionRequest(final String password) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getActivity().getInterstitialAd().isLoaded()) {
                    getActivity().getInterstitialAd().show();
                    getActivity().createInterstitialAd();
                }
                // Clearing the listener stops the button from toggling the servers while the
                // password for the pending session is shown.
                getActivity().getMainBtnView().setOnClickListener(null);
                getActivity().setMainTxt(password);
            }
        });
    }
}
