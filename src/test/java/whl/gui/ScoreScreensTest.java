package whl.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;

import belvolix.BrickCC;
import belvolix.Host;
import belvolix.PongDisplayable;
import whl.Score;

/** The score screens with no score server, or one that does not answer as it should. */
public class ScoreScreensTest {
    BrickCC midlet;

    @Before
    public void start() throws Exception {
        midlet = Host.start();
    }

    @Test
    public void localScoresShowBestFirstScrollGoBackAndOutliveARestart() throws Exception {
        // Added in the order 30, 70, 10, 50; after the restart they must read back as 70, 50, 30,
        // 10, which is 70 - 20 * i.
        int[] values = { 30, 70, 10, 50 };
        for (int i = 0; i < values.length; i++)
            midlet.localList.add(new Score(values[i], "p" + i, "here"));
        midlet = Host.restart();
        Vector list = midlet.localList.getList();
        assertEquals(4, list.size());
        for (int i = 0; i < 4; i++)
            assertEquals(70 - 20 * i, ((Score) list.elementAt(i)).getValue());

        // More entries than the screen has rows.
        for (int i = 0; i < 40; i++)
            midlet.localList.add("1;x;y;0;", 100 + i);
        Host.command("Local Scores");
        DisplayScore screen = (DisplayScore) Host.waitFor(DisplayScore.class);
        Thread.sleep(300);
        Host.key(Canvas.DOWN);
        // DOWN must move the first shown row past 0 once there are more entries than rows, and UP
        // must bring it back to 0.
        assertTrue(screen.index > 0);
        Host.key(Canvas.UP);
        assertEquals(0, screen.index);
        Host.command("Back");
        Host.waitFor(PongDisplayable.class);
    }

    @Test
    public void cancelReturnsToTheScreenBeforeAndStopsTheTask() throws Exception {
        // A server that takes the connection and never answers.
        ServerSocket silent = new ServerSocket(8080, 1, InetAddress.getByName("127.0.0.1"));
        // The socket has a backlog of 1 and never accepts, so the client's request connects but
        // gets no answer and the load task stays waiting.
        try {
            Host.command("Global Scores");
            Form wait = (Form) Host.waitFor(Form.class);
            assertEquals("Load Global List", wait.getTitle());
            Host.command("Cancel");
            Host.waitFor(PongDisplayable.class);
            // Cancel must both drop the runner and clear the running flag.
            assertNull(midlet.globalList.runner);
            assertFalse(midlet.globalList.running);
        } finally {
            silent.close();
        }
        // Closing the listener makes the waiting request fail; the pause gives the cancelled task
        // time to react, and the game screen must still be current, so no alert from that task
        // replaced it.
        Thread.sleep(300);
        assertSame(midlet.displayable, Host.current());
    }

    @Test
    public void withoutAServerGlobalAndSyncEndInAnAlert() throws Exception {
        // Nothing listens on port 8080 here, so the connection fails and the client reports an
        // exception alert.
        Host.command("Global Scores");
        Alert alert = (Alert) Host.waitFor(Alert.class);
        assertTrue(alert.getString().startsWith("Exception:\n"));
        Host.command("OK");
        Host.waitFor(PongDisplayable.class);

        midlet.localList.add(new Score(40, "anna", "here"));
        Host.command("Sync Scores");
        alert = (Alert) Host.waitFor(Alert.class);
        assertEquals("Score Server not found !", alert.getString());
        // A failed sync must leave the score unmarked so a later sync sends it again.
        assertFalse(((Score) midlet.localList.getList().elementAt(0)).isSynch());
    }

    @Test
    public void anEmptyReplyEndsGlobalAndSyncScores() throws Exception {
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        empty.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                // A length of -1 sends the 200 status with no body at all.
                ex.sendResponseHeaders(200, -1);
                ex.close();
            }
        });
        empty.start();
        try {
            Host.command("Global Scores");
            Host.waitFor(DisplayScore.class);
            // An empty reply must give an empty global list on the score screen rather than an
            // alert.
            assertEquals(0, midlet.globalList.getList().size());
            Host.command("Back");
            Host.waitFor(PongDisplayable.class);

            midlet.localList.add(new Score(40, "anna", "here"));
            Host.command("Sync Scores");
            Host.waitFor(Alert.class);
            // Sync with an empty reply ends in an alert and must not mark the score as sent.
            assertFalse(((Score) midlet.localList.getList().elementAt(0)).isSynch());
        } finally {
            // Stopping with no delay frees the port at once for the next test.
            empty.stop(0);
        }
    }
}
