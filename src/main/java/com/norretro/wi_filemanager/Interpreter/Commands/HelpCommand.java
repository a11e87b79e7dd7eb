/*
 * Ignores any arguments and writes the help text from the app's string resources through the
 * replaceable writer, so the text can be redirected to a file.
 */
package com.norretro.wi_filemanager.Interpreter.Commands;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.R;
import com.norretro.wi_filemanager.ServerClasses.UserSession;

public class HelpCommand extends CommandBase {


    public HelpCommand(ExpressionBase prevExpression, UserSession session) {
        super(prevExpression, "Help Command", session);
    }

    @Override
    public void Evaluate() {
        super.Evaluate();
        getWriter().Write(getResources().getString(R.string.help_str_cmd));
    }
}
