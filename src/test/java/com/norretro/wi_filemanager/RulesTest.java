/*
 * Checks the path and command-line rules of the terminal without any server. FileSession.GoTo
 * resolves a path against the current folder without moving to it, and ApplyMove commits the last
 * resolved target. Delimiter splits a command line into tokens.
 */
package com.norretro.wi_filemanager;

import com.norretro.wi_filemanager.Interpreter.Delimiter;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The rules that the terminal's commands rest on: how a path is resolved from the current folder,
 * and how a command line is split.
 */
public class RulesTest {

    @Test
    public void pathsResolveFromStorageAndTreatEmulatedZeroAsOneLevel() {
        FileSession session = new FileSession();
        // "/" resolves to /storage, and a relative "emulated" expands to emulated/0.
        assertEquals(new File("/storage"), session.GoTo("/"));
        assertEquals(new File("/storage/emulated/0/Music"), session.GoTo("emulated/Music"));
        // Paths outside /storage are kept, and ".." and a trailing slash are normalized.
        assertEquals(new File("/tmp/a"), session.GoTo("/tmp/x/../a/"));

        session.GoTo("emulated");
        session.ApplyMove();
        assertEquals(new File("/storage/emulated/0"), session.File());
        // From emulated/0, ".." skips the 0 and lands on /storage, and "../.." goes no higher.
        assertEquals(new File("/storage"), session.GoTo(".."));
        assertEquals(new File("/storage"), session.GoTo("../.."));
        // GoTo alone never moved the session, so the current file is still the committed one.
        assertEquals(new File("/storage/emulated/0"), session.File());
    }

    @Test
    public void commandLinesSplitOnSpacesAndSemicolonsAndKeepQuotedText() {
        Delimiter delimiter = new Delimiter(new char[]{';'});
        // A run of spaces yields no empty token, and ";" is a token of its own even without spaces
        // around it.
        assertEquals(Arrays.asList("ls", "a", ";", "cd", "b"), delimiter.Delimit("ls a;cd  b"));
        assertEquals(Arrays.asList("dwn", "/a b/c", "./c", ";", "echo", "x"),
                delimiter.Delimit("dwn '/a b/c' \"./c\"; echo x"));
        // A trailing space adds no empty token.
        assertEquals(Arrays.asList("cd", "b"), delimiter.Delimit("cd b "));
    }
}
