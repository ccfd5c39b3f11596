/*
 * Keeps the player's name, location and frame speed in a DBManager store and loads them at
 * construction when stored values exist. set writes all three values, appending them the first
 * time and overwriting them afterwards.
 */
package belvolix;

import java.util.Vector;

import whl.DBManager;

public class User {
    private static int NAME = 0;
    private static int LOCATION = 1;
    private static int SPEED = 2;
    public static final int MAXSPEED = 100;
    public boolean first = true;
    public String name = "noname";
    public String location = "nowhere";
    /**
     * Default 20, used by the game loop as its pause between frames.
     */
    public int speed = MAXSPEED/5;
    private DBManager dbm = new DBManager("pongid7");

    public User() {
        Vector v = dbm.read(null, true);
        Vector id = dbm.getIdVector();
        System.out.println("stringVector.size()=" + v.size());
        if (v.size() != 0) {
            first = false;
            name = (String) v.elementAt(NAME);
            location = (String) v.elementAt(LOCATION);
            speed = Integer.parseInt((String) v.elementAt(SPEED));
            System.out.println("Name ID=" + id.elementAt(NAME));
        }
        System.out.println("Users Speed is" + speed);
    }

    public void set(String name, String location, int speed) {
        System.out.println("Set Speed to:" + speed + " first=" + first);
        if (first) {
            dbm.append(name);
            dbm.append(location);
            dbm.append(Integer.toString(speed));
        } else {
            // Positions 0 to 2 are passed as 1 to 3, matching the three appends in order.
            dbm.set(NAME + 1, name);
            dbm.set(LOCATION + 1, location);
            dbm.set(SPEED + 1, Integer.toString(speed));
        }
        this.name = name;
        this.location = location;
        this.speed = speed;
        first = false;
    }
}
