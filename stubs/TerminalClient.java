// Stand-in for the computer-side terminal client of the phone's terminal server (port 9090), which
// can't be had here. It speaks the wire protocol of Session.java.
// Run: java stubs/TerminalClient.java [host] [port]   (defaults 127.0.0.1 9090)
// Each line of standard input is sent as one message once the phone has shown its prompt; the
// end of the input ends the session.

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;

public class TerminalClient {

    private static DataInputStream in;
    private static DataOutputStream out;
    private static final Semaphore prompt = new Semaphore(0);

    public static void main(String[] args) throws Exception {
        Socket socket = new Socket(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 9090);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
        Thread reader = new Thread(() -> {
            try {
                while (true)
                    handle(in.readChar());
            } catch (IOException e) {
                System.out.println();
                System.exit(0);
            }
        });
        reader.start();

        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = stdin.readLine()) != null; ) {
            prompt.acquire();
            send(line);
        }
        prompt.acquire();
        synchronized (out) {
            out.writeInt(0);
        }
        reader.join();
    }

    private static void handle(char kind) throws IOException {
        String text = receive();
        if (kind == 'c') {
            System.out.print(text);
            System.out.flush();
            if (text.endsWith(">"))
                prompt.release();
        } else if (kind == 'r') {
            send(text);
        } else if (kind == 's') {
            download(new File(text));
        } else if (kind == 't') {
            upload(new File(text));
        }
    }

    /** dwn: the phone sends a file to the computer-side path. */
    private static void download(File dest) throws IOException {
        if (dest.isDirectory()) {
            answer('r');
            dest = new File(dest, receive());
        }
        if (dest.exists()) {
            answer('n', 'f');
            return;
        }
        if (dest.getAbsoluteFile().getParentFile() == null || !dest.getAbsoluteFile().getParentFile().isDirectory()) {
            answer('n', 'i');
            return;
        }
        answer('y');
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        Files.write(dest.toPath(), data);
    }

    /** upl: the phone asks for the computer-side file; a folder is sent as one upl per entry. */
    private static void upload(File source) throws IOException {
        if (!source.exists()) {
            answer('n', 's');
        } else if (source.isDirectory()) {
            answer('n', 'a');
            String folder = receive().replaceAll("/+$", "") + "/" + source.getName();
            StringBuilder lines = new StringBuilder("mkdir '" + folder + "'");
            for (File f : source.listFiles())
                lines.append("; upl '").append(f.getAbsolutePath()).append("' '").append(folder).append("'");
            send(lines.toString());
        } else {
            byte[] data = Files.readAllBytes(source.toPath());
            synchronized (out) {
                out.writeChar('y');
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            }
        }
    }

    private static String receive() throws IOException {
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return URLDecoder.decode(new String(data, "ISO-8859-1"), "UTF-8");
    }

    private static void send(String text) throws IOException {
        byte[] data = URLEncoder.encode(text, "UTF-8").getBytes("ISO-8859-1");
        synchronized (out) {
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        }
    }

    private static void answer(char... chars) throws IOException {
        synchronized (out) {
            for (char c : chars)
                out.writeChar(c);
            out.flush();
        }
    }
}
