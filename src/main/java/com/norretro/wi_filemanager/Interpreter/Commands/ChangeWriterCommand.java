/*
 * Redirects the output of the earlier expression into a file. It resolves its single argument to a
 * path, builds a file writer in append or overwrite mode, passes that writer back along the chain,
 * and only then evaluates the earlier expression.
 */
package com.norretro.wi_filemanager.Interpreter.Commands;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.R;
import com.norretro.wi_filemanager.ServerClasses.UserSession;
import com.norretro.wi_filemanager.Writers.FileWriter;
import com.norretro.wi_filemanager.Writers.WriterBase;

import java.io.File;

public class ChangeWriterCommand extends CommandBase {

    private boolean append;

    public ChangeWriterCommand(ExpressionBase prevExpression, UserSession session, boolean append) {
        super(prevExpression, "Change Writer Command", session);
        this.append = append;
    }

    @Override
    public void setWriter(WriterBase Writer) {
        getPrevExpression().setWriter(Writer);
    }

    @Override
    public void Evaluate() {
        if (getArgs().size() != 1) {
            getStreamWriter().Write(getResources().getString(R.string.invalid_arg_nb));
            return;
        }
        if (getPrevExpression() == null)
            throw new IllegalArgumentException();

        File f = CurrentDir.GoTo(getArgs().get(0));
        // The writer must be set before super.Evaluate(), because the earlier command writes while
        // it evaluates; a delimiter ignores setWriter, so redirection stops there.
        setWriter(new FileWriter(getSession(),f,append));
        super.Evaluate();
    }
}
