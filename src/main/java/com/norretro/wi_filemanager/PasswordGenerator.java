package com.norretro.wi_filemanager;

import java.security.SecureRandom;

/**
 * Makes session passwords of lowercase letters and digits, the only characters that survive the
 * web requests' lowercasing.
 */
public class PasswordGenerator {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    private SecureRandom random = new SecureRandom();
    private int length;

    public PasswordGenerator(int length) {
        this.length = length;
    }

    public String GeneratePassword() {
        StringBuilder SB = new StringBuilder();
        for (int i = 0; i < length; i++)
            SB.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return SB.toString();
    }
}
