package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import mobi.brivevik.main.Audio;
import mobi.brivevik.main.GameMIDlet;
import mobi.brivevik.main.MenuScreen;

/**
 * The global scorecard, kept by the score server whose address is the application property
 * Score-Server. Its screen asks the player's name and sends it with the score. The server answers a
 * POST of "score\nname" and a GET alike with its 10 best, a line each: "score\tname".
 */
public final class GlobalScores extends Form implements CommandListener {

    public static boolean uploaded;
    /**
     * Shared rows, filled by every exchange; the screens read these same arrays.
     */
    private static String[] names = new String[10];
    private static String[] scores = new String[10];
    private static int pendingScore;

    private TextField nameField = new TextField("Your name", "", 12, TextField.ANY);
    private Command sendCommand = new Command("Send", Command.OK, 1);
    private Command cancelCommand = new Command("Cancel", Command.BACK, 1);

    public GlobalScores() {
        super("Submit score");
        append(this.nameField);
        addCommand(this.sendCommand);
        addCommand(this.cancelCommand);
        setCommandListener(this);
    }

    public static String[] getNames() {
        return names;
    }

    public static String[] getScores() {
        return scores;
    }

    /** Keeps the score that this screen sends once the player has given his name. */
    public static void submit(int score) {
        pendingScore = score;
    }

    /** Loads the 10 best from the server. */
    public final void refresh() {
        exchange(null);
    }

    /** Ends the scorecard: the main menu shows, ready for the next game. */
    public final void finish() {
        // Clears the flag so the next game's scorecard starts unsent.
        uploaded = false;
        MenuScreen.state = 0;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.sendCommand) {
            // sent on a thread of its own, so that the phone's screens answer while the server does
            final String entry = pendingScore + "\n" + this.nameField.getString();
            new Thread() {
                public void run() {
                    uploaded = exchange(entry);
                    // The canvas comes back whether or not the score got through; uploaded tells
                    // which.
                    GameMIDlet.display.setCurrent(Audio.getCanvas());
                }
            }.start();
            return;
        }
        // Cancel returns without sending and leaves uploaded as it was.
        GameMIDlet.display.setCurrent(Audio.getCanvas());
    }

    /** Sends the entry, if any, and reads the server's 10 best; false when the server can't be reached. */
    private static boolean exchange(String entry) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        boolean answered = false;
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(GameMIDlet.instance.getAppProperty("Score-Server"));
            if (entry != null) {
                // Without an entry the request stays a GET.
                connection.setRequestMethod(HttpConnection.POST);
                OutputStream out = connection.openOutputStream();
                out.write(entry.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.openInputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                bytes.write(b);
            }
            in.close();
            answered = true;
        } catch (Exception e) {
            // no server: the rows stay empty and the score unsent
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                }
            }
        }
        String text = answered ? new String(bytes.toByteArray()) : "";
        // Each row needs a tab before its newline: "900\tname\n" gives score 900 and that name. A
        // row without one, every row after it, and all rows when there was no answer show "-". A
        // last line with no newline is not read.
        for (int i = 0, start = 0; i < names.length; i++) {
            int end = text.indexOf('\n', start);
            int tab = text.indexOf('\t', start);
            // A tab past end means the tab found belongs to a later line.
            if (end < 0 || tab < 0 || tab > end) {
                scores[i] = "-";
                names[i] = "-";
            } else {
                scores[i] = text.substring(start, tab);
                names[i] = text.substring(tab + 1, end);
                start = end + 1;
            }
        }
        return answered;
    }
}
