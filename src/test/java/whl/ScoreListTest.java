/*
 * Checks the running MIDlet's LocalScoreList and the Score text form. Ranking gives no place to 0
 * or to a score below a full list of ten, and a tie ranks below the score already there. The list
 * is also kept in the record store "locale", and a restart reads it back. Host.start clears the
 * stores before each test, while Host.restart keeps them.
 */
package whl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import belvolix.BrickCC;
import belvolix.Host;

public class ScoreListTest {
    BrickCC midlet;

    LocalScoreList list;

    @Before
    public void start() throws Exception {
        midlet = Host.start();
        list = midlet.localList;
    }

    @Test
    public void rankingGivesNoPlaceToZeroOrBelowAFullList() throws Exception {
        // Even on an empty list, 0 gets no place, while 5 gets place 1.
        assertEquals(LocalScoreList.NORANKINGID, list.getRanking(new Score(0, "a", "b")));
        assertEquals(1, list.getRanking(new Score(5, "a", "b")));
        // Nine entries from 20 to 100; adding 10 fills the list to ten with 10 at place ten.
        for (int i = 2; i <= 10; i++)
            list.add(new Score(10 * i, "p" + i, "here"));
        assertEquals(10, list.add(new Score(10, "p1", "here")));
        assertEquals(10, list.getList().size());
        // Beating only the tenth entry takes its place.
        assertEquals(10, list.add(new Score(15, "p0", "here")));
        assertEquals(15, ((Score) list.getList().lastElement()).getValue());
        // A tie ranks below the score already there.
        assertEquals(3, list.getRanking(new Score(90, "a", "b")));
        // The full list's lowest entry is 15, so 5 gets no place and nothing is added.
        assertEquals(LocalScoreList.NORANKINGID, list.add(new Score(5, "low", "here")));

        // 200 takes place 1 and the lowest entry, 15, drops out, leaving 20 last.
        assertEquals(1, list.add(new Score(200, "top", "here")));
        Vector scores = list.getList();
        assertEquals(10, scores.size());
        assertEquals(20, ((Score) scores.lastElement()).getValue());
        // The record store also holds ten records, so the drop is mirrored there.
        assertEquals(10, RecordStore.openRecordStore("locale", false).getNumRecords());
    }

    @Test
    public void namesWithUmlautsAreStoredWholeOverARestart() throws Exception {
        // Ten appended records, then one that replaces the lowest.
        for (int i = 1; i <= 11; i++)
            list.add(new Score(10 * i, "J\u00f6rg M\u00fcller", "Z\u00fcrich"));
        midlet = Host.restart();
        Vector scores = midlet.localList.getList();
        assertEquals(10, scores.size());
        // The eleventh add, 110, replaced the lowest, 10, and is first after the restart.
        assertEquals(110, ((Score) scores.elementAt(0)).getValue());
        for (int i = 0; i < 10; i++) {
            assertEquals("J\u00f6rg M\u00fcller", ((Score) scores.elementAt(i)).getName());
            assertEquals("Z\u00fcrich", ((Score) scores.elementAt(i)).getLocation());
        }
    }

    @Test
    public void textFormKeepsValuesAndSynchButNotTheId() {
        // A value beyond the int range checks that the text form is read back as a long.
        Score s = new Score(1234567890123L, "anna", "Bern");
        s.setId(7);
        s.setSynch();
        Score back = new Score(s.toString());
        assertEquals(1234567890123L, back.getValue());
        assertEquals("anna", back.getName());
        assertEquals("Bern", back.getLocation());
        assertTrue(back.isSynch());
        // The id is not in the text form, so the copy keeps its initial -1.
        assertEquals(-1, back.getId());
        // Value, name, location and synch flag are each followed by one semicolon, four in all.
        assertEquals(4, s.toString().length() - s.toString().replace(";", "").length());
    }

    @Test
    public void aStoreWithADeletedRecordIsReadWhole() throws Exception {
        list.add(new Score(30, "a", "here"));
        list.add(new Score(20, "b", "here"));
        list.add(new Score(10, "c", "here"));
        // A fresh store gives the three records ids 1 to 3, so this deletes b; the read keeps the
        // others with their ids and skips the gap.
        RecordStore.openRecordStore("locale", false).deleteRecord(2);
        midlet = Host.restart();
        Vector scores = midlet.localList.getList();
        assertEquals(2, scores.size());
        assertEquals(30, ((Score) scores.elementAt(0)).getValue());
        assertEquals(1, ((Score) scores.elementAt(0)).getId());
        assertEquals(10, ((Score) scores.elementAt(1)).getValue());
        assertEquals(3, ((Score) scores.elementAt(1)).getId());
    }
}
