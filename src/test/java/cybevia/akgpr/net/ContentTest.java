/*
 * Checks the static in-memory lists that feed the app's screens. Each keeps a list and a map keyed
 * by an id string, and the two must stay the same size. The counts the test expects pin how the
 * add, update and clear calls treat earlier content.
 */
package cybevia.akgpr.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import cybevia.akgpr.net.Object.Friends;
import cybevia.akgpr.net.Object.FriendsContent;
import cybevia.akgpr.net.Object.Msg;
import cybevia.akgpr.net.Object.MsgContent;
import cybevia.akgpr.net.Object.Room;
import cybevia.akgpr.net.dummy.DummyContent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * Only the id varies, and the map key is that id as a string, so msg(5) is found under "5".
     */
    static Msg msg(int id) {
        return new Msg(id, "text", "2026-12-01", 1, 2, "sara", 1, "a", 0, 1);
    }

    /**
     * The map key is the first argument, the author id.
     */
    static Friends friend(String id) {
        return new Friends(id, "2026-12-01", 1, "ali", 1, 2);
    }

    @Test
    public void msgContentReplacesAppendsAndClears() {
        MsgContent.addTopTenItem(new ArrayList<>(List.of(msg(1), msg(2))));
        MsgContent.addTopTenItem(new ArrayList<>(List.of(msg(3))));
        // After three appended messages, an update with two leaves three items in both the list
        // and the map.
        MsgContent.updateTopTenItem(new ArrayList<>(List.of(msg(4), msg(5))));
        assertEquals(3, MsgContent.getSizeITEMS());
        assertEquals(3, MsgContent.getSizeITEM_MAP());
        assertEquals(5, MsgContent.ITEM_MAP.get("5").Msg_Id);
        MsgContent.clear();
        // Adding the two sizes checks in one assert that the list and the map were both emptied.
        assertEquals(0, MsgContent.getSizeITEMS() + MsgContent.getSizeITEM_MAP());
    }

    @Test
    public void friendsContentReplacesAppendsAndClears() {
        FriendsContent.addTopTenItem(new ArrayList<>(List.of(friend("a"), friend("b"))));
        FriendsContent.addTopTenItem(new ArrayList<>(List.of(friend("c"))));
        // The same sequence as for messages, but with one new friend, leaves two items rather than
        // three.
        FriendsContent.updateTopTenItem(new ArrayList<>(List.of(friend("d"))));
        assertEquals(2, FriendsContent.getSizeITEMS());
        assertEquals("d", FriendsContent.ITEM_MAP.get("d").Author_Id);
        FriendsContent.clear();
        assertEquals(0, FriendsContent.getSizeITEMS() + FriendsContent.getSizeITEM_MAP());
    }

    @Test
    public void dummyContentReplacesAndClears() {
        // Two rooms, then one more: addItems replaces the whole content, so only room "3" is left.
        DummyContent.addItems(new ArrayList<>(List.of(new Room("1", "general", "4"), new Room("2", "games", "2"))));
        DummyContent.addItems(new ArrayList<>(List.of(new Room("3", "music", "7"))));
        assertEquals(1, DummyContent.getSizeITEMS());
        assertEquals("music", DummyContent.ITEM_MAP.get("3").room_title);
        // The list and the map hold the same Room object, not copies.
        assertSame(DummyContent.ITEMS.get(0), DummyContent.ITEM_MAP.get("3"));
        DummyContent.clear();
        assertEquals(0, DummyContent.getSizeITEMS() + DummyContent.getSizeITEM_MAP());
    }
}
