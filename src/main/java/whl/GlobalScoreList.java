/*
 * Exchanges high scores with a score server over HTTP. add posts one score as a form-encoded body
 * and returns the server's raw reply, while read starts a background thread whose run method
 * fetches the game's list with GET, parses its newline-separated lines into Score objects in
 * theList and reports the outcome to the listener. The connection and stream fields are shared by
 * add and run. run uses gauge without a null check, so setGauge must come before read.
 */
package whl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Diese Klasse repräsentiert die Online Highscore Liste.
 * Sie verfügt über Methoden um sich mit dem Score Server über HTTP zu verbinden,
 * neue Highscore hochzuladen oder die Liste zu laden.
 */
public class GlobalScoreList extends ScoreList implements Runnable {
    /**
     * Konstante für einen nicht verfügbaren Server
     */
    public static final String NOSERVER = "-1";
    /**
     * Konstante für eine nicht existierende Liste
     */
    public static final String NOLIST = "-2";
    /**
     * Konstante für keinen Eintrag in der Liste
     */
    public static final String NORANKING = "-3";
    private String gameName;
    private String url;
    private String ip;
    private InputStream in = null;
    private OutputStream out = null;
    private HttpConnection c = null;
    /**
     * Receive buffer for run, emptied at each run; add uses its own local buffer instead.
     */
    private StringBuffer b = new StringBuffer();

    /**
     * Konstruktor der Klasse
     *
     * @param ipAdress IP Adresse des Servers
     * @param name     Gamename
     */
    public GlobalScoreList(String ipAdress, String name) {
        ip = ipAdress;
        gameName = name;
        // The server address is fixed to port 8080 and the servlet path; both add and run connect
        // to this url.
        url = "http://" + ipAdress + ":8080/servlet/Scoreserver.ScoreServlet";
    }

    /**
     * Setzt den Spiel Namen (gehört normalerweise zum Konstruktor
     *
     * @param name
     */
    public void setName(String name) {
        gameName = name;
    }

    /**
     * Gibt den Spielname zurück
     *
     * @return name des Spiels
     */
    public String getName() {
        return gameName;
    }

    /**
     * Fügt einen neuen Eintrag in die globale Highscore Liste ein.
     *
     * @param s Ein Scoreeintrag
     * @return String mit einem Fehlercode
     * @throws WorldHighscoreListException wenn keine Server verbindung besteht
     */
    public synchronized String add(Score s, boolean registered) throws WorldHighscoreListException {
        int len = 0;
        int ch;
        // This local buffer shadows the field, so a reply to add never mixes with text gathered by
        // run.
        StringBuffer b = new StringBuffer();
        try {

            // Each value goes through encode, so the whole query is ASCII.
            String query =
                    "game=" + encode(gameName.getBytes()) +
                    "&name=" + encode(s.getName().getBytes()) +
                    "&location=" + encode(s.getLocation().getBytes()) +
                    "&score=" + encode(Long.toString(s.getValue()).getBytes()) +
                    "&device=" + encode(System.getProperty("microedition.platform").getBytes());
            // The flag is sent as the literal text OK or null.
            if (registered)
                query = query + "&registered=OK";
            else
                query = query + "&registered=null";

            System.out.println("Set Query String:" + query);

            // Create the connection

            c = (HttpConnection) Connector.open(url, Connector.READ_WRITE);

            c.setRequestMethod(HttpConnection.POST);
            c.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setRequestProperty("Content-Language", "en-US");
            // The length in chars equals the length in bytes here because encode leaves only ASCII
            // in the query.
            c.setRequestProperty("Content-Length", Integer.toString(query.length()));

            System.out.println("Open Stream ! length=" + query.length());

            // Getting the output stream may flush the headers

            out = c.openDataOutputStream();
            System.out.println("Write Stream !");

            out.write(query.getBytes());
            System.out.println("Flush Stream !");

            // Closing the output stream sends the body before the response is read.
            out.close();
            System.out.println("Open Input Stream !");

            in = c.openDataInputStream();
            System.out.println("Read Stream !");

            // Each byte becomes one char, so multi-byte characters in the reply are not decoded.
            while ((ch = in.read()) != -1) {
                b.append((char) ch);
            }

            in.close();
            c.close();

            System.out.println("Add antowrt:" + b.toString());
            return b.toString();

        } catch (Exception iox) {
            System.out.println("***** IOException" + iox.getMessage());
            iox.printStackTrace();
            // Every exception, not only I/O errors, reaches the caller as
            // WorldHighscoreListException with the original message.
            throw new WorldHighscoreListException(iox.getMessage());
        }
    }

