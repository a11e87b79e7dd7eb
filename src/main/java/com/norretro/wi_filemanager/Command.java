/*
 * Plain holder for one help entry: command name, description and example text.
 */
package com.norretro.wi_filemanager;

public class Command {

    public String CMD;
    public String Desc;
    public String Example;

}
