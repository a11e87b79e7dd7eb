/*
 * Tracks a current directory as a list of path segments that starts at /storage, and resolves
 * relative or absolute paths against it. GoTo and GoToFrom only compute a candidate File and keep
 * its segments in temp_dirs. ApplyMove must then be called to make that candidate current, so only
 * the most recently resolved path is committed. Resolution handles .. and the emulated/0 pair
 * specially, so stepping into or out of emulated storage skips the 0 level.
 */
package com.norretro.wi_filemanager;

import java.io.File;
import java.util.ArrayList;

public class FileSession {

    private File file;
    /**
     * Segments of the committed path, without a leading slash; ApplyMove rebuilds file from them.
     */
    private ArrayList<String> dirs;
    private ArrayList<String> temp_dirs;
    public FileSession()
    {
        file = new File("/storage");
        dirs = new ArrayList<>();
        dirs.add("storage");
    }

    public File GoTo(String loc)
    {
        return pathFixer(loc);
    }

    public File File()
    {
        return file;
    }

    public File GoToFrom(String fileName,File src)
    {
        return GoTo(src.toString() + "/" + fileName);
    }

    public void ApplyMove()
    {
        // Does nothing before the first GoTo. Otherwise the last resolved segments replace the
        // current ones.
        if(temp_dirs == null) return;

        dirs.clear();
        dirs.addAll(temp_dirs);

        file = new File(getPathFromList(dirs));
    }

    private File pathFixer(String val)
    {
        temp_dirs = new ArrayList<>();

        // Only one trailing slash is stripped. An empty path or a bare slash resets the candidate
        // to /storage.
        if(val.length() > 0 && val.charAt(val.length() - 1) == '/')
            val = val.substring(0,val.length() - 1);

        if(val.length() == 0 || (val.length() == 1 && val.charAt(0) == '/'))
        {
            temp_dirs.add("storage");
            return new File("/storage");
        }

        if(val.charAt(0) != '/')
            temp_dirs.addAll(dirs);
        else
        {
            val = val.substring(1);
        }

        String[] split_dirs = val.split("/");

        for(int i = 0;i < split_dirs.length;i++)
        {
            if(split_dirs[i].equals(".."))
            {
                // Example starting from storage/emulated/0: a single .. drops 0 and then emulated,
                // giving /storage. With ../.. the first step drops only 0 and the second drops
                // emulated, which also gives /storage.
                if(temp_dirs.size() > 0)
                {

                    if(temp_dirs.size() >= 3
                            && (temp_dirs.get(temp_dirs.size()-1).equals("0"))
                            && (temp_dirs.get(temp_dirs.size()-2).equals("emulated")))
                    {
                        if((split_dirs.length - 1) == i)
                        {
                            temp_dirs.remove(temp_dirs.size() - 1);
                        }
                        else
                        {
                            if(!split_dirs[i+1].equals(".."))
                            {
                                temp_dirs.remove(temp_dirs.size() - 1);
                            }
                        }
                    }
                    temp_dirs.remove(temp_dirs.size() - 1);
                }
                else temp_dirs.add("storage");
            }
            else
            {
                temp_dirs.add(split_dirs[i]);
                // Entering emulated appends 0 unless the next segment is already 0, so
                // /storage/emulated resolves to /storage/emulated/0.
                if(split_dirs[i].equals("emulated"))
                {
                    if( (split_dirs.length - 1) == i )
                    {
                        temp_dirs.add("0");
                    }
                    else
                    {
                        if(!split_dirs[i+1].equals("0"))
                            temp_dirs.add("0");
                    }

                }
            }
        }
        return new File(getPathFromList(temp_dirs));
    }

    private String getPathFromList(ArrayList<String> temp_dirs)
    {
        StringBuilder path = new StringBuilder();
        // An empty segment list yields just a slash, as happens with /storage/.. .
        path.append('/');
        for(int i = 0;i < temp_dirs.size();i++)
        {
            path.append(temp_dirs.get(i));
            if(i < temp_dirs.size() - 1)
                path.append('/');
        }

        return path.toString();
    }

}
