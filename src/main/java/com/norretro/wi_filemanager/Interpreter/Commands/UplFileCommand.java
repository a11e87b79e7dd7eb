/*
 * Handles the upload command, which pulls a file from the connected peer into local storage.
 * Evaluate checks the argument count, picks the destination through CurrentDir, and refuses a
 * target that is an existing non-directory. It then hands the chosen File and the remote name to
 * the session's receiveData.
 */
package com.norretro.wi_filemanager.Interpreter.Commands;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.R;
import com.norretro.wi_filemanager.SessionState.CommandState;

import java.io.File;

public class UplFileCommand extends CommandBase {

    private CommandState commandState;

    public UplFileCommand(ExpressionBase expressionBase, CommandState commandState) {
        super(expressionBase,"Upload File Command",commandState.getSession());
        this.commandState = commandState;
    }

    @Override
    public void Evaluate() {
        super.Evaluate();

        // Accepted forms are no argument, one argument (the remote source, received into
        // CurrentDir.File()) or two (local destination, then remote source).
        if(getArgs().size() > 2){
            getStreamWriter().Write(getResources().getString(R.string.invalid_arg_nb));
            return;
        }

        String name;
        File file;

        if(getArgs().size() > 0)
            name = getArgs().get(getArgs().size()-1);
        else
            name = ".";

        if(getArgs().size() == 2)
            file = CurrentDir.GoTo(getArgs().get(0));
        else
            file = CurrentDir.File();

        if(file.exists() && !file.isDirectory()){
            getStreamWriter().Write(getResources().getString(R.string.invalid_dest));
            return;
        }
        else if(file.isDirectory()) {
            String fileName;

            // Only the last path segment names the local file, e.g. "a/b/c.txt" becomes "c.txt"
            // inside the destination directory.
            if (name.contains("/"))
                fileName = name.substring(name.lastIndexOf('/') + 1);
            else
                fileName = name;
            file = CurrentDir.GoToFrom(fileName, file);

            // Checked again because the directory plus that name may already be a file.
            if (file.exists() && !file.isDirectory()) {
                getStreamWriter().Write(getResources().getString(R.string.f_e_sn));
                return;
            }
        }

        getSession().receiveData(file, name);

        try{
            Thread.sleep(50);
        }catch (Exception ignored){}

    }
}
