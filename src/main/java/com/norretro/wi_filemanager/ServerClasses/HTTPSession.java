package com.norretro.wi_filemanager.ServerClasses;

import com.norretro.wi_filemanager.FileSession;
import com.norretro.wi_filemanager.PasswordGenerator;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers one HTTP request of a browser and closes the connection: a login page until the
 * request carries a valid id and password, then a folder listing with an upload form, or a file
 * to download.
 */
public class HTTPSession implements Runnable {

    private Socket socket;
    private ServerBase.ConnectionStateListener stateListener;

    public HTTPSession(Socket socket, ServerBase.ConnectionStateListener stateListener) {
        this.socket = socket;
        this.stateListener = stateListener;
    }

    @Override
    public void run() {
        try {
            InputStream input = new BufferedInputStream(socket.getInputStream());
            OutputStream output = socket.getOutputStream();

            // The request head, up to the blank line that ends it.
            List<String> header = new ArrayList<>();
            for (String line = readLine(input); line != null && line.trim().length() > 0; line = readLine(input))
                header.add(line.trim());
            if (header.isEmpty())
                return;

            RequestManager request = new RequestManager(header);

            if (!request.isAuthenticated()) {
                // A new id and password on each unauthenticated request; the phone shows the
                // password.
                String id = new PasswordGenerator(10).GeneratePassword();
                String password = new PasswordGenerator(5).GeneratePassword();
                RequestManager.AddPassword(id, password);
                if (stateListener != null)
                    stateListener.OnNewSessionRequest(password);
                sendPage(output, "200 OK", "<form method=\"get\" action=\"" + encodePath(request.getPath()) + "\">"
                        + "<input type=\"hidden\" name=\"id\" value=\"" + id + "\">"
                        + "Password: <input type=\"password\" name=\"pass\" autofocus> "
                        + "<input type=\"submit\" value=\"Log in\"></form>");
                return;
            }
            if (request.hasParam("pass") && stateListener != null)
                stateListener.OnNewSessionInitialized();

            File file = new FileSession().GoTo(request.getPath());
            String query = "?id=" + request.getID();

            if (request.getMethod().equals("POST") && request.getBoundary() != null && file.isDirectory())
                saveUploads(input, request, file);

            if (file.isDirectory()) {
                StringBuilder SB = new StringBuilder();
                SB.append("<h3>").append(file.getPath()).append("</h3>");
                SB.append("<form method=\"post\" enctype=\"multipart/form-data\" action=\"")
                        .append(encodePath(file.getPath())).append(query).append("\">")
                        .append("<input type=\"file\" name=\"file\" multiple> ")
                        .append("<input type=\"submit\" value=\"Upload\"></form><ul>");
                String[] names = file.list();
                if (names != null)
                    for (String name : names)
                        SB.append("<li><a href=\"").append(encodePath(new File(file, name).getPath()))
                                .append(query).append("\">").append(name).append("</a></li>");
                SB.append("</ul>");
                sendPage(output, "200 OK", SB.toString());
            } else if (file.exists()) {
                sendHead(output, "200 OK", "application/octet-stream", file.length(),
                        "Content-Disposition: attachment; filename=\"" + file.getName() + "\"\r\n");
                FileInputStream fileInput = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                for (int n; (n = fileInput.read(buffer)) > 0; )
                    output.write(buffer, 0, n);
                fileInput.close();
            } else {
                sendPage(output, "404 Not Found", "<p>" + request.getPath() + " was not found.</p>");
            }
            output.flush();
        } catch (IOException ignored) {
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) { }
        }
    }

    /**
     * Saves every file part of a multipart body into dir under its file name, reading up to the
     * closing boundary a line at a time, so a large file is never held in memory whole. Lines are
     * kept with their endings, so the bytes stay as sent; the line ending before a boundary
     * belongs to it.
     */
    private void saveUploads(InputStream data, RequestManager request, File dir) throws IOException {
        String line = readLine(data);
        while (line != null && request.isBoundary(line.trim()) && !line.trim().endsWith(request.getBoundary() + "--")) {
            String name = "";
            for (line = readLine(data); line != null && line.trim().length() > 0; line = readLine(data)) {
                String partHeader = RequestManager.EncodeUTF8(line.trim());
                if (partHeader.contains("filename=\""))
                    name = partHeader.substring(partHeader.indexOf("filename=\"") + 10, partHeader.lastIndexOf('"'));
            }
            OutputStream file = name.length() == 0 ? null
                    : new FileOutputStream(new File(dir, new File(name).getName()));
            String ending = "";
            for (line = readLine(data); line != null && !request.isBoundary(line.trim()); line = readLine(data)) {
                int end = line.endsWith("\r\n") ? line.length() - 2 : line.endsWith("\n") ? line.length() - 1 : line.length();
                if (file != null)
                    file.write((ending + line.substring(0, end)).getBytes("ISO-8859-1"));
                ending = line.substring(end);
            }
            if (file != null)
                file.close();
        }
    }

    /**
     * Reads one line as ISO-8859-1, its ending included, or the next 64 KB of a longer one; null
     * at the end of the stream.
     */
    private static String readLine(InputStream input) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = input.read()) >= 0) {
            line.write(c);
            if (c == '\n' || (line.size() >= 65536 && c != '\r'))
                break;
        }
        return (c < 0 && line.size() == 0) ? null : line.toString("ISO-8859-1");
    }

    /**
     * The inverse of RequestManager.Decode: "." becomes "..", an upper case letter "." and its
     * lower case, then the path is URL-encoded.
     */
    private static String encodePath(String path) throws IOException {
        StringBuilder SB = new StringBuilder();
        for (char c : path.toCharArray()) {
            if (c == '.')
                SB.append("..");
            else if (c >= 'A' && c <= 'Z')
                SB.append('.').append((char) (c - 'A' + 'a'));
            else
                SB.append(c);
        }
        return URLEncoder.encode(SB.toString(), "UTF-8").replace("%2F", "/");
    }

    private static void sendHead(OutputStream output, String status, String type, long length, String extra) throws IOException {
        output.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
                + "\r\n" + extra + "Connection: close\r\n\r\n").getBytes("UTF-8"));
    }

    /**
     * The icon link keeps browsers from asking for /favicon.ico, which would make a new password.
     */
    private static void sendPage(OutputStream output, String status, String body) throws IOException {
        byte[] page = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><link rel=\"icon\" href=\"data:,\">"
                + "<title>Wi-File Manager</title></head><body>" + body + "</body></html>").getBytes("UTF-8");
        sendHead(output, status, "text/html; charset=utf-8", page.length, "");
        output.write(page);
    }
}
