/*
 * Shared base for commands: it collects the arguments passed back to it, keeps the session and its
 * current-directory object, and holds two writers. Evaluate runs the earlier expression first, so
 * commands that call super.Evaluate() before their own work run in chain order.
 */
package com.norretro.wi_filemanager.Interpreter.Commands;

import android.content.res.Resources;

import com.norretro.wi_filemanager.FileSession;
import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.ServerClasses.UserSession;
import com.norretro.wi_filemanager.Writers.StreamWriter;
import com.norretro.wi_filemanager.Writers.WriterBase;

import java.util.LinkedList;

public abstract class CommandBase extends ExpressionBase {

    private LinkedList<String> args;
    private String commandName;
    private UserSession session;
    /**
     * Output writer; starts as a session stream writer and is replaced through setWriter, for
     * example by a file redirect.
     */
    private WriterBase Writer;
    /**
     * A separate session stream writer that setWriter never touches, so error messages reach the
     * session even when output is redirected.
     */
    private StreamWriter streamWriter;


    protected FileSession CurrentDir;

    public CommandBase(ExpressionBase prevExpression, String commandName, UserSession session) {
        super(prevExpression);
        this.commandName = commandName;
        args = new LinkedList<>();
        this.session = session;
        CurrentDir = session.CurrentDir;
        Writer=new StreamWriter(session);
        streamWriter =new StreamWriter(session);
    }

    public UserSession getSession() {
        return session;
    }

    public Resources getResources() { return session.getResources(); }

    public LinkedList<String> getArgs() {
        return args;
    }

    public String getCommandName() {
        return commandName;
    }

    @Override
    public void AddArg(String arg) {
        args.add(arg);
    }

    @Override
    public void Evaluate() {
        if (getPrevExpression() != null)
            getPrevExpression().Evaluate();
    }


    public WriterBase getWriter(){
        return Writer;
    }
    protected StreamWriter getStreamWriter(){ return streamWriter; }

    @Override
    public void setWriter(WriterBase Writer) {
        this.Writer=Writer;
    }
}
