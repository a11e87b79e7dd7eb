/*
 * Starts downloads for the session. A single file is handed to the session's sendData with a
 * destination path, while a directory becomes one message of dwn commands, one per file in it,
 * echoed to the session. Up to two arguments are taken: the source is the last list entry, or the
 * current directory when there are none, and the destination defaults to ".".
 */
package com.norretro.wi_filemanager.Interpreter.Commands;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.R;
import com.norretro.wi_filemanager.SessionState.CommandState;

import java.io.File;

public class DnwFileCommand extends CommandBase {

    private CommandState commandState;

    public DnwFileCommand(ExpressionBase prevExpression, CommandState commandState) {
        super(prevExpression, "Download File Command", commandState.getSession());
        this.commandState = commandState;
    }

    @Override
    public void Evaluate() {
        super.Evaluate();
        if (getArgs().size() > 2) {
            getStreamWriter().Write(getResources().getString(R.string.invalid_arg_nb));
        } else {
            File f;
            if (getArgs().size() > 0)
                f = CurrentDir.GoTo(getArgs().get(getArgs().size() - 1));
            else
                f = CurrentDir.File();
            String destPath = ".";
            // With two args the second argument becomes destPath; otherwise destPath stays ".".
            if (getArgs().size() == 2)
                destPath = getArgs().get(0);
            if (!f.exists()) {
                getStreamWriter().Write(getResources().getString(R.string.file_n_exist));
            } else if (f.isDirectory()) {
                StringBuilder SB = new StringBuilder();
                String[] names = f.list();
                // A directory that can't be read gives no list.
                if (names == null) {
                    getStreamWriter().Write(getResources().getString(R.string.op_faild) + "\n");
                    return;
                }
                // Subdirectories are skipped, so only files directly inside the directory are
                // listed; for directory /d holding a.txt and destination "." the message is dwn
                // '/d/a.txt' './a.txt'; .
                for (String S : names) {
                    File F2 = new File(f, S);
                    if (F2.isDirectory()) {
                        continue;
                    }
                    // Each file becomes a "dwn '<path>' '<destPath>/<name>'; " entry, and all
                    // entries are echoed in one message.
                    SB.append("dwn '");
                    SB.append(F2.toString());
                    SB.append("' '");
                    SB.append(destPath);
                    SB.append("/");
                    SB.append(S);
                    SB.append("'; ");
                }

                String Str = SB.toString();
                // A directory with no files sends nothing and leaves the command state unchanged.
                if (Str.length() == 0)
                    return;
                getSession().echoMsg(Str);
                commandState.OnActionNotEndedR();
            } else {
                getSession().sendData(f, destPath);
                try {
                    // The thread pauses 50 ms after handing the file over, and any exception from
                    // the sleep is ignored.
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            }
        }
    }
}
