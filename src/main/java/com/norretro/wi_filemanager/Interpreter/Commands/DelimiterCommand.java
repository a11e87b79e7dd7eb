/*
 * Separates two commands in a chain. Evaluating it only evaluates the expression before it, it
 * drops writer changes so a redirect after it reaches no earlier command, and it refuses arguments
 * by throwing.
 */
package com.norretro.wi_filemanager.Interpreter.Commands;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.Writers.WriterBase;

public class DelimiterCommand extends ExpressionBase {

    public DelimiterCommand(ExpressionBase prevExpression) {
        super(prevExpression);
    }

    @Override
    public void Evaluate() {
        if (getPrevExpression() == null)
            throw new IllegalArgumentException();
        getPrevExpression().Evaluate();
    }

    @Override
    public void setWriter(WriterBase Writer) {

    }

    @Override
    public void AddArg(String arg) {
        throw new IllegalArgumentException();
    }
}
