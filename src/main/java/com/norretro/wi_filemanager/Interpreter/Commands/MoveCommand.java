/*
 * Moves or renames a file or directory with File.renameTo, taking the source from the second list
 * entry and the destination from the first; errors go to the session stream.
 */
package com.norretro.wi_filemanager.Interpreter.Commands;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.R;
import com.norretro.wi_filemanager.ServerClasses.UserSession;

import java.io.File;

public class MoveCommand extends CommandBase {

    public MoveCommand(ExpressionBase prevExpression, UserSession session) {
        super(prevExpression, "Move Command", session);
    }

    @Override
    public void Evaluate() {
        super.Evaluate();
        if (getArgs().size() != 2) {
            getStreamWriter().Write(getResources().getString(R.string.invalid_arg_nb));
            return;
        }
        File src = CurrentDir.GoTo(getArgs().get(1));
        File dest = CurrentDir.GoTo(getArgs().get(0));
        if (!src.exists()) {
            getStreamWriter().Write(getResources().getString(R.string.inv_source));
            return;
        }
        // An existing plain file at the destination is never overwritten.
        if (dest.exists() && !dest.isDirectory()) {
            getStreamWriter().Write(dest.toString().concat(" : "));
            getStreamWriter().Write(getResources().getString(R.string.f_e_sn));
            return;
        }
        if (dest.isDirectory()) {
            // Moving into a directory keeps the source's name after its last '/': /a/b.txt moved
            // into /c becomes /c/b.txt.
            String filename = src.toString().substring(src.toString().lastIndexOf('/') + 1);
            dest = new File(dest, filename);
        }
        // renameTo reports failure only by returning false.
        if (!src.renameTo(dest)) {
            getStreamWriter().Write("Could not move selected source file.\n");
        }

    }
}
