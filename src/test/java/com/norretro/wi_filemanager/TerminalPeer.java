/*
 * Plays the computer in the terminal protocol. Every message is an int length followed by
 * URL-encoded UTF-8 text as ISO-8859-1 bytes, and each message from the phone is preceded by a
 * char that gives its kind. untilPrompt collects printed text ('c') and, along the way, answers
 * reply requests ('r'), stores files that the phone sends ('s') and serves files that the phone
 * asks for ('t'), until the printed text ends with ">".
 */
package com.norretro.wi_filemanager;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: the computer's side of the terminal protocol on port 9090. The computer's files are
 * kept in a map from path to bytes; a path that other paths start with, plus "/", is a folder.
 */
class TerminalPeer implements Closeable {

    final Map<String, byte[]> files = new HashMap<>();
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;

    TerminalPeer() throws IOException {
        socket = new Socket("127.0.0.1", 9090);
        // A 10 s read timeout makes a silent phone fail the test instead of hanging it.
        socket.setSoTimeout(10000);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
    }

    /** Sends a line and returns what the phone prints up to its next prompt. */
    String command(String line) throws IOException {
        send(line);
        return untilPrompt();
    }

    String untilPrompt() throws IOException {
        StringBuilder text = new StringBuilder();
        while (!text.toString().endsWith(">")) {
            char kind = in.readChar();
            String message = receive();
            if (kind == 'c') {
                text.append(message);
            } else if (kind == 'r') {
                send(message);
            } else if (kind == 's') {
                // A path already present is refused with 'n' then 'f'. Otherwise 'y' is sent, then
                // an int length and that many bytes are read and stored.
                if (files.containsKey(message)) {
                    out.writeChar('n');
                    out.writeChar('f');
                } else {
                    out.writeChar('y');
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    files.put(message, data);
                }
            } else if (kind == 't') {
                upload(message);
            }
        }
        return text.toString();
    }

    private void upload(String source) throws IOException {
        // For a folder, builds one "; upl 'path' '{}'" clause for each stored file under it.
        StringBuilder lines = new StringBuilder();
        for (String path : files.keySet())
            if (path.startsWith(source + "/"))
                lines.append("; upl '").append(path).append("' '{}'");
        if (files.containsKey(source)) {
            out.writeChar('y');
            out.writeInt(files.get(source).length);
            out.write(files.get(source));
        } else if (lines.length() > 0) {
            out.writeChar('n');
            out.writeChar('a');
            String folder = receive() + "/" + source.substring(source.lastIndexOf('/') + 1);
            send(("mkdir '{}'" + lines).replace("{}", folder));
        } else {
            // Neither a file nor a folder: 'n' then 's'.
            out.writeChar('n');
            out.writeChar('s');
        }
    }

    private String receive() throws IOException {
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return URLDecoder.decode(new String(data, "ISO-8859-1"), "UTF-8");
    }

    private void send(String text) throws IOException {
        // URL-encoding keeps every char in one byte, so the length sent equals the number of
        // encoded bytes.
        byte[] data = URLEncoder.encode(text, "UTF-8").getBytes("ISO-8859-1");
        out.writeInt(data.length);
        out.write(data);
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
