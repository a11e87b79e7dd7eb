/*
 * Lists names under the current directory that match a '*' wildcard pattern, optionally recursing
 * and keeping only files or only directories. Evaluate reads flags and the pattern from the
 * argument list and sets the anchoring fields; Splitter cuts the pattern at each '*', navigateDir
 * walks the tree, and isMatch tests each name against the pieces. Matches are written one per line
 * through the replaceable writer.
 */
package com.norretro.wi_filemanager.Interpreter.Commands;

import com.norretro.wi_filemanager.Interpreter.ExpressionBase;
import com.norretro.wi_filemanager.R;
import com.norretro.wi_filemanager.ServerClasses.UserSession;

import java.io.File;
import java.util.ArrayList;

public class FindCommand extends CommandBase {

    private enum FileType {
        File, Dir, All
    }
    /**
     * start and end are true when the pattern has no leading or trailing '*', meaning its first or
     * last piece must sit at the name's start or end.
     */
    private boolean start = true;
    private boolean end = true;
    private boolean isRecursive = false;
    private FileType type = FileType.All;
    private boolean equals = false;

    public FindCommand(ExpressionBase prevExpression, UserSession session) {
        super(prevExpression, "Find Command", session);
    }


    @Override
    public void Evaluate() {
        super.Evaluate();
        if (getArgs().size() == 0) {
            getStreamWriter().Write(getResources().getString(R.string.invalid_arg_nb));
            return;
        }

        for (String S : getArgs()) {
            if (S.equals("-r"))
                isRecursive = true;
            else if (S.equals("-a"))
                type = FileType.All;
            else if (S.equals("-f"))
                type = FileType.File;
            else if (S.equals("-d"))
                type = FileType.Dir;
        }
        StringBuilder SB = new StringBuilder();
        String S = getArgs().get(0);
        if (!S.contains("*"))
            equals = true;
        if (S.startsWith("*"))
            start = false;
        if (S.endsWith("*"))
            end = false;

        String[] Data = Splitter(S);

        navigateDir(CurrentDir.File(), Data, SB);

        getWriter().Write(SB.toString());
    }

    /**
     * Splits at each '*', keeping empty pieces at the start and between stars but not after a
     * final star: "*ab*c" gives ["", "ab", "c"] and "ab*" gives ["ab"].
     */
    private String[] Splitter(String S) {
        ArrayList<String> SList = new ArrayList<>();
        int i = 0, last = 0;
        for (; i < S.length(); i++) {
            if (S.charAt(i) == '*') {
                SList.add(S.substring(last, i));
                last = i + 1;
            }
        }

        if (last != i)
            SList.add(S.substring(last, i));

        return SList.toArray(new String[0]);
    }

    private void navigateDir(File F, String[] Data, StringBuilder sb) {
        String[] files = F.list();
        if (files == null)
            return;
        for (String name : files) {
            File f = CurrentDir.GoToFrom(name, F);
            if ((f.isDirectory() && type == FileType.Dir
                    || !f.isDirectory() && type == FileType.File
                    || type == FileType.All) && isMatch(name, Data)) {
                // Entries below the starting directory are prefixed with their directory path,
                // minus the starting path and its separator.
                if (F != CurrentDir.File()) {
                    sb.append(F.toString().substring(CurrentDir.File().toString().length() + 1));
                    sb.append("/");
                }
                sb.append(name);
                sb.append('\n');
            }
            if (isRecursive && f.isDirectory()) {
                navigateDir(f, Data, sb);
            }
        }
    }

    // Matches the name against the '*'-separated pattern parts in order.
    private boolean isMatch(String S, String[] Data) {
        // An unanchored start skips the empty first piece; if nothing remains, as with "*", every
        // name matches.
        int i = (start ? 0 : 1);
        if (i >= Data.length)
            return true;
        if (equals)
            return S.equals(Data[i]);

        int index = -1;
        if (start) {
            if (S.startsWith(Data[i]))
                index = 0;
        } else if (!end || i != Data.length - 1) {
            index = S.indexOf(Data[i]);
        } else {
            // With a free start and an anchored end, the single piece must be a suffix; the loop
            // below then does not run.
            if (S.endsWith(Data[i]))
                index = S.length();
        }
        if (index < 0)
            return false;
        i++;
        index += Data[i - 1].length();
        for (; i < Data.length; i++) {
            int index2 = -1;
            // When the end is anchored, the final piece must be a suffix, and index2 is then set
            // to where that suffix starts.
            if (i == Data.length - 1 && end) {
                if (S.endsWith(Data[i]))
                    index2 = S.length() - Data[i].length();
            } else
                index2 = S.indexOf(Data[i], index);
            // Pieces must appear in order without overlap: for "ab*c", "abxc" matches because "ab"
            // ends at 2 and the suffix "c" starts at 3.
            if (index2 < index)
                return false;
            index = index2 + Data[i].length();
        }

        return true;
    }
}
