/*
 * Runs one TCP connection as a thread. run reads frames, each a 4-byte length followed by that
 * many bytes of URL-encoded UTF-8 text, and gives the decoded text to the SessionListener. The
 * loop ends on a non-positive length, a blank message or a read error, and close is then called.
 * Each outgoing item starts with a two-byte tag ('c' sendMessage, 'r' echoMsg, 's' sendData, 't'
 * receiveData) followed by frames from sendMsg. Transfers settle a reply handshake in Proceed
 * before length-prefixed file content moves. input is opened only in run, so anything that reads
 * replies needs the thread started.
 */
package com.norretro.wi_filemanager.ServerClasses;

import android.content.res.Resources;

import com.norretro.wi_filemanager.R;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class Session extends Thread {

    public interface SessionListener{
        void OnMessageReceived(String message);
    }

    private boolean running;
    private DataInputStream input;
    protected Resources resources;
    private SessionListener listener;
    private ServerBase.ConnectionStateListener connectionStateListener;
    private Socket socket;

    /**
     * output takes tags, lengths and frames directly, while outputStream buffers file content over
     * the same stream. Each must be flushed before the other is written to, or bytes would reach
     * the peer out of order.
     */
    private BufferedOutputStream outputStream;
    private DataOutputStream output;

    public Session(Socket s, ServerBase.ConnectionStateListener connectionStateListener, Resources resources){
        running = true;
        this.resources = resources;

        this.connectionStateListener = connectionStateListener;
        socket = s;

        try {
            socket.setReceiveBufferSize(1280000);
            socket.setSendBufferSize(1280000);
            output = new DataOutputStream(socket.getOutputStream());
            outputStream = new BufferedOutputStream(output);
        } catch (IOException e) {
            e.printStackTrace();
            // With no output stream, running starts false, so run skips its loop and closes the
            // session straight away.
            running = false;
        }
    }

    private ActionNotEndedInterface actionNotEndedListener;
    public void setActionNotEndedListener(ActionNotEndedInterface listener){
        actionNotEndedListener = listener;
    }

    public ServerBase.ConnectionStateListener getConnectionStateListener() {
        return connectionStateListener;
    }

    public Resources getResources() {
        return resources;
    }

    public Socket getSocket() {
        return socket;
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    /**
     * Closing the socket makes a read blocked in run throw, which ends its loop.
     */
    public void close(){
        running = false;
        try {
            socket.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        System.out.println("Session Closed");
        if(connectionStateListener != null)
            connectionStateListener.OnSessionEnded();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Pulls a file from the peer into dst. After the 't' tag and source_path are sent, Proceed
     * runs the handshake. Then an int length and exactly that many bytes are read, and the peer is
     * told the transfer ended.
     */
    public void receiveData(File dst, String source_path) {
        try {
            output.writeChar('t');
            output.flush();

            sendMsg(source_path);

            if(!Proceed(dst, source_path))
                return;

            // The file is opened, which creates or truncates it, before the length arrives, so a
            // negative length leaves dst empty.
            FileOutputStream FOS = new FileOutputStream(dst);

            int bytesLeft = input.readInt();

            if (bytesLeft < 0) {
                FOS.close();
                return;
            }

            byte[] buffer = new byte[1024];
            // Full 1024-byte blocks are read while more than one block remains, then the rest. For
            // example, 2500 bytes give 1024, 1024 and a final 452; exactly 1024 skips the loop; 0
            // reads an empty final block.
            while (bytesLeft - buffer.length > 0) {
                input.readFully(buffer);
                bytesLeft -= buffer.length;
                FOS.write(buffer);
            }

            buffer = new byte[bytesLeft];
            input.readFully(buffer);
            FOS.write(buffer);

            FOS.close();

            try {
                Thread.sleep(100);
            } catch (Exception ignored) {
            }

            sendMessage(getResources().getString(R.string.sent));
        } catch (IOException ignored) {
        }
    }

    /**
     * Sends the specified File via this session's
     * output streams: the file length first, then its content.
     * A length of 0 is sent if the file could not be opened or is too long for the int length.
     */
    public void sendData(File src, String destPath) {
        try {
            output.writeChar('s');
            output.flush();

            sendMsg(destPath);

            if(!Proceed(src, destPath))
                return;

            try {
                Thread.sleep(10);
            } catch (Exception ignored) { }

            long left = src.length();
            FileInputStream fileInputStream;

            // A file that cannot be opened or exceeds the int range gets length 0, which tells the
            // peer that no content follows.
            try {
                // The length is an int, so a longer file is sent as one that could not be read.
                if (left > Integer.MAX_VALUE)
                    throw new IOException(src + " is too large to send");
                fileInputStream = new FileInputStream(src);
                output.writeInt((int) left);
                output.flush();
            }catch (IOException exc){
                output.writeInt(0);
                output.flush();
                exc.printStackTrace();
                return;
            }

            try {
                Thread.sleep(10);
            } catch (Exception ignored) { }

            // The content goes in pieces, so the file is never held in memory whole.
            byte[] buffer = new byte[8192];
            // Each read asks for at most the bytes still announced, so no more than the sent
            // length goes out even if the file grew. For example, 20000 bytes go as 8192, 8192 and
            // 3616. A read returning -1 early stops the loop.
            for (int n; left > 0 && (n = fileInputStream.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0; left -= n)
                outputStream.write(buffer, 0, n);
            fileInputStream.close();
            // Pushes all buffered content out before sendMessage writes its tag on output
            // directly.
            outputStream.flush();

            try {
                Thread.sleep(100);
            } catch (Exception ignored) { }

            sendMessage(getResources().getString(R.string.received));
        } catch (IOException ignored) { }
    }

    /**
     * Reads the peer's reply before a transfer.
     * 'n' followed by a reason char aborts the transfer and reports the reason,
     * 'r' asks for the destination file name, which is sent before
     * the next reply is read. Any other reply lets the transfer proceed.
     * @return true if the transfer may proceed
     */
    private boolean Proceed(File dst, String src_path) throws IOException {

        char reply = input.readChar();
        if(reply == 'n'){
            reply = input.readChar();
            //Act according to each char
            if(reply == 'i')
                sendMessage(getResources().getString(R.string.invalid_dest)+"\n");
            else if(reply == 'f')
                sendMessage(getResources().getString(R.string.f_e_sn)+"\n");
            else if(reply == 's')
                sendMessage(getResources().getString(R.string.src_n_exist)+"\n");
            else if(reply == 'a' && actionNotEndedListener != null){
                String path = dst.toString();
                // srcName keeps its leading '/', so cutting it from the end of dst leaves the
                // directory. When dst ends with the source name, dst /sdcard/x/c.txt with source
                // a/c.txt sends /sdcard/x, while a source without '/' leaves the trailing slash.
                String srcName = (src_path.contains("/"))? src_path.substring(src_path.lastIndexOf("/")) : src_path;

                sendMsg(path.substring(0,path.length()-srcName.length()));

                actionNotEndedListener.OnActionNotEndedR();
            }

            return false;
        }
        else if(reply == 'r'){
            //Send the dst file name
            String new_dst = dst.getName();
            try {
                new_dst = URLEncoder.encode(new_dst, "UTF-8");
            }catch (Exception ignored){  }

            output.writeInt(new_dst.length());
            output.flush();
            output.writeBytes(new_dst);

            //Wait for the next reply
            return Proceed(dst,src_path);
        }

        return true;
    }

    /**
     * URL encoding leaves only ASCII chars, so msg.length() equals the byte count writeBytes sends
     * and the length prefix stays exact. For example, "é" becomes "%C3%A9", six bytes.
     */
    private void sendMsg(String msg) throws IOException {
        try {
            msg = URLEncoder.encode(msg, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {  }
        try {
            Thread.sleep(20);
        } catch (Exception ignored) { }

        output.writeInt(msg.length());
        output.flush();

        try {
            Thread.sleep(10);
        } catch (Exception ignored) { }

        output.writeBytes(msg);
        output.flush();
    }

    /**
     * Empty text is dropped, so a tag is never sent without a frame behind it.
     */
    public void echoMsg(String str){
        if(str.length() == 0)
            return;

        try {
            output.writeChar('r');
            output.flush();

            sendMsg(str);
        } catch (IOException ignored) { }
    }

    public void sendMessage(String str){
        if(str.length() == 0)
            return;

        try {
            output.writeChar('c');
            output.flush();

            sendMsg(str);
        } catch (IOException ignored) { }
    }

    @Override
    public final void run() {

        try {
            input = new DataInputStream(socket.getInputStream());
        } catch (IOException e) {
            running = false;
        }

        int length;
        String msg;
        StringBuilder b;

        while (running){
            try {
                length = input.readInt();

                if(length <= 0){
                    running = false;
                    continue;
                }

                b = new StringBuilder();

                // Each byte becomes one char, so multi-byte text only comes out right after URL
                // decoding rebuilds it from its %XX escapes.
                for (int i = 0; i < length; i++)
                    b.append((char)input.readByte());
                msg = b.toString();

                if(msg.trim().length() == 0){
                    running = false;
                    continue;
                }

                try {
                    msg = URLDecoder.decode(msg,"UTF-8");
                }catch (UnsupportedEncodingException e){  }

                //Pass the message to the listener
                if(listener != null)
                    listener.OnMessageReceived(msg);
            }
            catch (IOException e) {
                running = false;
            } catch (OutOfMemoryError error){
                // A huge announced length can exhaust memory while the message is built; the peer
                // is told and the session ends.
                sendMessage("Sent Message is too big\n >");
                running = false;
            }
        }
        close();
    }

    /**
     * Called from Proceed on an 'n' then 'a' reply, after the destination's directory has been
     * sent to the peer.
     */
    public interface ActionNotEndedInterface{
        void OnActionNotEndedR();
    }
}
