package com.norretro.wi_filemanager.AlertDialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.norretro.wi_filemanager.R;

/**
 * Help dialog of the session view: how to connect from a computer.
 */
public class InfoAlertDialogBuilder extends AlertDialog.Builder {

    public InfoAlertDialogBuilder(Context context) {
        super(context);
        this.setTitle(this.getContext().getResources().getString(R.string.info_title));
        this.setMessage(this.getContext().getResources().getString(R.string.info_msg));
    }
}
