package whl;

import java.util.Vector;

/**
 * Diese Liste verwaltet alle lokalen Highscore Listen auf dem Ger&auml;t. Diese werden in einer PersonalScoreList,
 * einer BestScoreList und einer GlobalScoreList abgespeichert.
 * Diese Klasse verf&uuml;gt &uuml;ber Methoden um neue Eintr&auml;ge hinzuzuf&uuml;gen,
 * die Listen zu laden und mit er World Highscore Liste zu synchronisieren.
 */
public class LocalScoreList extends ScoreList implements Runnable {
    /**
     * Konstante f&uuml;r keinen Ranking Eintrag (die Pl&auml;tze gehen von 1 bis 10)
     *
     * @drawback nicht ganz sauber !
     */
    public static final int NORANKINGID = 11;
    private DBManager dbm;
    private GlobalScoreList globalList;
    private boolean registered;

    /**
     * Konstruktor der Klasse, &ouml;ffnet den RecordStore "locale"
     */
    public LocalScoreList() {
        // The store holds one record per listed score; each Score keeps its record id.
        dbm = new DBManager("locale");
    }

    /**
     * Lädt die lokalen High scoress in einem eigenen Thread
     *
     */
    public void read() {
        start(TASK_READ);
    }

    /**
     * Prüft welcher thread gerade gestartet ist und läd die Daten oder begibt
     * sich in die Syncroniosationsroutine
     */
    public void run() {
        Thread thisThread = Thread.currentThread();

        // Each task ends by calling stop(), so this loop body runs once per start().
        while (runner == thisThread) {
            System.out.println("Thread Type=" + threadType);
            if (threadType == TASK_READ)
                readThread();
            else
                syncThread();
        }
    }

    /**
     * Es wird in diese Routine gefallen wenn der Thread gestartet wird.
     * Es wird zunächst die Liste in die &uuml;bergebene Liste geschrieben und dann Sortiert.
     *
     */
    private void readThread() {
        // running is passed by value, so stopping later does not interrupt the database read.
        Vector stringVector = dbm.read(gauge, running);
        Vector idList = dbm.getIdVector();

        gauge.setLabel("Parsing");
        // Jetzt noch die Strings in die interne Highscore Liste parsen !
        for (int i = 0; i < stringVector.size() && running; i++) {
            // The ids line up by position with the strings returned by the same read.
            Integer id = (Integer) idList.elementAt(i);
            add((String) stringVector.elementAt(i), id.intValue());
            gauge.setValue(i * 100 / stringVector.size());
        }

        if (stringVector.size() != 0) {
            gauge.setLabel("sort");
            sort();
        }
        // stop() comes before the callback because start() does nothing while runner is set. This
        // lets the listener start the next task.
        stop();

        ScoreListListener sll = super.getListener();
        if (sll != null)
            sll.listFinished(this, LOADLOCAL_OK, "OK!");
    }

    /**
     * Diese Methode ist für das einlesen aus der DB in die Liste zuständig
     *
     * @param s  Score mit Daten
     * @param id Primärschlüssel für den neuen Eintrag
     */
    public void add(String s, int id) {
        Score score = new Score(s);
        score.setId(id);

        theList.addElement(score);
    }

    /**
     * Es wird zuerst geprüft ob der neue Score eine Chanche auf das ranking hat.
     * Falls ja, wird der Score an die passende Position eingefügt.
     *
     * @param s neuer Highscore
     * @return Ranking im Interval {1 - Listen Grösse}
     */
    public int add(Score s) {
        // When the list is over maxSize after sorting, the new score overwrites the record of the
        // dropped last entry and takes its id. The store therefore never grows beyond the list.
        int ranking = getRanking(s);

        if (ranking != NORANKINGID) {
            theList.addElement(s);
            super.sort();

            if (theList.size() > getMaxSize()) {
                // Lege den neuen Eintrag an der Stelle des letzten Eintrags
                Score tmpScore = (Score) theList.lastElement();
                dbm.set(tmpScore.getId(), s.toString());
                s.setId(tmpScore.getId());

                // Lösche den Letzten Score von der internen Liste
                theList.removeElementAt(theList.size() - 1);
            } else {
                // Füge den Score an das Ende der Liste an !
                int id = dbm.append(s.toString());
                s.setId(id);

            }
        }
        return ranking;
    }

