/*
 * Splits a command line into tokens on spaces and the configured delimiter characters. Quoted text
 * stays one token, and each delimiter becomes a ";" token. For example, "ls;cd x" gives [ls, ;,
 * cd, x] and "echo 'a b'" gives [echo, a b].
 */
package com.norretro.wi_filemanager.Interpreter;

import java.util.LinkedList;

public class Delimiter {

    private char[] delimiters;

    public Delimiter(char[] delimiters)
    {
        // Copies the array element by element, so later changes to the caller's array do not
        // affect splitting.
        this.delimiters = new char[delimiters.length];
        for (int i = 0; i < delimiters.length; i++)
            this.delimiters[i] = delimiters[i];
    }

    private boolean isDelimiter(char in) {
        for (int i = 0 ; i < delimiters.length; i++) {
            if (in == delimiters[i])
                return true;
        }
        return false;
    }

    public LinkedList<String> Delimit(String in) {

        LinkedList<String> result = new LinkedList<>();
        int len = in.length();
        int offset = 0;
        boolean form = true;
        // special is true inside a quoted token, which ends only at the same quote character
        // stored in firstSpecial.
        boolean special = false;
        char firstSpecial = 0;
        for (int i = 0 ; i < len && offset < len  ; i++) {

            char cur = in.charAt(i);

            if (isDelimiter(cur) && !special)
                form = true;

            // an opening quote starts a quoted token
            if (cur == '\'' || cur == '\"') {
                // A quote opens a token only when form is false, that is, right after a space or
                // delimiter has closed the previous token.
                if (!special && !form) {
                    offset = i + 1;
                    firstSpecial = cur;
                    special = true;
                    form = true;
                    continue;
                }
            }

            // Extra spaces after a closed token only move offset past them, so runs of spaces
            // produce no empty tokens.
            if (cur == ' ' && !special && !form) {
                offset = i + 1;
                continue;
            }

            if ((cur == firstSpecial && special) || (i == len - 1) || ((isDelimiter(cur)|| cur == ' ') && !special && form)) {
                // At the last character, i is moved to the end so the substring includes it. A
                // final quote, delimiter or unquoted space is left out.
                if (cur != '\'' && cur != '\"' && (cur != ' ' || special) && i == len - 1 && !isDelimiter(cur))
                    i = in.length();
                if (offset != i)
                    result.add(in.substring(offset,i));

                offset = i + 1;

                if (isDelimiter(cur))
                    result.add(";");

                special = false;
                form = false;
                continue;
            }

            if (!isDelimiter(cur) && cur != '\"' && cur != '\'')
                form = true;
        }
        return result;
    }
}
