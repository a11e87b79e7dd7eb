/*
 * Shows a help dialog until the user taps its "don't show again" button. That choice is remembered
 * per subclass key in the private "pref" preferences.
 */
package com.norretro.wi_filemanager.HelpBox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.norretro.wi_filemanager.R;

public abstract class HelpBoxManager {

    private SharedPreferences data;
    private String key;
    private boolean show;
    private AlertDialog.Builder builder;


    public HelpBoxManager(Context context,AlertDialog.Builder builder,final String key)
    {
        data = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        this.key = key;
        // An absent key reads as true, so a help box shows until it is dismissed with that button.
        show = data.getBoolean(key, true);

        this.builder = builder;
        this.builder.setPositiveButton(context.getResources().getString(R.string.dont_show_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                SharedPreferences.Editor editor = data.edit();
                editor.putBoolean(key, false);
                // Updating the field as well as the stored value stops further ShowAlert calls on
                // this instance without rereading preferences.
                show = false;
                editor.apply();
            }
        });
    }

    public void ShowAlert(){
        if (show)
            builder.create().show();
    }

}