    /**
     * Gibt das Ranking des Scores in der internen Liste zurück
     * @param s der zu überprüfende Score
     * @return ranking der Test Liste
     */
    public int getRanking(Score s) {
        // A zero score never gets a place.
        if (s.getValue() == 0) return NORANKINGID;

        int i = 0;

        if (theList.size() == 0) {
            return 1;
        }

        for (i = 0; i < theList.size(); i++) {
            Score tmpScore = (Score) theList.elementAt(i);

            // Strictly greater, so a tie ranks below the existing equal score.
            if (s.getValue() > tmpScore.getValue())
                return i + 1;
        }
        // Room check for a score lower than all others. With 9 entries, 9 < 10 gives place 10; with
        // 10 entries there is no place.
        if (theList.size() < getMaxSize())
            return i + 1;

        return NORANKINGID;
    }

    /**
     * Setzt den neuen Synchron Wert
     *
     * @param s der anzuhängende Score
     */
    private void set(Score s) {
        dbm.set(s.getId(), s.toString());
    }

    /**
     * Syncroniosiert alle unsysncrinosierten Werte mit der GlobaHighscoreList
     *
     * @param theGlobalList GlobaHighscoreList für den Vergleich
     */
    public void sync(GlobalScoreList theGlobalList, boolean reg) {
        globalList = theGlobalList;
        registered = reg;
        start(TASK_SYNC);
    }

    /**
     * Uploads every score not yet marked synchronised and collects the best server ranking.
     */
    private synchronized void syncThread() {
        System.out.println("Begin Sync Thread!");
        String servermsg;
        String msg = null;
        int bestRanking = 9999;
        int ranking = 0;

        gauge.setLabel("synch");
        gauge.setValue(0);
        try {
            for (int i = 0; i < theList.size() && running; i++) {
                gauge.setValue((i * 100) / theList.size());
                Score tmpScore = (Score) theList.elementAt(i);
                System.out.println("Score =" + tmpScore.toString());

                if (!tmpScore.isSynch()) {
                    System.out.println("nicht sync.!");
                    servermsg = globalList.add(tmpScore, registered);

                    System.out.println("Server Message=>" + servermsg + "< Size=" + servermsg.length() + " Index of CR=" + servermsg.indexOf("\n"));
                    // Only short replies ended by a newline count as a ranking. Any other reply is
                    // kept as the message, and that score stays unsynchronised, so the next sync
                    // sends it again.
                    if (servermsg.length() <= 4 && servermsg.indexOf("\n") > 0) {

                        // A reply such as "3\n" is cut at the newline before parsing.
                        servermsg = servermsg.substring(0, servermsg.indexOf("\n"));

                        ranking = Integer.parseInt(servermsg);
                        System.out.println("Ranking =" + ranking);

                        if (ranking != NORANKINGID) {
                            System.out.println("Ranking ist != NORANKINGID");
                            if (ranking < bestRanking)
                                bestRanking = ranking;
                        }

                        // Setze das Feld Synchron !
                        tmpScore.setSynch();

                        System.out.println("Tmp Score wieder abspeichern !");
                        set(tmpScore);

                    } else {
                        msg = servermsg;
                    }
                }
            }
            if (msg == null && bestRanking == 9999) {
                msg = "No Ranking!";
            } else if (msg == null && bestRanking != 9999)
                msg = "Best ranking is " + (bestRanking + 1) + "!";

            ScoreListListener sll = super.getListener();
            System.out.println("Call Listener Sync Finished !");
            if (sll != null)
                sll.listFinished(this, SYNC_OK, msg);
        } catch (WorldHighscoreListException e) {
            e.printStackTrace();
            if (running) {
                msg = "Score Server not found !";
                ScoreListListener sll = super.getListener();
                if (sll != null)
                    sll.listFinished(this, ERROR, msg);
            }
        }
        stop();
    }

    public ScoreList getScoreList() {
        return this;
    }
}
