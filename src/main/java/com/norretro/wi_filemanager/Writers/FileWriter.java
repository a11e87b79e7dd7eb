/*
 * Writes command output into a file, creating it if absent and appending or overwriting as set at
 * construction. Errors go to the client's terminal instead of being thrown.
 */
package com.norretro.wi_filemanager.Writers;

import com.norretro.wi_filemanager.ServerClasses.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This class pipes the stream of characters
 * to a File.
 */
public class FileWriter extends WriterBase {

    private File file;
    private boolean append;

    public FileWriter(UserSession session,  File file, boolean append) {
        super(session);
        this.file=file;
        this.append = append;
    }

    @Override
    public void Write(String msg) {
        try {
            if(!file.exists()) {
                file.createNewFile();
            }
            // An existing directory passes the exists check, so this check is what stops it.
            if(file.isDirectory()){
                getSession().sendMessage("Given file is a directory.\n");
                return;
            }

            // The stream is opened per call, so with append false each Write replaces the previous
            // content.
            try (OutputStream outputStream = new FileOutputStream(file, append)) {
                outputStream.write(msg.getBytes());
            }

        } catch (IOException e) {
            getSession().sendMessage("Could not write to file.\n");
        }
    }
}
