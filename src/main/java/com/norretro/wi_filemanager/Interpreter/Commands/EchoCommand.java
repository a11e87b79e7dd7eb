/*
 * Writes its arguments through the replaceable writer, each followed by a space, and ends the line
 * with a newline.
 */
package com.norretro.wi_filemanager.Interpreter.Commands;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.ServerClasses.UserSession;

public class EchoCommand extends CommandBase {

    public EchoCommand(ExpressionBase prevExpression, UserSession session) {
        super(prevExpression, "Echo Command", session);
    }

    @Override
    public void Evaluate() {
        super.Evaluate();
        StringBuilder SB = new StringBuilder();
        // The list is read back to front; with args ["b", "a"] the output is "a b \n".
        for (int i = getArgs().size() - 1; i >= 0; i--) {
            SB.append(getArgs().get(i).concat(" "));
        }
        SB.append('\n');
        getWriter().Write(SB.toString());
    }
}
