/*
 * Keeps one shared list of rooms plus a map of the same items keyed by room id. addItems empties
 * both and refills them from Room objects through addItem, which appends to the list and
 * overwrites any map entry with the same id, so duplicate ids make the list longer than the map.
 */
package cybevia.akgpr.net.dummy;

import cybevia.akgpr.net.Object.Room;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the rooms shown in the room list.
 */
public class DummyContent {



    public static class DummyItem {

        public final String room_id;
        public final String room_title;
        public final String room_count;

        public DummyItem(String room_id, String room_title, String room_count) {
            this.room_id = room_id;
            this.room_title = room_title;
            this.room_count = room_count;
        }

    }
    Context Context;
    public  DummyContent(Context c)
    {
        this.Context = c;
    }
    /**
     * The room items.
     */
    public static final List<DummyItem> ITEMS = new ArrayList<DummyItem>();

    /**
     * The room items, by room id.
     */
    public static final Map<String, DummyItem> ITEM_MAP = new HashMap<String, DummyItem>();

    public static void clear(){
        ITEMS.clear();
        ITEM_MAP.clear();
    }

    public static void addItem(DummyItem item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.room_id, item);
    }

    public static void addItems(ArrayList<Room> rooms)
    {
        ITEMS.clear();
        ITEM_MAP.clear();
        for (int i=0;i<rooms.size();i++)
        {
            Log.e("additem",""+rooms.get(i).room_id+" || "+rooms.get(i).room_title+" || "+rooms.get(i).room_count);
            // Concatenating with an empty string turns room_id into a String whatever its declared
            // type; title and count pass through as they are.
            addItem(new DummyItem(""+rooms.get(i).room_id,rooms.get(i).room_title,rooms.get(i).room_count));

        }
    }

    public static int getSizeITEMS() {
        return ITEMS.size();

    }

    /**
     * Smaller than getSizeITEMS when ids repeat, since the map keeps one entry per id.
     */
    public static int getSizeITEM_MAP() {
        return ITEM_MAP.size();

    }
}
