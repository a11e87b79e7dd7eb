/*
 * Runs each terminal line from an authenticated client through the Parser and evaluates the
 * resulting expression, then prints a prompt showing the current directory. When the session
 * reports an action as not ended, the flag set here suppresses that prompt once and is then reset.
 */
package com.norretro.wi_filemanager.SessionState;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.Interpreter.Parser;
import com.norretro.wi_filemanager.ServerClasses.Session;
import com.norretro.wi_filemanager.ServerClasses.UserSession;

/**
 * This class handles all commands given in the clients
 * terminal session.
 */
public class CommandState extends StateBase implements Session.ActionNotEndedInterface {

    private Parser parser;

    public CommandState(UserSession session) {
        super(session);
        session.setActionNotEndedListener(this);
        parser= new Parser(this);
        isActionParseRunning = false;
    }

    private boolean isActionParseRunning;

    @Override
    public void OnActionNotEndedR() {
        isActionParseRunning=true;
    }

    @Override
    public void HandleMessage(String t) {
        // The length check is on the untrimmed text, so a bare newline skips parsing but still
        // gets a prompt.
        if(t.length()>1) {
            try {
                ExpressionBase e = parser.Parse(t.trim());
                if(e!=null)
                    e.Evaluate();
            }catch (IllegalArgumentException e){
                // Catches IllegalArgumentException from parsing and from evaluation alike.
                getSession().sendMessage("Command not found.\n");
            }
        }
        // The prompt is skipped only for this one message.
        if(!isActionParseRunning)
            getSession().sendMessage(getSession().CurrentDir.File().toString()+" >");
        else
            isActionParseRunning=false;
    }
}
