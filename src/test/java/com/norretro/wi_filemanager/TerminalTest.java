/*
 * Runs terminal sessions over a real socket against the servers started by Phone.startServers,
 * with TerminalPeer on the computer's side. Each test logs in with the password shown on the
 * phone's main text and then works inside a temporary folder, so prompts and file checks are
 * relative to it. The tests cover login, file commands, command chains and redirects, dwn and upl
 * of files and folders, and error messages.
 */
package com.norretro.wi_filemanager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The terminal on port 9090, through a real socket to the ConsoleServer that the main button
 * starts, on a temporary folder of the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalTest {

    /**
     * Gives each test a fresh folder, removed afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private MainActivity activity;
    private TerminalPeer peer;
    private String prompt;

    @Before
    public void setUp() throws Exception {
        activity = Phone.startServers();
        // The phone prints the current path followed by " >" as its prompt.
        prompt = temp.getRoot().getPath() + " >";
    }

    @After
    public void tearDown() throws IOException {
        // The peer is null when a test fails before connecting.
        if (peer != null)
            peer.close();
        Phone.stopServers(activity);
    }

    private void login() throws Exception {
        // The first untilPrompt reads the password request; the password is then read from the
        // phone's main text.
        peer = new TerminalPeer();
        peer.untilPrompt();
        peer.command(Phone.awaitPassword(activity));
        assertEquals(prompt, peer.command("cd " + temp.getRoot().getPath()));
    }

    private File file(String name) {
        return new File(temp.getRoot(), name);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()));
    }

    private String string(int id) {
        return activity.getString(id);
    }

    @Test
    public void loginTakesThePasswordThatThePhoneShows() throws Exception {
        peer = new TerminalPeer();
        assertEquals("Enter password: (Open the application to view the password)\n>", peer.untilPrompt());
        String first = Phone.awaitPassword(activity);
        // Appending "x" makes the password wrong. The phone rejects it and then shows a new
        // password.
        assertTrue(peer.command(first + "x").startsWith("Incorrect Password"));
        // Excluding the first password makes this wait for a different one.
        String second = Phone.awaitPassword(activity, first);
        assertEquals("Connection Established, Enter help for help\n/storage >", peer.command(second));
        // After a successful login the main text goes back to the stop label.
        assertEquals(string(R.string.stop_txt), Phone.awaitMainTextOtherThan(activity, second));

        // A session that ends at the password prompt gives the button its label back.
        TerminalPeer other = new TerminalPeer();
        other.untilPrompt();
        String third = Phone.awaitPassword(activity);
        other.close();
        assertEquals(string(R.string.stop_txt), Phone.awaitMainTextOtherThan(activity, third));
    }

    @Test
    public void fileCommandsWorkOnThePhonesFiles() throws Exception {
        login();
        // The file uses CRLF line endings: cat prints them as "\n", while cp keeps the bytes
        // unchanged.
        Files.write(file("a.txt").toPath(), "hello\r\nworld".getBytes());
        assertEquals(prompt, peer.command("mkdir Docs"));
        assertEquals("hello\nworld\n" + prompt, peer.command("cat a.txt"));
        assertEquals(prompt, peer.command("cp a.txt b.txt"));
        assertEquals("hello\r\nworld", read("b.txt"));
        assertEquals(prompt, peer.command("mv b.txt Docs"));
        assertEquals(prompt, peer.command("mv a.txt c.txt"));
        assertEquals(prompt, peer.command("touch t.log"));
        assertEquals("b.txt\n" + prompt, peer.command("ls Docs"));
        // Compared as a set, because find's output order isn't fixed.
        assertEquals(new HashSet<>(Arrays.asList("Docs/b.txt", "c.txt", prompt)),
                new HashSet<>(Arrays.asList(peer.command("find -r *.txt").split("\n"))));
        // -f limits the results to files and -d to folders.
        assertEquals("Docs/b.txt\n" + prompt, peer.command("find -f -r *b*"));
        assertEquals("Docs\n" + prompt, peer.command("find -d -r D*"));
        assertEquals("t.log\n" + prompt, peer.command("find t.log"));
        // Both commands of the chain run in turn, and the prompt then shows the new folder.
        assertEquals("b.txt\n" + prompt.replace(" >", "/Docs >"), peer.command("cd Docs; ls"));
        assertEquals(prompt, peer.command("cd .."));
        // echo follows every word with a space, including the last one.
        assertEquals("hi there \n" + prompt, peer.command("echo hi there"));
        // rm takes several arguments and removes the folder along with the b.txt inside it.
        assertEquals(prompt, peer.command("rm c.txt Docs"));
        assertFalse(file("c.txt").exists() || file("Docs").exists());
        assertEquals("t.log\n" + prompt, peer.command("ls"));
        assertEquals(string(R.string.help_str_cmd) + "\n" + prompt, peer.command("help"));
    }

    @Test
    public void chainsRunInTurnAndRedirectsWriteIntoFiles() throws Exception {
        login();
        // ">" overwrites and ">>" appends. Only cat's output reaches the computer, since ls writes
        // into l.txt.
        assertEquals("one \ntwo \n" + prompt, peer.command("echo one > f.txt; echo two >> f.txt; cat f.txt; ls > l.txt"));
        assertEquals("one \ntwo \n", read("f.txt"));
        assertTrue(read("l.txt").contains("f.txt\n"));
        // A second ">" replaces the earlier content of f.txt.
        assertEquals("new \n", peer.command("echo new > f.txt; cat f.txt").replace(prompt, ""));
    }

    @Test
    public void dwnSendsAFileOrEachFileOfAFolderToTheComputer() throws Exception {
        login();
        // Includes zero, CR, LF and 0xFF bytes, so any change of bytes in transfer would fail the
        // comparison.
        byte[] binary = {0, 1, '\r', '\n', -1, 'x'};
        Files.write(file("a.txt").toPath(), "text".getBytes());
        assertTrue(file("Out/Sub").mkdirs());
        Files.write(file("Out/x.bin").toPath(), binary);
        Files.write(file("Out/y.txt").toPath(), "why".repeat(5000).getBytes());

        assertEquals(string(R.string.received) + prompt, peer.command("dwn a.txt pc/a.txt"));
        assertArrayEquals("text".getBytes(), peer.files.get("pc/a.txt"));

        // The folder's two files land directly under pc, with one "received" message each. The
        // empty Sub folder adds nothing, which leaves 3 entries in all.
        assertEquals(string(R.string.received) + string(R.string.received) + prompt, peer.command("dwn Out pc"));
        assertArrayEquals(binary, peer.files.get("pc/x.bin"));
        assertArrayEquals("why".repeat(5000).getBytes(), peer.files.get("pc/y.txt"));
        assertEquals(3, peer.files.size());

        // A file too long for the protocol's int length is sent as one that could not be read.
        try (RandomAccessFile big = new RandomAccessFile(file("big.iso"), "rw")) {
            // 3 << 30 is 3,221,225,472 bytes, which is above Integer.MAX_VALUE (2,147,483,647).
            big.setLength(3L << 30);
        }
        assertEquals(prompt, peer.command("dwn big.iso pc/big.iso"));
        // No "received" message is printed, and the computer stores an empty file.
        assertEquals(0, peer.files.get("pc/big.iso").length);
    }

    @Test
    public void uplReceivesAFileOrAFolderFromTheComputer() throws Exception {
        login();
        byte[] binary = {0, 1, '\r', '\n', -1, 'x'};
        peer.files.put("pc/song.mp3", binary);
        peer.files.put("pc/Album/a.txt", "a".getBytes());
        peer.files.put("pc/Album/b.txt", "b".getBytes());
        assertEquals(prompt, peer.command("mkdir Music"));

        // A destination that is a folder keeps the source name, and any other destination becomes
        // the new file's name.
        assertEquals(string(R.string.sent) + prompt, peer.command("upl pc/song.mp3 Music"));
        assertArrayEquals(binary, Files.readAllBytes(file("Music/song.mp3").toPath()));
        assertEquals(string(R.string.sent) + prompt, peer.command("upl pc/song.mp3 new.mp3"));
        assertArrayEquals(binary, Files.readAllBytes(file("new.mp3").toPath()));

        // The peer answers the folder case with a mkdir and two upl commands, so "sent" appears
        // once for each file.
        assertEquals(string(R.string.sent) + string(R.string.sent) + prompt, peer.command("upl pc/Album Music"));
        assertEquals("a", read("Music/Album/a.txt"));
        assertEquals("b", read("Music/Album/b.txt"));
    }

    @Test
    public void commandsReportTheirErrors() throws Exception {
        login();
        Files.write(file("a.txt").toPath(), "a".getBytes());
        Files.write(file("b.txt").toPath(), "b".getBytes());
        peer.files.put("pc/a.txt", "old".getBytes());

        assertEquals("Command not found.\n" + prompt, peer.command("foo a.txt"));
        assertEquals(string(R.string.invalid_arg_nb) + "\n" + prompt, peer.command("cat"));
        assertEquals(string(R.string.invalid_arg_nb) + "\n" + prompt, peer.command("mv a.txt"));
        // Only this message comes without a trailing newline before the prompt.
        assertEquals(string(R.string.file_n_exist) + prompt, peer.command("cat none.txt"));
        assertEquals(string(R.string.src_n_exist) + "\n" + prompt, peer.command("cp none.txt c.txt"));
        assertEquals(string(R.string.src_n_exist) + "\n" + prompt, peer.command("upl pc/none.txt"));
        assertEquals(string(R.string.dest_exist) + "\n" + prompt, peer.command("cp a.txt b.txt"));
        // The peer refuses an existing path with 'n' then 'f', which the phone reports as f_e_sn.
        assertEquals(string(R.string.f_e_sn) + "\n" + prompt, peer.command("dwn a.txt pc/a.txt"));
        assertEquals(string(R.string.file_exists) + "\n" + prompt, peer.command("touch a.txt"));
        assertEquals(string(R.string.p_n_e) + "\n" + prompt, peer.command("cd none"));
        // Neither the phone's b.txt nor the computer's a.txt was overwritten by the refused
        // commands.
        assertEquals("b", read("b.txt"));
        assertArrayEquals("old".getBytes(), peer.files.get("pc/a.txt"));
    }
}
