/*
 * Reads the one text file named by its single argument and writes the contents through the
 * command's replaceable writer, while argument, existence, directory and read errors go to the
 * session stream instead. The whole file is gathered in memory before anything is written, and the
 * path is resolved against the session's current directory.
 */
package com.norretro.wi_filemanager.Interpreter.Commands;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.R;
import com.norretro.wi_filemanager.ServerClasses.UserSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CatCommand extends CommandBase {


    public CatCommand(ExpressionBase prevExpression, UserSession session) {
        super(prevExpression, "Cat Command", session);
    }

    @Override
    public void Evaluate() {
        super.Evaluate();
        if (getArgs().size() != 1) {
            getStreamWriter().Write(getResources().getString(R.string.invalid_arg_nb));
            return;
        }
        File f = CurrentDir.GoTo(getArgs().get(0));
        if (!f.exists()) {
            getStreamWriter().Write(getResources().getString(R.string.file_n_exist));
            return;
        }
        if (f.isDirectory()) {
            getStreamWriter().Write(getResources().getString(R.string.f_is_d));
            return;
        }
        StringBuilder SB = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(f))) {
            // readLine strips each line ending and '\n' is appended after every line, so "a\r\nb"
            // becomes "a\nb\n" and a file with no final newline gains one.
            for (String L; (L = bufferedReader.readLine()) != null; ) {
                SB.append(L);
                SB.append('\n');
            }
        } catch (IOException e) {
            // After a read error nothing is written, so a redirect's file is left as it was.
            e.printStackTrace();
            getStreamWriter().Write(getResources().getString(R.string.op_faild) + "\n");
            return;
        }
        getWriter().Write(SB.toString());
    }
}
