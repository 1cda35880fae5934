/*
 * Before each test, stores 63 messages in the local message database through DMsg. It then checks
 * the reads by author: newest-first pages capped at 50, pages of ten before a date, two-id reads
 * that include the given date, whole-row reads, and queries for missing ids, the last id, the
 * first date and the count.
 */
package cybevia.akgpr.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cybevia.akgpr.net.LocalDB.DMsg;
import cybevia.akgpr.net.Object.Msg;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DMsgTest {

    DMsg dmsg = new DMsg(RuntimeEnvironment.getApplication());

    static String at(int id) {
        // at(1) is "2026-12-01 10:00:00" and at(60) is "10:59:00". Zero-padded minutes make the
        // strings sort in time order.
        return String.format("2026-12-01 10:%02d:00", id - 1);
    }

    /** ids 1 to 60 by author "a", one a minute; ids 101 to 103 by author "b" */
    @Before
    public void store() {
        ArrayList<Msg> msgs = new ArrayList<>();
        for (int id = 1; id <= 60; id++) {
            msgs.add(new Msg(id, "text " + id, at(id), 1, 2, "sara", 1, "a", 0, 1));
        }
        for (int id = 101; id <= 103; id++) {
            // Author "b" reuses the times of ids 1 to 3, so only the author keeps the two sets
            // apart.
            msgs.add(new Msg(id, "text " + id, at(id - 100), 1, 3, "ali", 1, "b", 0, 1));
        }
        dmsg.addList_post(msgs);
    }

    static List<Integer> ids(List<Msg> msgs) {
        List<Integer> ids = new ArrayList<>();
        for (Msg msg : msgs) {
            ids.add(msg.Msg_Id);
        }
        return ids;
    }

    static List<Integer> range(int from, int to) {
        List<Integer> ids = new ArrayList<>();
        // The range counts down when from is greater than to: range(60, 11) is 60, 59, and so on
        // down to 11, which is 50 ids.
        for (int id = from; from <= to ? id <= to : id >= to; id += from <= to ? 1 : -1) {
            ids.add(id);
        }
        return ids;
    }

    @Test
    public void topReadsAreNewestFirstAndCapped() {
        // Author "a" has 60 messages, but only the newest 50 come back.
        assertEquals(range(60, 11), ids(dmsg.GetMsgTop_50("a")));
        assertEquals(range(103, 101), ids(dmsg.GetMsgTop_50("b")));
        assertEquals(range(40, 31), ids(dmsg.GetPostTopTenAfter("a", at(41))));
        // Only four messages are older than at(5), so a page may hold fewer than ten.
        assertEquals(range(4, 1), ids(dmsg.GetPostTopTenAfter("a", at(5))));
        assertEquals(List.of(60, 59), dmsg.GetLastTwoPost("a"));
        // The message created exactly at the given date is included: at(30) gives 30 and then 29.
        assertEquals(List.of(30, 29), dmsg.GetMoreTwoPost("a", at(30)));
        assertEquals(List.of(1), dmsg.GetMoreTwoPost("a", at(1)));
    }

    @Test
    public void msgIsReadBackWhole() {
        Msg msg = dmsg.GetMsg(102);
        assertEquals("text 102", msg.Description);
        assertEquals(at(2), msg.Creat_At);
        assertEquals(3, msg.UserIcon);
        assertEquals("ali", msg.Author);
        assertEquals("b", msg.AuthorId);
        assertEquals(1, msg.Type);
        assertEquals(0, msg.IsRead);
        assertEquals(1, msg.IsSend);
    }

    @Test
    public void missingIdsLastIdFirstDateAndCount() {
        // Ids 1 to 60 are stored, so the missing ids up to 65 are 61 to 65.
        assertEquals(range(61, 65), dmsg.emptyMsgId(65));
        // CheakIfPostExisit returns false for a stored id and true for an absent one.
        assertFalse(dmsg.CheakIfPostExisit(60));
        assertTrue(dmsg.CheakIfPostExisit(61));
        assertEquals(60, dmsg.getLastPostId("a"));
        assertEquals(0, dmsg.getLastPostId("nobody"));
        // The first date is the earliest one, that of id 1.
        assertEquals(at(1), dmsg.getCreatAtOfPostId("a"));
        assertEquals(60, dmsg.getPostCountInCat("a"));
        assertEquals(0, dmsg.getPostCountInCat("nobody"));
    }
}
