/*
 * Passes one argument back along an expression chain to whatever earlier expression stores it,
 * then evaluates that earlier expression; writer changes are forwarded the same way, and each
 * method throws when nothing precedes it.
 */
package com.norretro.wi_filemanager.Interpreter.Commands;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.Writers.WriterBase;

public class ArgumentExpression extends ExpressionBase {

    private String arg;


    public ArgumentExpression(ExpressionBase prevExp, String arg) {
        super(prevExp);
        this.arg = arg;
    }

    @Override
    public void Evaluate() {
        if (this.getPrevExpression() == null)
            throw new IllegalArgumentException();
        // The argument is added before the earlier expression evaluates, so every argument is
        // stored before the command runs, the latest one first.
        AddArg(arg);
        getPrevExpression().Evaluate();
    }

    @Override
    public void setWriter(WriterBase Writer) {
        if (this.getPrevExpression() == null)
            throw new IllegalArgumentException();
        getPrevExpression().setWriter(Writer);
    }

    @Override
    public void AddArg(String arg) {
        if (this.getPrevExpression() == null)
            throw new IllegalArgumentException();
        getPrevExpression().AddArg(arg);
    }
}
