/*
 * Help box for the command list, built with CommandHlpAlertBuilder and stored under the preference
 * key "cmd_h".
 */
package com.norretro.wi_filemanager.HelpBox;

import android.content.Context;

import com.norretro.wi_filemanager.AlertDialogs.CommandHlpAlertBuilder;

public class CommandsHelpBox extends HelpBoxManager {
    public CommandsHelpBox(Context context) {
        super(context, new CommandHlpAlertBuilder(context), "cmd_h");
    }
}
