/*
 * Guards a new session with a generated password. The constructor creates one, passes it to the
 * session's connection listener for display and prompts the client. Each message is compared with
 * it: a match notifies the listener, sends a greeting with the directory prompt and switches the
 * session to CommandState, while a mismatch generates and announces a new password.
 */
package com.norretro.wi_filemanager.SessionState;

import com.norretro.wi_filemanager.PasswordGenerator;
import com.norretro.wi_filemanager.ServerClasses.UserSession;

/**
 * This class verifies the password given
 * by the client.
 */
public class VerifyConnectionState extends StateBase {

    private PasswordGenerator pass_gen;
    private String password;

    public VerifyConnectionState(UserSession session) {
        super(session);
        pass_gen= new PasswordGenerator(5);
        setPassword();
        getSession().sendMessage("Enter password: (Open the application to view the password)\n>");
    }

    @Override
    public void HandleMessage(String msg) {
        // Exact, case-sensitive match with no trimming, so stray whitespace fails.
        if(msg.equals(password)){
            if(getSession().getConnectionStateListener()!=null)
                getSession().getConnectionStateListener().OnNewSessionInitialized();

            getSession().sendMessage("Connection Established, Enter help for help\n" +
                    getSession().CurrentDir.File().toString()+" >");

            getSession().setSessionState(new CommandState(getSession()));
        }
        else {
            // Every failed attempt replaces the password, so a wrong guess is never checked twice
            // against the same value.
            setPassword();
            getSession().sendMessage("Incorrect Password, " +
                    "Open Wi-File Manager on your phone to know the password\n>");
        }
    }

    private void setPassword(){
        password = pass_gen.GeneratePassword();
        // Without a listener the password is still generated but shown nowhere.
        if(getSession().getConnectionStateListener()!=null)
            getSession().getConnectionStateListener().OnNewSessionRequest(password);
    }
}
