/*
 * Gates the app on storage and internet permissions. Each HandleAppState call checks them,
 * requests them once per round, and shows an explanation dialog if a later check still finds them
 * denied. Once all are granted, it replaces itself on the activity with a ConnectionHandler.
 */
package com.norretro.wi_filemanager.Handlers;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.norretro.wi_filemanager.AlertDialogs.PermissionsAlertDialogBuilder;
import com.norretro.wi_filemanager.MainActivity;

public class PermissionRequestHandler extends AppHandlerBase {

    private boolean requested = false;

    public PermissionRequestHandler(MainActivity activity)
    {
        super(activity);
    }


    @Override
    public void HandleAppState() {
        // On the first call requested is false, so a denial only triggers the request. On the next
        // call, with requested now true, a denial shows the dialog instead.
        if(!checkPermissions())
        {
            if(requested)
                DisplayPermissionNotGrantedNotifier();
        }
        else
        {
            getActivity().setHandler(new ConnectionHandler(getActivity()));
        }
        requested = true;
    }

    private boolean checkPermissions(){
        // Devices at API 22 or lower grant these permissions at install time, so no runtime check
        // is needed.
        if (Build.VERSION.SDK_INT<= Build.VERSION_CODES.LOLLIPOP_MR1)
            return true;
        else {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED|| ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED|| ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_DENIED) {
                // Asks only once per round, with the activity's request code.
                if(!requested)
                    getActivity().requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.INTERNET}, MainActivity.PERMISSION_REQUEST_CODE);
                return false;
            } else {
                return true;
            }
        }
    }

    private void DisplayPermissionNotGrantedNotifier() {
        PermissionsAlertDialogBuilder builder = new PermissionsAlertDialogBuilder(getActivity());
        builder.setPositiveListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Resetting requested lets the following HandleAppState call ask for the
                // permissions again instead of showing this dialog.
                requested = false;
                HandleAppState();
                dialog.dismiss();
            }
        });
        builder.setNegativeListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
