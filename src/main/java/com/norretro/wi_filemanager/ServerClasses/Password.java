/*
 * Pairs an id's expected password with whether that id has authenticated.
 */
package com.norretro.wi_filemanager.ServerClasses;

class Password {
    public  String pass;
    public boolean Auth;

    Password(String pswrd, boolean isAuthenticated){
        pass = pswrd;
        Auth = isAuthenticated;
    }
}
