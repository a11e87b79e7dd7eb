/*
 * Creates one directory at the path in its single argument, reporting on the session stream when
 * the path already exists, as a directory or a file, or when creation fails.
 */
package com.norretro.wi_filemanager.Interpreter.Commands;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.R;
import com.norretro.wi_filemanager.ServerClasses.UserSession;

import java.io.File;

public class MkDirCommand extends CommandBase {


    public MkDirCommand(ExpressionBase prevExpression, UserSession session) {
        super(prevExpression, "MkDir Command", session);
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
            if (f.isDirectory())
                getStreamWriter().Write(getResources().getString(R.string.dir_e_sn));
            else
                getStreamWriter().Write(getResources().getString(R.string.f_e_sn));
            return;
        }
        // File.mkdir creates only the last path element, so it fails, and reports, when the parent
        // directory is missing.
        if (!f.mkdir())
            getStreamWriter().Write(getResources().getString(R.string.op_faild));
    }
}
