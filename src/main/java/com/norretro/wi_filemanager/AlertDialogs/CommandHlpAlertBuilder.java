/*
 * Builds the commands view's help dialog with its title and message taken from the string
 * resources; adding buttons and showing it are left to the caller.
 */
package com.norretro.wi_filemanager.AlertDialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.norretro.wi_filemanager.R;

/**
 * Help dialog of the commands view: what the list shows.
 */
public class CommandHlpAlertBuilder extends AlertDialog.Builder {

    public CommandHlpAlertBuilder(Context context) {
        super(context);
        this.setTitle(this.getContext().getResources().getString(R.string.cmd_help_title));
        this.setMessage(this.getContext().getResources().getString(R.string.cmd_help_msg));
    }
}
