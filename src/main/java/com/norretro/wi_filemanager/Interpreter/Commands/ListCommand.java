/*
 * Writes the names in the current directory, or in the one path given, one per line through the
 * replaceable writer; more than one argument is reported on the session stream.
 */
package com.norretro.wi_filemanager.Interpreter.Commands;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.R;
import com.norretro.wi_filemanager.ServerClasses.UserSession;

import java.io.File;

public class ListCommand extends CommandBase {


    public ListCommand(ExpressionBase prevExpression, UserSession session) {
        super(prevExpression, "List Command", session);
    }

    @Override
    public void Evaluate() {
        super.Evaluate();
        File f;
        if (getArgs().size() == 0)
            f = CurrentDir.File();
        else if (getArgs().size() == 1)
            f = CurrentDir.GoTo(getArgs().get(0));
        else {
            getStreamWriter().Write(getResources().getString(R.string.invalid_arg_nb));
            return;
        }
        // This reports only a path that does not exist; for an existing plain file list() returns
        // null and the command returns with no output.
        if (!(f.exists() || f.isDirectory())) {
            getStreamWriter().Write(getResources().getString(R.string.invalid_dest));
            return;
        }
        String[] Files = f.list();
        if(Files==null)
            return;
        StringBuilder SB = new StringBuilder();
        for (int i = 0; i < Files.length; i++) {
            SB.append(Files[i]);
            SB.append('\n');
        }
        getWriter().Write(SB.toString());
    }
}
