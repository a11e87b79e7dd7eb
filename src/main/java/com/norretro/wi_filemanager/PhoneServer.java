/*
 * Holds an empty main method, so running it does nothing.
 */
package com.norretro.wi_filemanager;

public class PhoneServer {

    public static void main(String[] args) {
    }

}
