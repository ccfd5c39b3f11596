/*
 * Runs the game through Host against a score server started as a separate Java process from
 * stubs/ScoreServer.java, checking the Sync Scores and Global Scores commands end to end. That
 * server keeps scores only in memory, so each test's new process starts with no scores. Each test
 * also gets a fresh MIDlet, which starts only once the port answers. alertAfter dismisses each
 * alert and waits for the game screen, so the next command always starts from there.
 */
package whl.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Alert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import belvolix.BrickCC;
import belvolix.Host;
import belvolix.PongDisplayable;
import whl.Score;

/** Global Scores and Sync Scores against a fresh score server stand-in from stubs/. */
public class OnlineTest {
    BrickCC midlet;

    Process server;

    @Before
    public void start() throws Exception {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/ScoreServer.java").start();
        // Polls the port every 100 ms; after 301 failed tries, about 30 seconds, the last
        // connection error ends the setup.
        for (int i = 0; ; i++) {
            try {
                new Socket("127.0.0.1", 8080).close();
                break;
            } catch (java.io.IOException e) {
                if (i == 300)
                    throw e;
                Thread.sleep(100);
            }
        }
        midlet = Host.start();
    }

    @After
    public void stop() throws Exception {
        server.destroy();
        // Waiting for the process to exit frees port 8080 before the next test starts another
        // server.
        server.waitFor();
    }

    String alertAfter(String command) throws Exception {
        Host.command(command);
        String text = ((Alert) Host.waitFor(Alert.class)).getString();
        Host.command("OK");
        Host.waitFor(PongDisplayable.class);
        return text;
    }

    @Test
    public void syncSendsEachScoreOnceAndKeepsItMarked() throws Exception {
        midlet.localList.add(new Score(30, "anna", "here"));
        midlet.localList.add(new Score(20, "bert", "here"));
        // The server answers place 0 for anna's 30, which the client shows as ranking 1.
        assertEquals("Best ranking is 1!", alertAfter("Sync Scores"));
        midlet = Host.restart();
        Vector list = midlet.localList.getList();
        assertTrue(((Score) list.elementAt(0)).isSynch());
        assertTrue(((Score) list.elementAt(1)).isSynch());
        // Both scores kept their mark across the restart, so this second sync is expected to
        // report no ranking.
        assertEquals("No Ranking!", alertAfter("Sync Scores"));
    }

    @Test
    public void globalScoresShowTheServersList() throws Exception {
        // Before any POST the server answers "-2" for the game, which the client turns into this
        // message.
        assertEquals("Exception:\nScore List <brickcc> not found ", alertAfter("Global Scores"));
        midlet.localList.add(new Score(10, "cara", "here"));
        midlet.localList.add(new Score(30, "anna", "here"));
        midlet.localList.add(new Score(20, "bert", "here"));
        alertAfter("Sync Scores");
        Host.command("Global Scores");
        Host.waitFor(DisplayScore.class);
        Vector list = midlet.globalList.getList();
        assertEquals(3, list.size());
        // The server keeps scores best first, so the list reads 30, 20, 10 although they were
        // added as 10, 30, 20.
        for (int i = 0; i < 3; i++)
            assertEquals(30 - 10 * i, ((Score) list.elementAt(i)).getValue());
        assertEquals("anna", ((Score) list.elementAt(0)).getName());
    }
}