    public void read() {
        // ScoreList.start ignores this call while an earlier thread is still set as runner.
        start(TASK_READ);
    }

    /**
     * Replaces theList with one Score per line; counter is the newline count plus one, used for
     * progress. For "a\nb\n" counter is 3, two scores are added and the gauge shows 0 then 33.
     */
    private void parseListString(String theString) {
        theList = new Vector();
        String tmpString = "";
        int index = 0;
        gauge.setLabel("parsing");
        gauge.setValue(0);

        int counter = 1;
        for (int i = 0; i < theString.length() && running; i++) {
            if (theString.charAt(i) == '\n') counter++;
        }

        int i = 0;

        try {

            while (theString.length() > 0 && running) {

                // A rest without a newline makes indexOf give -1 and substring throw. The empty
                // catch below drops that rest.
                index = theString.indexOf("\n");

                gauge.setValue(i * 100 / counter);

                tmpString = theString.substring(0, index);

                i++;

                theList.addElement(new Score(tmpString));

                theString = theString.substring(index + 1);
            }
        } catch (StringIndexOutOfBoundsException e) {
        }

    }

    /**
     * Keeps digits, letters, underscore and dot, turns space into plus and writes any other byte
     * as percent plus two uppercase hex digits.
     */
    private static String encode(byte[] src) {
        if (src == null)
            return "";
        int sl = src.length;
        StringBuffer dst = new StringBuffer(3 * sl);
        for (int i = 0; i < sl; i++) {
            // Masking maps negative bytes to 128..255 so they get a two-digit hex code.
            char c = (char) (src[i] & 0xff);
            if ((c >= '0' && c <= '9') ||
                    (c >= 'a' && c <= 'z') ||
                    (c >= 'A' && c <= 'Z') ||
                    (c == '_' || c == '.')) {
                dst.append(c);
            } else if (c == ' ') {
                dst.append('+');
            } else {
                // For byte 10, toString gives "a", so hex is "00a" and the last two chars give
                // "%0A".
                String hex = "00" + Integer.toString(c & 0xff, 16);
                dst.append('%');
                dst.append(hex.substring(hex.length() - 2).toUpperCase());
            }
        }
        return dst.toString();
    }

    public void run() {
        Thread thisThread = Thread.currentThread();
        int ch;
        b = new StringBuffer();

        // The loop makes one pass, since stop at its end clears runner.
        while (runner == thisThread) {
            try {
                // Create the connection
                gauge.setLabel("connect");
                gauge.setValue(0);
                c = (HttpConnection) Connector.open(url + "?game=" + encode(gameName.getBytes()), Connector.READ);

                c.setRequestMethod(HttpConnection.GET);

                in = c.openDataInputStream();
                gauge.setLabel("receive");
                int counter = 0;
                while ((ch = in.read()) != -1 && running) {
                    b.append((char) ch);
                    if (ch == ';') {
                        counter++;
                        // Progress counts semicolons against 4 per entry times getMaxSize, so 20
                        // semicolons of 40 show 50.
                        gauge.setValue((counter * 100) / (4 * getMaxSize()));
                    }
                }
                // Clean up
                in.close();
                c.close();
                // A stop during receiving ends the thread without parsing or notifying the
                // listener.
                if (!running) return;

                String s = b.toString();

                // A reply starting with NOLIST means the server has no list for this game.
                if (s.startsWith(NOLIST)) {

                    ScoreListListener sll = getListener();
                    if (sll != null)
                        sll.listFinished(this, ERROR, "Exception:\nScore List <" + gameName + "> not found ");

                } else {
                    parseListString(b.toString());

                    // The listener is told of success only if parsing was not stopped.
                    if (running) {
                        ScoreListListener sll = getListener();
                        if (sll != null)
                            sll.listFinished(this, LOADGLOBAL_OK, "OK!");
                    }
                }
            } catch (IOException iox) {
                if (running) {
                    String m = iox.getMessage();
                    // An IOException without a message gets a fixed text, and nothing is reported
                    // once stopped.
                    if (m == null) m = "Score Server unreachable!";
                    ScoreListListener sll = getListener();
                    if (sll != null)
                        sll.listFinished(this, ERROR, "Exception:\n" + m);
                }
            }
            stop();
        }
    }

    public ScoreList getScoreList() {
        // Returning this lets ScoreList.start run this object as its thread's Runnable.
        return this;
    }
}
