package com.norretro.wi_filemanager.Interpreter.Commands;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.R;
import com.norretro.wi_filemanager.ServerClasses.UserSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CopyCommand extends CommandBase {


    public CopyCommand(ExpressionBase prevExpression, UserSession session) {
        super(prevExpression, "Copy Command", session);
    }

    @Override
    public void Evaluate() {
        super.Evaluate();
        if (getArgs().size() != 2) {
            getStreamWriter().Write(getResources().getString(R.string.invalid_arg_nb) + "\n");
            return;
        }

        // Args are stored reversed, so get(1) is the earlier argument. src is the file read from
        // and must exist; dest is the new file written and must not exist.
        File src = CurrentDir.GoTo(getArgs().get(1));
        File dest = CurrentDir.GoTo(getArgs().get(0));
        if (!src.exists()) {
            getStreamWriter().Write(getResources().getString(R.string.src_n_exist) + "\n");
            return;
        }
        if (dest.exists()) {
            getStreamWriter().Write(getResources().getString(R.string.dest_exist) + "\n");
            return;
        }


        // Copies the bytes as they are; both files are closed on an error too.
        try (FileInputStream input = new FileInputStream(src);
             FileOutputStream output = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; )
                output.write(buffer, 0, n);
        } catch (IOException e) {
            getStreamWriter().Write(getResources().getString(R.string.op_faild) + "\n");
        }
    }
}
