/*
 * Loads the 5 best scores once, on first use, and keeps them in memory afterwards; every added
 * score rewrites all 5 as the store's single record. getScores turns them into numbered rows such
 * as "1.   120".
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/** The 5 best scores on this phone, highest first, kept in a record store. */
public final class TopScores {

    private static final String STORE_NAME = "TopScores";
    /**
     * Null until load runs, then the one array that both methods read and change.
     */
    private static int[] scores;

    public static String[] getScores() {
        load();
        String[] lines = new String[scores.length];
        for (int i = 0; i < scores.length; i++) {
            lines[i] = (i + 1) + ".   " + scores[i];
        }
        return lines;
    }

    public static void addScore(int score) {
        load();
        // the new score takes its place and pushes the lower ones down
        for (int i = 0; i < scores.length; i++) {
            // Example: with 90, 50, 30, 0, 0 and score 60, 60 replaces 50, which then replaces 30,
            // and 30 replaces a 0, giving 90, 60, 50, 30, 0; a score equal to a kept one goes
            // below it.
            if (score > scores[i]) {
                int lower = scores[i];
                scores[i] = score;
                score = lower;
            }
        }
        RecordStore store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Five ints of 4 bytes each, 20 bytes in all, in the order that load reads them back.
            for (int i = 0; i < scores.length; i++) {
                out.writeInt(scores[i]);
            }
            store = RecordStore.openRecordStore(STORE_NAME, true);
            // The first record in a new store gets id 1, the id that setRecord and load use.
            if (store.getNumRecords() == 0) {
                store.addRecord(bytes.toByteArray(), 0, bytes.size());
            } else {
                store.setRecord(1, bytes.toByteArray(), 0, bytes.size());
            }
        } catch (Exception e) {
            // the scores stay for this run only
        } finally {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }

    private static void load() {
        if (scores != null) {
            return;
        }
        // Zeros fill the places that the store doesn't supply.
        scores = new int[5];
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int i = 0; i < scores.length; i++) {
                    scores[i] = in.readInt();
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {
            // no scores kept yet
        }
    }
}
