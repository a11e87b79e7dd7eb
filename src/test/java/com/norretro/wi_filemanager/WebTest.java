package com.norretro.wi_filemanager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The web server on port 8080, through plain HTTP over a socket to the HTTPServer that the main
 * button starts, on a temporary folder of the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards; its absolute path is
     * used as the request target as it stands.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private MainActivity activity;
    private String root;

    @Before
    public void setUp() throws Exception {
        activity = Phone.startServers();
        root = temp.getRoot().getPath();
    }

    @After
    public void tearDown() {
        Phone.stopServers(activity);
    }

    /** Sends one request and returns the whole answer, head and body, as ISO-8859-1. */
    private String http(String head, byte[] body) throws IOException {
        // readAllBytes returns only at end of stream, so each call relies on the server closing
        // the connection after one answer.
        try (Socket socket = new Socket("127.0.0.1", 8080)) {
            OutputStream out = socket.getOutputStream();
            // The blank line ends the header block, and the body follows as raw bytes. ISO-8859-1
            // maps each byte to exactly one char, so binary answers survive being turned into a
            // string.
            out.write((head + "\r\n\r\n").getBytes("ISO-8859-1"));
            out.write(body);
            return new String(socket.getInputStream().readAllBytes(), "ISO-8859-1");
        }
    }

    private String get(String target) throws IOException {
        return http("GET " + target + " HTTP/1.1\r\nHost: phone", new byte[0]);
    }

    private static String find(String regex, String text) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        // The whole text is the failure message, so a missed match shows the page that was
        // searched.
        assertTrue(text, matcher.find());
        return matcher.group(1);
    }

    private static String id(String page) {
        return find("name=\"id\" value=\"(\\w+)\"", page);
    }

    /** Logs in at the temporary folder with the password that the phone shows. */
    private String login() throws Exception {
        String id = id(get(root));
        // The password is read only after the first GET.
        return get(root + "?id=" + id + "&pass=" + Phone.awaitPassword(activity));
    }

    @Test
    public void loginTakesThePasswordThatThePhoneShows() throws Exception {
        String page = get(root);
        assertTrue(page, page.startsWith("HTTP/1.1 200 OK"));
        assertTrue(page.contains("<form method=\"get\" action=\"" + root + "\">"));
        assertTrue(page.contains("<link rel=\"icon\" href=\"data:,\">"));
        String first = Phone.awaitPassword(activity);

        // Appending "x" makes the password wrong. The test then expects a new password, read with
        // first passed to awaitPassword, and a new id in the returned form.
        page = get(root + "?id=" + id(page) + "&pass=" + first + "x");
        String second = Phone.awaitPassword(activity, first);
        String id = id(page);

        page = get(root + "?id=" + id + "&pass=" + second);
        assertTrue(page, page.contains("<h3>" + root + "</h3>"));
        assertEquals(activity.getString(R.string.stop_txt), Phone.awaitMainTextOtherThan(activity, second));
        // A later request with the id and no pass still gets the listing, so the id alone keeps
        // the login.
        assertTrue(get(root + "?id=" + id).contains("<h3>" + root + "</h3>"));
        // An unknown id is answered with a form carrying a different id.
        assertNotEquals(id, id(get(root + "?id=other")));
    }

    @Test
    public void listingLinksLeadToTheFolderAndTheFile() throws Exception {
        // NUL, CR LF and the byte 0xFF check that the download is not altered as text. The six
        // bytes give Content-Length: 6.
        byte[] binary = {0, 'A', '\r', '\n', -1, '.'};
        assertTrue(new File(root, "Sub.Dir").mkdir());
        Files.write(new File(root, "Sub.Dir/My.File.TXT").toPath(), binary);

        String page = get(find("<a href=\"([^\"]+)\">Sub.Dir</a>", login()));
        assertTrue(page, page.contains("<h3>" + root + "/Sub.Dir</h3>"));
        String link = find("<a href=\"([^\"]+)\">My.File.TXT</a>", page);

        String answer = get(link);
        assertTrue(answer, answer.contains("Content-Length: 6\r\n"));
        assertTrue(answer.contains("Content-Disposition: attachment; filename=\"My.File.TXT\"\r\n"));
        // The body is everything after the first blank line, compared byte for byte through
        // ISO-8859-1.
        assertEquals(new String(binary, "ISO-8859-1"), answer.substring(answer.indexOf("\r\n\r\n") + 4));

        // Putting "x" before the query turns the path into a file that does not exist, which must
        // give 404.
        assertTrue(get(link.replace("?", "x?")).startsWith("HTTP/1.1 404"));
    }

    @Test
    public void uploadSavesEachFileIntoTheFolder() throws Exception {
        String action = find("method=\"post\" enctype=\"multipart/form-data\" action=\"([^\"]+)\"", login());
        // This content holds CR LF followed by "--", which looks like the start of a boundary
        // line, so the parser must match the whole boundary before it ends a part.
        byte[] binary = {0, '\r', '\n', '-', '-', 'x', -1, '\r', '\n'};
        String boundary = "----b0und4ry";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String name : new String[]{"Up.bin", "two.txt"}) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("ISO-8859-1"));
            body.write(name.equals("Up.bin") ? binary : "two".getBytes());
            body.write("\r\n".getBytes());
        }
        // The closing boundary with a trailing "--" ends the multipart body.
        body.write(("--" + boundary + "--\r\n").getBytes());

        // Content-Length is the byte size of the whole multipart body.
        String page = http("POST " + action + " HTTP/1.1\r\nHost: phone\r\nContent-Type: multipart/form-data; boundary="
                + boundary + "\r\nContent-Length: " + body.size(), body.toByteArray());
        assertArrayEquals(binary, Files.readAllBytes(new File(root, "Up.bin").toPath()));
        assertEquals("two", new String(Files.readAllBytes(new File(root, "two.txt").toPath())));
        assertTrue(page, page.contains(">Up.bin</a>"));
    }
}
