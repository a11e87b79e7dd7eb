/*
 * Base for handlers that hold the main activity and adjust its views for one app state when
 * HandleAppState is called.
 */
package com.norretro.wi_filemanager.Handlers;

import com.norretro.wi_filemanager.MainActivity;

public abstract class AppHandlerBase {

    private MainActivity activity;

    public AppHandlerBase(MainActivity activity)
    {
        this.activity = activity;
    }

    public MainActivity getActivity()
    {
        return activity;
    }

    public abstract void HandleAppState();

}
