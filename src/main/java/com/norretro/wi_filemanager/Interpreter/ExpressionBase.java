/*
 * Node of a backward-linked chain of parsed expressions, each holding the one before it.
 * Subclasses take a writer, collect string arguments and evaluate themselves.
 */
package com.norretro.wi_filemanager.Interpreter;

import com.norretro.wi_filemanager.Writers.WriterBase;

public abstract class ExpressionBase {

    private ExpressionBase prevExpression;

    public ExpressionBase(ExpressionBase prevExpression)
    {
        this.prevExpression = prevExpression;
    }

    public ExpressionBase getPrevExpression()
    {
        return this.prevExpression;
    }

    public abstract void setWriter(WriterBase writer);

    public abstract void AddArg(String arg);

    public abstract void Evaluate();

}
