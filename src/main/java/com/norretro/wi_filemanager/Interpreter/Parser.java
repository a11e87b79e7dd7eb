/*
 * Turns a command line into a linked chain of expressions for one session. Delimiter splits the
 * line on ';', then each token becomes a command, an argument of the expression before it, a ';'
 * separator, or a '>' / '>>' writer change. Parse returns the last node, and the others are
 * reached through getPrevExpression.
 */
package com.norretro.wi_filemanager.Interpreter;

import com.norretro.wi_filemanager.Interpreter.Commands.ArgumentExpression;
import com.norretro.wi_filemanager.Interpreter.Commands.CatCommand;
import com.norretro.wi_filemanager.Interpreter.Commands.ChangeDirCommand;
import com.norretro.wi_filemanager.Interpreter.Commands.ChangeWriterCommand;
import com.norretro.wi_filemanager.Interpreter.Commands.CopyCommand;
import com.norretro.wi_filemanager.Interpreter.Commands.DelimiterCommand;
import com.norretro.wi_filemanager.Interpreter.Commands.DnwFileCommand;
import com.norretro.wi_filemanager.Interpreter.Commands.EchoCommand;
import com.norretro.wi_filemanager.Interpreter.Commands.FindCommand;
import com.norretro.wi_filemanager.Interpreter.Commands.HelpCommand;
import com.norretro.wi_filemanager.Interpreter.Commands.ListCommand;
import com.norretro.wi_filemanager.Interpreter.Commands.MkDirCommand;
import com.norretro.wi_filemanager.Interpreter.Commands.MoveCommand;
import com.norretro.wi_filemanager.Interpreter.Commands.RemoveCommand;
import com.norretro.wi_filemanager.Interpreter.Commands.TouchCommand;
import com.norretro.wi_filemanager.Interpreter.Commands.UplFileCommand;
import com.norretro.wi_filemanager.ServerClasses.UserSession;
import com.norretro.wi_filemanager.SessionState.CommandState;

import java.util.LinkedList;

public class Parser {

    private UserSession session;
    private Delimiter delimiter;
    private CommandState commandState;

    public Parser(CommandState commandState) {
        delimiter = new Delimiter(new char[]{';'});
        this.commandState = commandState;
        session = commandState.getSession();
    }

    public ExpressionBase Parse(String in){
        LinkedList<String> delimited = delimiter.Delimit(in);
        String[] expressions = delimited.toArray(new String[0]);
        // Starts at the last token. An empty line gives no tokens and so a null result.
        return evaluateNextExpression(expressions, expressions.length - 1);

    }

    private ExpressionBase evaluateNextExpression(String[] expressions,int cur) {
        if (cur < 0)
            return null;

        // Recursing first builds the expressions for all earlier tokens, so each node is created
        // with its predecessor already made. Recursion depth equals the token count.
        ExpressionBase next = evaluateNextExpression(expressions, cur - 1);

        // Any token after a non-separator expression, other than ';', '>' and '>>', becomes an
        // argument. So "ls;cd x" gives ListCommand, DelimiterCommand, ChangeDirCommand, then an
        // ArgumentExpression holding "x".
        if (next != null && !(next instanceof DelimiterCommand) && !expressions[cur].equals(";") && !expressions[cur].equals(">>") && !expressions[cur].equals(">")) {
            return new ArgumentExpression(next, expressions[cur]);
        }

        // Command names match case-insensitively. A command word is expected only as the first
        // token or right after ';', and any unknown word there throws IllegalArgumentException.
        switch (expressions[cur].toLowerCase()) {
            case ">>":
                return new ChangeWriterCommand(next, session,true);
            case ">":
                return new ChangeWriterCommand(next, session,false);
            case "dwn":
                return new DnwFileCommand(next, commandState);
            case "upl":
                return new UplFileCommand(next,commandState);
            case "ls":
                return new ListCommand(next, session);
            case "cd":
                return new ChangeDirCommand(next, session);
            case "echo":
                return new EchoCommand(next, session);
            case "cat":
                return new CatCommand(next,session);
            case "touch":
                return new TouchCommand(next,session);
            case "mkdir":
                return new MkDirCommand(next,session);
            case "rm":
                return new RemoveCommand(next,session);
            case "cp":
                return new CopyCommand(next,session);
            case "mv":
                return new MoveCommand(next,session);
            case "find":
                return new FindCommand(next, session);
            case "help":
                return new HelpCommand(next, session);
            case ";":
                return new DelimiterCommand(next);
            default:
                throw new IllegalArgumentException();
        }
    }

}
