/*
 * A list row that inflates its own layout and shows one command: its CMD text as given, and a
 * description looked up as a string resource whose name is the command's Desc field.
 */
package com.norretro.wi_filemanager.CustomViews;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norretro.wi_filemanager.Command;
import com.norretro.wi_filemanager.R;

public class CommandListItemView extends LinearLayout {

    private Command command;
    private TextView cmdTxt;
    private TextView descTxt;

    public CommandListItemView(Context context, Command command) {
        super(context);

        init();
        setCommand(command);
    }

    /**
     * Resolves a string resource by name at runtime. getIdentifier gives 0 when no resource has
     * that name, and getString then throws, so the row shows an empty description instead of
     * failing.
     */
    private String getStringByName(String name){
        String packageName = getContext().getPackageName();
        int resId = getContext().getResources().getIdentifier(name, "string", packageName);
        try {
            return this.getContext().getString(resId);
        }
        catch (Exception e) {
            return "";
        }
    }

    public void setCommand(Command command)
    {
        this.command = command;
        // The text views exist only after init has inflated the layout, so init must run before
        // this.
        cmdTxt = findViewById(R.id.command_list_item_cmdTxt);
        descTxt = findViewById(R.id.command_list_item_descTxt);

        cmdTxt.setText(command.CMD);
        descTxt.setText(getStringByName(command.Desc));
    }


    private void init()
    {
        inflate(getContext(),R.layout.commands_list_item,this);
    }

}
