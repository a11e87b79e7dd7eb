/*
 * Builds a ready-made error dialog about missing permissions. The constructor sets the title, the
 * message and two buttons from string resources. Each button first dismisses the dialog and then
 * passes the click on to a listener the caller supplied, if one is set. The listener fields are
 * read only when a button is clicked, so setPositiveListener and setNegativeListener can be called
 * after construction. If a listener is null, that button just closes the dialog.
 */
package com.norretro.wi_filemanager.AlertDialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.norretro.wi_filemanager.R;

public class PermissionsAlertDialogBuilder extends AlertDialog.Builder {

    private Activity activity;
    private DialogInterface.OnClickListener positiveListener;
    /**
     * Both listeners start as null, and the button wrappers check for null before passing a click
     * on.
     */
    private DialogInterface.OnClickListener negativeListener;
    public PermissionsAlertDialogBuilder(Activity activity) {
        super(activity);
        this.activity = activity;
        this.setTitle(this.getContext().getResources().getString(R.string.error));
        this.setMessage(this.getContext().getResources().getString(R.string.perm_error_str));
        this.setNegativeButton(this.getContext().getResources().getString(R.string.bye), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                // The dialog is dismissed even when no listener is set, and the listener gets the
                // same dialog and button index the wrapper received.
                if(PermissionsAlertDialogBuilder.this.negativeListener != null)
                    PermissionsAlertDialogBuilder.this.negativeListener.onClick(dialogInterface, i);
            }
        });
        this.setPositiveButton(this.getContext().getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                if(PermissionsAlertDialogBuilder.this.positiveListener != null)
                    PermissionsAlertDialogBuilder.this.positiveListener.onClick(dialogInterface, i);
            }
        });
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }
}
