/*
 * Creates one empty file at the path in its single argument; an existing file or directory is
 * reported on the session stream and left unchanged.
 */
package com.norretro.wi_filemanager.Interpreter.Commands;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.R;
import com.norretro.wi_filemanager.ServerClasses.UserSession;

import java.io.File;

public class TouchCommand extends CommandBase {


    public TouchCommand(ExpressionBase prevExpression, UserSession session) {
        super(prevExpression, "Touch Command", session);
    }

    @Override
    public void Evaluate() {
        super.Evaluate();
        if (getArgs().size() != 1) {
            getStreamWriter().Write(getResources().getString(R.string.invalid_arg_nb));
            return;
        }
        File f = CurrentDir.GoTo(getArgs().get(0));
        if (f.exists()) {
            if (!f.isDirectory())
                getStreamWriter().Write(getResources().getString(R.string.file_exists));
            else
                getStreamWriter().Write(getResources().getString(R.string.dir_e_sn));
            return;
        }
        try {
            // Any exception from createNewFile, such as an IOException, is reported as a failed
            // creation on the session stream.
            f.createNewFile();
        } catch (Exception e) {
            getStreamWriter().Write(getResources().getString(R.string.n_create_f));
        }
    }
}
