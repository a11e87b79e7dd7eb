/*
 * Reads the bundled commands XML resource into a list of Command objects. getCommands walks the
 * document and hands each cmd element to readCMD, which collects its Title, Description and
 * Example children through readText. A parse or IO error is printed, and the commands read up to
 * that point are still returned.
 */
package com.norretro.wi_filemanager;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class CommandParser {

    private Context ctx;

    public CommandParser(Context ctx) {
        this.ctx = ctx;
    }

    public ArrayList<Command> getCommands() {

        ArrayList<Command> cmds = new ArrayList<>();

        try (XmlResourceParser xml = this.ctx.getResources().getXml(R.xml.commands)) {
            // Moves past the start-of-document event so that the loop begins at the first real
            // event.
            xml.next();
            int eventType = xml.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_TAG:
                        // The cmd tag is matched ignoring case, while readCMD matches child names
                        // exactly.
                        if (xml.getName().equalsIgnoreCase("cmd"))
                            cmds.add(readCMD(xml));
                        break;
                }
                eventType = xml.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cmds;
    }

    private Command readCMD(XmlResourceParser parser) throws IOException,
            XmlPullParserException {
        String labelName = null;
        String labelDesc = null;
        String labelExample = null;
        // The loop ends at the first end tag or right after Example. A field whose child element
        // never appears stays null in the returned Command.
        while (parser.next() != XmlResourceParser.END_TAG) {
            if (parser.getEventType() != XmlResourceParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("Title")) {
                labelName = readText(parser);
            } else if (name.equals("Description")) {
                labelDesc = readText(parser);
            } else if (name.equals("Example")) {
                // Each _break_ marker in the example becomes a newline. Leaving the loop here
                // means any children after Example are skipped, and the outer loop in getCommands
                // passes over them.
                labelExample = readText(parser).replace("_break_", "\n");
                break;
            } else {
                parser.nextTag();
            }
        }
        Command command = new Command();
        command.CMD = labelName;
        command.Desc = labelDesc;
        command.Example = labelExample;
        return command;
    }

    private String readText(XmlResourceParser parser) throws IOException,
            XmlPullParserException {
        // Returns an empty string when the element has no text node. Otherwise nextTag leaves the
        // parser on the element's end tag, so readCMD carries on after it.
        String result = "";
        if (parser.next() == XmlResourceParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }
}
