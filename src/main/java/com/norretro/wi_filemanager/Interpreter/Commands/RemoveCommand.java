/*
 * Deletes every path given as an argument, removing directories together with their contents.
 * Messages for missing or undeletable targets are gathered into one write to the session stream
 * after all arguments are tried.
 */
package com.norretro.wi_filemanager.Interpreter.Commands;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.R;
import com.norretro.wi_filemanager.ServerClasses.UserSession;

import java.io.File;

public class RemoveCommand extends CommandBase {


    public RemoveCommand(ExpressionBase prevExpression, UserSession session) {
        super(prevExpression, "Remove Command", session);
    }

    @Override
    public void Evaluate() {
        super.Evaluate();
        if (getArgs().size() == 0) {
            getStreamWriter().Write(getResources().getString(R.string.invalid_arg_nb));
            return;
        }

        StringBuilder SB = new StringBuilder();
        for (String S : getArgs()) {
            File f = CurrentDir.GoTo(S);
            if (!f.exists()) {
                SB.append(f.toString());
                SB.append(" : ");
                SB.append(getResources().getString(R.string.file_n_exist));
            } else if (!deleteDirectory(f)) {
                SB.append(f.toString());
                SB.append(getResources().getString(R.string.n_delete_target));
            }
        }

        // Nothing is written when all targets were removed.
        if (SB.length() != 0)
            getStreamWriter().Write(SB.toString());

    }

    /**
     * Deletes children depth-first because File.delete fails on a non-empty directory; child
     * results are ignored, so only the top-level delete decides the result.
     */
    private boolean deleteDirectory(final File path) {
        if (path.isDirectory()) {
            final File[] files = path.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteDirectory(f);
                }
            }
        }
        return path.delete();
    }
}
