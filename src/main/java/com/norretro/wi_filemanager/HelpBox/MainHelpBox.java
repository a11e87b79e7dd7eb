/*
 * Help box shown when the servers start, built with InfoAlertDialogBuilder and stored under the
 * preference key "main_h".
 */
package com.norretro.wi_filemanager.HelpBox;

import android.content.Context;

import com.norretro.wi_filemanager.AlertDialogs.InfoAlertDialogBuilder;

public class MainHelpBox extends HelpBoxManager{

    public MainHelpBox(Context context)
    {
        super(context, new InfoAlertDialogBuilder(context), "main_h");
    }
}
