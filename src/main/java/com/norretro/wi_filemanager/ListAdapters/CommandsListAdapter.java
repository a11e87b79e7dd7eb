/*
 * Feeds Command items to a list view. A new CommandListItemView is built for each missing row, and
 * a row the list hands back for reuse is rebound to the item at its new position instead of being
 * rebuilt.
 */
package com.norretro.wi_filemanager.ListAdapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norretro.wi_filemanager.Command;
import com.norretro.wi_filemanager.CustomViews.CommandListItemView;
import com.norretro.wi_filemanager.R;

import java.util.List;

public class CommandsListAdapter extends ArrayAdapter<Command> {

    public CommandsListAdapter(Context context, List<Command> commandList) {
        super(context, R.layout.commands_list_item, commandList);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The cast holds because getView creates no other view type.
        if (convertView == null) {
            convertView = new CommandListItemView(getContext(), getItem(position));
        }
        else{
            ((CommandListItemView) convertView).setCommand(getItem(position));
        }
        return convertView;
    }
}
