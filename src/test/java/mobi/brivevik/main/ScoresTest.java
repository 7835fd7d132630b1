/*
 * Tests the score features end to end against a real HTTP score server started in a separate JVM.
 * The game reads that server's address from a temporary JAD file and is started at the menu once
 * for the class. The steps run in name order, so each one builds on the saved top scores and the
 * server entries left by the earlier steps. Step 5 kills the server, and the class teardown
 * destroys it again.
 */
package mobi.brivevik.main;

import static mobi.brivevik.main.Game.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.GlobalScores;
import unnamed.TopScores;

/**
 * The scorecard, TOP SCORE and the GLOBAL SCORECARD against the score server's stand-in, in this order.
 * The canvas's loop runs on, as the display changes screens only while it paints.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoresTest {

    /**
     * Score server process; step 5 kills it and stopServer destroys it again.
     */
    private static Process server;
    /**
     * The server answers on every path, so /scores is just the path the game is given.
     */
    private static String address;

    @BeforeClass
    public static void startServerAndGame() throws Exception {
        int port;
        // Port 0 makes the OS pick a free port; the socket is closed again so the child JVM can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Runs the single-file source program with the JDK running the tests; inheritIO sends its
        // output to the test log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", "" + port)
                .inheritIO().start();
        address = "http://localhost:" + port + "/scores";
        File jad = File.createTempFile("game", ".jad");
        jad.deleteOnExit();
        try (FileWriter out = new FileWriter(jad)) {
            // Score-Server is the JAD attribute through which the game learns where to post.
            out.write("Score-Server: " + address + "\n");
        }
        // Polls with a plain GET until the child JVM answers 200, so the game never starts before
        // the server listens.
        waitFor("the score server", () -> send(null));
        startToMenu(jad.getPath());
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** Posts an entry to the score server, or asks it only when entry is null; false when it can't be reached. */
    private static boolean send(String entry) {
        try {
            // With setDoOutput(true), HttpURLConnection sends a POST; otherwise it sends a GET.
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            if (entry != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(entry.getBytes("UTF-8"));
                }
            }
            // Opening the input stream sends the request; a refused connection or an error status
            // throws, which yields false.
            try (InputStream in = connection.getInputStream()) {
                return connection.getResponseCode() == 200;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** The scorecard of a game that scored score, on the menu screen. */
    private static void scorecard(int score) throws Exception {
        toMenu();
        // State 5 is the scorecard, which is shown for GameScreen.score; one frame lets the menu
        // screen paint it.
        MenuScreen.state = 5;
        GameScreen.score = score;
        frames(1);
    }

    @Test
    public void step1ScorecardMenuKeepsTheScoreAndShowsTheMainMenu() throws Exception {
        scorecard(70);
        press(SOFT_LEFT);
        assertEquals(0, MenuScreen.state);
        // The entry format is the rank, a dot and three spaces, then the score.
        assertEquals("1.   70", TopScores.getScores()[0]);
    }

    @Test
    public void step2TopScoreKeepsTheFiveBestHighestFirstAcrossAStart() throws Exception {
        // Together with the 70 kept in step 1, the scores are 70, 30, 90, 10, 60, 50 and 80; the
        // five best are 90, 80, 70, 60 and 50, so 30 and 10 drop out.
        for (int score : new int[] {30, 90, 10, 60, 50, 80}) {
            scorecard(score);
            press(SOFT_LEFT);
        }
        String[] best = {"1.   90", "2.   80", "3.   70", "4.   60", "5.   50"};
        assertArrayEquals(best, TopScores.getScores());
        set(TopScores.class, "scores", null);
        // Clearing the cached array forces getScores to reload, which proves the list was saved.
        assertArrayEquals("read back from the record store", best, TopScores.getScores());
        choose(3);
        assertEquals(2, MenuScreen.state);
        // Each new state gets one painted frame before its keys are pressed, as the display
        // changes screens only while it paints.
        frames(1);
        press(SOFT_LEFT);
        assertEquals(0, MenuScreen.state);
    }

    @Test
    public void step3SubmitSendsTheNamedScoreThenKeepsItAndShowsTheMainMenu() throws Exception {
        scorecard(300);
        press(SOFT_RIGHT);
        // The name form replaces the canvas asynchronously, hence the wait.
        waitFor("the name asked", () -> GameMIDlet.display.getCurrent() == Audio.scoreCard);
        ((TextField) get(Audio.scoreCard, "nameField")).setString("Ann");
        // Sends the name by calling the form's own command handler, as a press of its Send command
        // would.
        Audio.scoreCard.commandAction((Command) get(Audio.scoreCard, "sendCommand"), Audio.scoreCard);
        waitFor("the upload", () -> GlobalScores.uploaded);
        assertEquals("Ann", GlobalScores.getNames()[0]);
        assertEquals("300", GlobalScores.getScores()[0]);
        // The server had no entries before this step, so Ann's 300 is its only row and the empty
        // rows show "-".
        assertEquals("no more rows", "-", GlobalScores.getNames()[1]);
        press(SOFT_RIGHT);
        assertEquals("1.   300", TopScores.getScores()[0]);
        assertEquals(0, MenuScreen.state);
        // The second SOFT_RIGHT keeps the score locally, returns to the main menu and clears the
        // uploaded flag.
        assertFalse(GlobalScores.uploaded);
    }

    @Test
    public void step4GlobalScorecardShowsTheServersTenBestFiveAPage() throws Exception {
        for (int score = 1; score <= 10; score++) {
            // Adds scores 10 to 100; with Ann's 300 the server holds 11 entries. Its best 10 run
            // from 300 and 100 down to 20, so the entry of 10 is left out and the score at index 9
            // is 20.
            assertTrue(send(score * 10 + "\nPlayer " + score));
        }
        toMenu();
        choose(4);
        assertEquals(3, MenuScreen.state);
        assertEquals("Ann", GlobalScores.getNames()[0]);
        assertEquals("Player 10", GlobalScores.getNames()[1]);
        assertEquals("20", GlobalScores.getScores()[9]);
        frames(1);
        press(DOWN);
        // Ten rows at five a page make pages 0 and 1; DOWN turns to page 1 and UP returns to page
        // 0.
        assertEquals(1, get(Audio.menuScreen, "scorePage"));
        frames(1);
        press(UP);
        assertEquals(0, get(Audio.menuScreen, "scorePage"));
        press(SOFT_LEFT);
        assertEquals(0, MenuScreen.state);
    }

    @Test
    public void step5WithoutTheServerTheScorecardOpensAndTheScoreStaysUnsent() throws Exception {
        server.destroy();
        // Waiting for the process to exit ensures its port is closed before the game tries to
        // reach it.
        server.waitFor();
        toMenu();
        choose(4);
        assertEquals(3, MenuScreen.state);
        // When the server cannot be reached, the scorecard still opens, with every row shown as
        // "-".
        assertEquals("-", GlobalScores.getNames()[0]);
        frames(1);
        scorecard(40);
        press(SOFT_RIGHT);
        Audio.scoreCard.commandAction((Command) get(Audio.scoreCard, "sendCommand"), Audio.scoreCard);
        // After the failed send the display returns to the canvas, with the score unsent and state
        // 5 kept.
        waitFor("the canvas back", () -> GameMIDlet.display.getCurrent() == Audio.getCanvas());
        assertFalse(GlobalScores.uploaded);
        assertEquals("the scorecard still offers Submit", 5, MenuScreen.state);
    }
}
