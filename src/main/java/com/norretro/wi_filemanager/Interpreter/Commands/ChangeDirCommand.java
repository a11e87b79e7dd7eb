/*
 * Changes the session's current directory to the path in its one argument, or to "/" when there is
 * none, reporting on the session stream when the path is missing or is not a directory.
 */
package com.norretro.wi_filemanager.Interpreter.Commands;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.R;
import com.norretro.wi_filemanager.ServerClasses.UserSession;

import java.io.File;

public class ChangeDirCommand extends CommandBase {


    public ChangeDirCommand(ExpressionBase prevExp, UserSession session) {
        super(prevExp, "ChangeDir Command", session);
    }

    @Override
    public void Evaluate() {

        super.Evaluate();
        String S;
        if (getArgs().size() == 0)
            S = "/";
        else if (getArgs().size() == 1)
            S = getArgs().get(0);
        else {
            getStreamWriter().Write(getResources().getString(R.string.invalid_arg_nb));
            return;
        }


        File f = CurrentDir.GoTo(S);

        if (!f.exists()) {
            getStreamWriter().Write(getResources().getString(R.string.p_n_e));
            return;
        }
        if (!f.isDirectory()) {
            getStreamWriter().Write(getResources().getString(R.string.path_not_dir));
            return;
        }
        // ApplyMove is reached only when the path resolved by GoTo exists and is a directory.
        CurrentDir.ApplyMove();
    }
}
