package whl;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;

/**
 * Dies ist die Basis Klasse der Highscore Listen.
 * Sie verfügt über Methoden um die Liste zu sortieren, zu zeichnen
 * und den Lade- bzw. Synchronisations-Thread zu steuern.
 */
public abstract class ScoreList {

    /**
     * Konstante für Fehler
     */
    public static final int ERROR = 2;
    /**
     * Konstante für erfolgreich geladene globale Liste
     */
    public static final int LOADGLOBAL_OK = 3;
    /**
     * Konstante für erfolgreich geladene lokale Liste
     */
    public static final int LOADLOCAL_OK = 4;
    /**
     * Konstante für erfolgreiche Synchronisation
     */
    public static final int SYNC_OK = 5;
    /**
     * Thread Typ: Liste laden
     */
    public static final int TASK_READ = 1;
    /**
     * Thread Typ: Liste synchronisieren
     */
    public static final int TASK_SYNC = 2;
    /**
     * runner is set while a task runs, and start() ignores further calls until stop(). Loops poll
     * running to end early.
     */
    public Thread runner = null;
    public boolean running = false;
    /**
     * Typ des gestarteten Threads
     */
    public int threadType;

    private static final int maxSize = 10;
    /**
     * Interne Liste der Scores
     */
    public Vector theList = new Vector();
    private ScoreListListener listener;
    public Gauge gauge;

    public void setGauge(Gauge ga) {
        gauge = ga;
    }

    public void setList(Vector v) {
        theList = v;
    }

    public Vector getList() {
        return theList;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Paint die List auf das übergebene Gaphic Objekt
     *
     * @param g        Graphic Objekt
     * @param index    ab wo ausgegeben werden soll
     * @param listName Listen name
     * @return int angezeiger bis zu welchen Index !
     */
    public int paint(Graphics g, int index, String listName) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());

        g.setColor(0, 0, 0);
        g.drawString(listName, g.getClipWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        int yPos = 12;
        // Draws from entry index in rows 10 pixels apart, starting at y 12. It stops once the next
        // row would come within 10 pixels of the bottom.
        for (int i = index; i < theList.size(); i++) {
            Score tmpScore = (Score) theList.elementAt(i);

            g.setColor(0, 0, 0);
            // The "s" prefix marks entries already synchronised.
            if (tmpScore.isSynch())
                g.drawString("s" + (i + 1) + ": " + tmpScore.getValue(), 1, yPos, Graphics.TOP | Graphics.LEFT);
            else
                g.drawString(" " + (i + 1) + ": " + tmpScore.getValue(), 1, yPos, Graphics.TOP | Graphics.LEFT);

            g.drawString(tmpScore.getName(), g.getClipWidth() / 2, yPos, Graphics.TOP | Graphics.LEFT);

            yPos = yPos + 10;
            if (yPos >= g.getClipHeight() - 10) {
                break;
            }

        }

        // Number of rows drawn: 3 rows leave yPos at 42, which gives 3.
        return (yPos - 10) / 10;

    }

    /**
     * Sortiert die Liste nach Scores
     *
     */
    public void sort() {
        // Bubble sort into descending value. Among equal values the higher id comes first.
        for (int i = 0; i <= theList.size(); i++) {
            if (gauge != null) gauge.setValue((i * 100) / theList.size());
            // Without a task thread the sort always completes. During a task, stop() can end it
            // with the list only partly ordered.
            for (int j = 0; j < theList.size() - 1 && (runner == null || running); j++) {

                Score tmpScore1 = (Score) theList.elementAt(j);
                Score tmpScore2 = (Score) theList.elementAt(j + 1);

                // OK wurde der Nächste Wert grösser als der Vorherige ? Dann muss ma tauschen !
                if (tmpScore2.getValue() > tmpScore1.getValue() ||
                        (tmpScore2.getValue() == tmpScore1.getValue() && tmpScore2.getId() > tmpScore1.getId())) {
                    theList.setElementAt(tmpScore2, j);
                    theList.setElementAt(tmpScore1, j + 1);
                }
            }
            if (runner != null && !running) break;
        }

    }

    /**
     * Setzt den ScoreList Listener !
     *
     * @param sl BestScore Listener
     */
    public void setListener(ScoreListListener sl) {
        listener = sl;
    }

    public ScoreListListener getListener() {
        return listener;
    }

    /**
     * Startet den Thread für die Highscore Liste !
     */
    public void start(int type) {
        if (runner == null) {
            // The subclass supplies itself here and must implement Runnable, or this cast fails.
            runner = new Thread((Runnable) getScoreList());
            // Typ und Status vor dem Start setzen, damit der Thread sie sicher sieht
            threadType = type;
            running = true;
            runner.start();
            System.out.println("Thread! gestartet");
        }
    }

    /**
     * Stoppt den Synchronisations / ReadThread.
     *
     */
    public void stop() {
        System.out.println("Stop Thread !");
        if (runner != null) {
            // Only clears the fields; the thread ends when its loop next checks runner or running.
            runner = null;
            running = false;
        }
    }

    public abstract ScoreList getScoreList();
}
