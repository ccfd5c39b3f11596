package whl;

/**
 * Ein Eintrag einer Highscore Liste. Seine Textform "Wert;Name;Ort;Synch;" wird im RecordStore
 * gespeichert und vom Score Server zeilenweise gesendet.
 */
public class Score {
    private long value;
    private String name;
    private String location;
    private boolean synch = false;
    /**
     * Record id in the local store; it is not part of the text form.
     */
    private int id = -1;

    public Score(long value, String name, String location) {
        this.value = value;
        this.name = name;
        this.location = location;
    }

    /**
     * Liest einen Score aus seiner Textform
     *
     * @param s Textform wie sie toString() liefert
     */
    public Score(String s) {
        int a = s.indexOf(';');
        int b = s.indexOf(';', a + 1);
        int c = s.indexOf(';', b + 1);
        value = Long.parseLong(s.substring(0, a));
        name = s.substring(a + 1, b);
        location = s.substring(b + 1, c);
        synch = s.charAt(c + 1) == '1';
    }

    public long getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSynch() {
        return synch;
    }

    /**
     * Markiert den Score als mit dem Score Server synchronisiert
     */
    public void setSynch() {
        synch = true;
    }

    public String toString() {
        return value + ";" + name + ";" + location + ";" + (synch ? "1" : "0") + ";";
    }
}
