/*
 * Immutable room record whose id, title and count are all strings set once in the constructor.
 */
package cybevia.akgpr.net.Object;

public class Room {
    public final String room_id;
    public final String room_title;
    public final String room_count;

    public Room(String id, String title, String room_count) {
        this.room_id = id;
        this.room_title = title;
        this.room_count = room_count;
    }
}
