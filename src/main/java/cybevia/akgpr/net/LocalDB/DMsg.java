/*
 * Stores and reads message rows in a local SQLite table, converting between the columns named by
 * the constants below and Msg objects. Writes go through addPost, which opens a writable database,
 * inserts one row and closes it; addList_post repeats that per message. Each read method gets a
 * readable database from the helper made in the constructor, keeps it in the shared db field, runs
 * one query filtered by author_id or msg_id, and walks the cursor by hand. The read methods catch
 * exceptions, log them and answer null, 0, an empty string or true instead of throwing.
 */
package cybevia.akgpr.net.LocalDB;

import cybevia.akgpr.net.Object.Msg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DMsg {
    /**
     * Table and column names used to build every selection, ordering and ContentValues key in this
     * class; being public static, other classes can use them too.
     */
    public static final String D_M_TABLE = "msg";
    public static final String D_M_C_Id = "_id";
    public static final String D_M_C_Msg_Id = "msg_id";
    public static final String D_M_C_Description = "description";
    public static final String D_M_C_Creat_At = "creat_at";
    public static final String D_M_C_Status_Id = "status_id";
    public static final String D_M_C_UserIcon = "user_icon";
    public static final String D_M_C_Author = "author";
    public static final String D_M_C_Type = "type";
    public static final String D_M_C_AuthorId = "author_id";
    public static final String D_M_C_IsRead = "is_read";
    public static final String D_M_C_IsSend = "is_send";


    /**
     * Database handle overwritten by each read method; addPost declares its own local handle
     * instead and closes that one, leaving this field untouched.
     */
    SQLiteDatabase db;
    Context context;

    /**
     * Created once per DMsg in the constructor; every method obtains its database through it.
     */
    DH dbHelper;

    public DMsg(Context context) {
        this.context = context;
        dbHelper = new DH(this.context);
    }

    /**
     * Inserts the messages one at a time in list order, so n messages mean n open, insert and
     * close cycles in addPost; an empty list does nothing.
     */
    public void addList_post(ArrayList<Msg> posts) {

        for (int counter = 0; counter < posts.size(); counter++) {
            addPost(posts.get(counter));
        }
    }

    public void addPost(Msg msg) {
        // addPost does not look for an existing row with the same msg_id; the queries below that
        // group by msg_id count such repeats once.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues val = new ContentValues();

        Log.e("DPAP", "1");
        val.put(D_M_C_Msg_Id, msg.Msg_Id);
        val.put(D_M_C_Description, msg.Description);
        val.put(D_M_C_Creat_At, msg.Creat_At);
        val.put(D_M_C_Status_Id, msg.Status_Id);
        val.put(D_M_C_UserIcon, msg.UserIcon);
        val.put(D_M_C_Author, msg.Author);
        val.put(D_M_C_AuthorId, msg.AuthorId);
        val.put(D_M_C_Type, msg.Type);
        val.put(D_M_C_IsRead, msg.IsRead);
        val.put(D_M_C_IsSend, msg.IsSend);

        db.insert(D_M_TABLE, null, val);
        db.close();

    }

    /**
     * Returns up to ten messages of one author whose creat_at is strictly less than the argument,
     * newest first; the strict comparison leaves out the row whose creat_at equals the argument,
     * unlike the <= in GetMoreTwoPost.
     */
    public ArrayList<Msg> GetPostTopTenAfter(String author_id, String create_at_) {
        try {
            int counter = 0;
            Log.e("dpost", "GetPostTopTenAfter :: creatat : " + create_at_);
            Log.e("dpost", "GetPostTopTenAfter :: author : " + author_id);
            ArrayList<Msg> Msgs = new ArrayList<Msg>();
            db = dbHelper.getReadableDatabase();
            // Both values are bound as ? arguments; a null author_id becomes the text "null"
            // through String.valueOf, so it only matches rows storing that text.
            Cursor cursor = db.query(D_M_TABLE, null, D_M_C_AuthorId + "=? and " + D_M_C_Creat_At + " < ?", new String[]{String.valueOf(author_id), String.valueOf(create_at_)}, null, null, D_M_C_Creat_At + " DESC");
            Log.e("DMsg :: gptta", "count cursor : " + cursor.getCount());
            if (cursor != null) {
                // No matching rows gives an empty list, not null; null is kept for a missing
                // cursor or an exception.
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return Msgs;
                }
                cursor.moveToFirst();

                // The loop reads a row only while it is not the last and fewer than nine were
                // read, and the row it stops on is added after it: 25 matches give rows 0 to 8
                // here plus row 9 after, ten in all; 3 matches give rows 0 and 1 here plus row 2;
                // a single match skips the loop.
                while (cursor.isLast() == false && counter != 9) {
                    int type = cursor.getInt(cursor.getColumnIndex(D_M_C_Type));
                    int msg_id = cursor.getInt(cursor.getColumnIndex(D_M_C_Msg_Id));
                    String Description = cursor.getString(cursor.getColumnIndex(D_M_C_Description));
                    final String Creat_At = cursor.getString(cursor.getColumnIndex(D_M_C_Creat_At));
                    int Status_Id = cursor.getInt(cursor.getColumnIndex(D_M_C_Status_Id));
                    int Icon = cursor.getInt(cursor.getColumnIndex(D_M_C_UserIcon));
                    String Authoer = cursor.getString(cursor.getColumnIndex(D_M_C_Author));

                    String Authoer_id = cursor.getString(cursor.getColumnIndex(D_M_C_AuthorId));
                    int Is_Read = cursor.getInt(cursor.getColumnIndex(D_M_C_IsRead));
                    int Is_Send = cursor.getInt(cursor.getColumnIndex(D_M_C_IsSend));

                    // The constructor takes type before the author id, the reverse of the order
                    // addPost writes those columns; the same argument order repeats in every read
                    // below.
                    Msg msg = new Msg(msg_id, Description, Creat_At, Status_Id, Icon, Authoer, type, Authoer_id, Is_Read, Is_Send);
                    Msgs.add(msg);
                    counter++;
                    cursor.moveToNext();

                }

                // add the row the loop stopped on
                int type = cursor.getInt(cursor.getColumnIndex(D_M_C_Type));
                int msg_id = cursor.getInt(cursor.getColumnIndex(D_M_C_Msg_Id));
                String Description = cursor.getString(cursor.getColumnIndex(D_M_C_Description));
                final String Creat_At = cursor.getString(cursor.getColumnIndex(D_M_C_Creat_At));
                int Status_Id = cursor.getInt(cursor.getColumnIndex(D_M_C_Status_Id));
                int Icon = cursor.getInt(cursor.getColumnIndex(D_M_C_UserIcon));
                String Authoer = cursor.getString(cursor.getColumnIndex(D_M_C_Author));

                String Authoer_id = cursor.getString(cursor.getColumnIndex(D_M_C_AuthorId));
                int Is_Read = cursor.getInt(cursor.getColumnIndex(D_M_C_IsRead));
                int Is_Send = cursor.getInt(cursor.getColumnIndex(D_M_C_IsSend));

                Msg msg = new Msg(msg_id, Description, Creat_At, Status_Id, Icon, Authoer, type, Authoer_id, Is_Read, Is_Send);
                Msgs.add(msg);
                cursor.close();


            } else {
                return null;
            }

            return Msgs;

        } catch (Exception e) {
            // A failure such as a missing column, where getColumnIndex returns -1 and the read
            // then throws, is logged at debug level and ends in null.
            Log.d("the eror is 2: ", e + "");
        }
        return null;
    }


    /**
     * Same walk as GetPostTopTenAfter without a date bound, capped at fifty rows newest first.
     */
    public ArrayList<Msg> GetMsgTop_50(String author_id) {
        try {
            int counter = 0;
            ArrayList<Msg> Msgs = new ArrayList<Msg>();
            db = dbHelper.getReadableDatabase();
            Log.e("DPGPTT", "1 - cat : " + author_id);
            Log.e("DPGPTT", "1");
            Cursor cursor = db.query(D_M_TABLE, null, D_M_C_AuthorId + "=?", new String[]{String.valueOf(author_id)}, null, null, D_M_C_Creat_At + " DESC");
            if (cursor != null) {
                Log.e("DPGPTT", "2" + " -0 size :: " + cursor.getCount());
                Log.e("DPGPTT", "2");
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return Msgs;
                }
                cursor.moveToFirst();
                Log.e("DPGPTT", "2-1");
                // Stopping at counter 49 leaves the fiftieth row for the tail: 120 matches give
                // rows 0 to 48 from the loop plus row 49 after it.
                while (cursor.isLast() == false && counter != 49) {
                    int type = cursor.getInt(cursor.getColumnIndex(D_M_C_Type));
                    int msg_id = cursor.getInt(cursor.getColumnIndex(D_M_C_Msg_Id));
                    String Description = cursor.getString(cursor.getColumnIndex(D_M_C_Description));
                    final String Creat_At = cursor.getString(cursor.getColumnIndex(D_M_C_Creat_At));
                    int Status_Id = cursor.getInt(cursor.getColumnIndex(D_M_C_Status_Id));
                    int Icon = cursor.getInt(cursor.getColumnIndex(D_M_C_UserIcon));
                    String Authoer = cursor.getString(cursor.getColumnIndex(D_M_C_Author));

                    String Authoer_id = cursor.getString(cursor.getColumnIndex(D_M_C_AuthorId));
                    int Is_Read = cursor.getInt(cursor.getColumnIndex(D_M_C_IsRead));
                    int Is_Send = cursor.getInt(cursor.getColumnIndex(D_M_C_IsSend));

                    Msg msg = new Msg(msg_id, Description, Creat_At, Status_Id, Icon, Authoer, type, Authoer_id, Is_Read, Is_Send);
                    Msgs.add(msg);
                    counter++;
                    cursor.moveToNext();

                }

                // add the row the loop stopped on
                int type = cursor.getInt(cursor.getColumnIndex(D_M_C_Type));
                int msg_id = cursor.getInt(cursor.getColumnIndex(D_M_C_Msg_Id));
                String Description = cursor.getString(cursor.getColumnIndex(D_M_C_Description));
                final String Creat_At = cursor.getString(cursor.getColumnIndex(D_M_C_Creat_At));
                int Status_Id = cursor.getInt(cursor.getColumnIndex(D_M_C_Status_Id));
                int Icon = cursor.getInt(cursor.getColumnIndex(D_M_C_UserIcon));
                String Authoer = cursor.getString(cursor.getColumnIndex(D_M_C_Author));

                String Authoer_id = cursor.getString(cursor.getColumnIndex(D_M_C_AuthorId));
                int Is_Read = cursor.getInt(cursor.getColumnIndex(D_M_C_IsRead));
                int Is_Send = cursor.getInt(cursor.getColumnIndex(D_M_C_IsSend));

                Msg msg = new Msg(msg_id, Description, Creat_At, Status_Id, Icon, Authoer, type, Authoer_id, Is_Read, Is_Send);
                Msgs.add(msg);
                cursor.close();


            } else {
                Log.e("DPGPTT", "3");
                return null;
            }

            return Msgs;

        } catch (Exception e) {
            Log.d("the eror is 2: ", e + "");
        }
        return null;
    }

    /**
     * Looks up one message by msg_id; if several rows share it, the first row the query yields is
     * used.
     */
    public Msg GetMsg(int MsgId) {
        try {
            db = dbHelper.getReadableDatabase();
            // The id is pasted into the selection as a quoted literal rather than bound; being an
            // int, its text is only digits and perhaps a minus sign.
            Cursor cursor = db.query(D_M_TABLE, null, D_M_C_Msg_Id + "='" + MsgId + "'", null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }

            // With no match moveToFirst fails, so this read throws and the catch answers null.
            int type = cursor.getInt(cursor.getColumnIndex(D_M_C_Type));
            int msg_id = cursor.getInt(cursor.getColumnIndex(D_M_C_Msg_Id));
            String Description = cursor.getString(cursor.getColumnIndex(D_M_C_Description));
            final String Creat_At = cursor.getString(cursor.getColumnIndex(D_M_C_Creat_At));
            int Status_Id = cursor.getInt(cursor.getColumnIndex(D_M_C_Status_Id));
            int Icon = cursor.getInt(cursor.getColumnIndex(D_M_C_UserIcon));
            String Authoer = cursor.getString(cursor.getColumnIndex(D_M_C_Author));

            String Authoer_id = cursor.getString(cursor.getColumnIndex(D_M_C_AuthorId));
            int Is_Read = cursor.getInt(cursor.getColumnIndex(D_M_C_IsRead));
            int Is_Send = cursor.getInt(cursor.getColumnIndex(D_M_C_IsSend));

            Msg msg = new Msg(msg_id, Description, Creat_At, Status_Id, Icon, Authoer, type, Authoer_id, Is_Read, Is_Send);
            cursor.close();

            return msg;

        } catch (Exception e) {
            Log.d("the eror is 2: ", e + "");
        }
        return null;
    }

    /**
     * Collects the ids from post_id minus ten up to post_id, both ends included and the lower end
     * clamped at 0, for which no row exists. With post_id 12 it checks 2 to 12; with post_id 5 it
     * checks 0 to 5, and if only 3 and 4 are stored it returns [0, 1, 2, 5]. A negative post_id
     * makes the start 0 exceed the end, giving an empty list.
     */
    public ArrayList<Integer> emptyMsgId(int post_id) {

        int k = post_id, j;
        ArrayList<Integer> PostsList = new ArrayList<Integer>();

        j = post_id - 10;
        if (j < 0) {
            j = 0;
        }

        for (int i = j; i <= k; i++) {
            // One query per id, since CheakIfPostExisit runs its own lookup each time.
            boolean check = CheakIfPostExisit(i);
            if (check) {
                PostsList.add(i);
            }
        }

        return PostsList;
    }

    /**
     * Answers true when no row has this msg_id and false when at least one does; an exception
     * leaves the initial true, so the id is then treated as absent.
     */
    public boolean CheakIfPostExisit(int msg_id) {
        boolean check = true;
        Cursor c;
        try {
            db = dbHelper.getReadableDatabase();
            c = db.rawQuery("SELECT * FROM " + D_M_TABLE + " where " + D_M_C_Msg_Id + "='" + msg_id + "'", null);
            if (c.getCount() != 0) {
                check = false;
            }
            c.close();
        } catch (Exception e) {
            Log.d("the eror is 4: ", e + "");
        }
        return check;
    }


    /**
     * Returns the msg_id of the last row of the author's ids grouped by msg_id, so repeated ids
     * appear once; with no ORDER BY, which id comes last follows the order SQLite emits the
     * groups. No rows, or any exception, gives 0.
     */
    public int getLastPostId(String author_id) {
        int post_id;
        String[] allColumns = new String[]{DMsg.D_M_C_Msg_Id};
        try {
            db = dbHelper.getReadableDatabase();
            Cursor c = db.query(DMsg.D_M_TABLE, allColumns, DMsg.D_M_C_AuthorId + "=?", new String[]{String.valueOf(author_id)}, DMsg.D_M_C_Msg_Id, null, null);
            if (c.getCount() != 0) {
                Log.e("dpost:: getLId", "0");
                c.moveToFirst();
                // Each pass overwrites post_id, so only the final row's id survives; do-while is
                // fine here because the count was checked nonzero first.
                do {
                    post_id = c.getInt(c.getColumnIndex(DMsg.D_M_C_Msg_Id));
                } while (c.moveToNext());
                c.close();
                Log.e("dpost:: getLId", "1");
            } else {
                Log.e("dpost:: getLId", "2");
                c.close();
                post_id = 0;
            }
            return post_id;
        } catch (Exception e) {
            Log.e("the eror is 4: ", e + "");
            Log.e("dpost:: getLId", "3");
            post_id = 0;
        }
        return post_id;
    }


    /**
     * Returns at most two distinct msg_ids of the author, newest creat_at first: the loop stops at
     * counter 1, so it reads row 0 and the tail adds row 1. One stored id gives a one-element
     * list, none an empty list, an exception null.
     */
    public ArrayList<Integer> GetLastTwoPost(String author_id) {

        try {
            String[] allColumns = new String[]{DMsg.D_M_C_Msg_Id};
            int counter = 0;
            ArrayList<Integer> posts = new ArrayList<Integer>();
            db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query(DMsg.D_M_TABLE, allColumns, DMsg.D_M_C_AuthorId + "=?", new String[]{String.valueOf(author_id)}, DMsg.D_M_C_Msg_Id, null, DMsg.D_M_C_Creat_At + " DESC");
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return posts;
                }
                cursor.moveToFirst();
                while (cursor.isLast() == false && counter != 1) {
                    int post_id = cursor.getInt(cursor.getColumnIndex(DMsg.D_M_C_Msg_Id));
                    posts.add(post_id);
                    counter++;
                    cursor.moveToNext();
                }

                // add the row the loop stopped on
                int post_id = cursor.getInt(cursor.getColumnIndex(DMsg.D_M_C_Msg_Id));
                posts.add(post_id);
                cursor.close();
            } else {
                return null;
            }

            return posts;
        } catch (Exception e) {
            Log.d("the eror is 2: ", e + "");
        }
        return null;
    }

    /**
     * Like GetLastTwoPost but limited to rows with creat_at at or before the argument; the <=
     * keeps the message carrying exactly that creat_at among the candidates.
     */
    public ArrayList<Integer> GetMoreTwoPost(String author_id, String creat_at_) {

        try {
            String[] allColumns = new String[]{DMsg.D_M_C_Msg_Id};
            int counter = 0;
            ArrayList<Integer> posts = new ArrayList<Integer>();
            db = dbHelper.getReadableDatabase();
            Log.e("gmtp", "1");
            Cursor cursor = db.query(DMsg.D_M_TABLE, allColumns, DMsg.D_M_C_AuthorId + "=? and " + DMsg.D_M_C_Creat_At + "<=?", new String[]{String.valueOf(author_id), String.valueOf(creat_at_)}, DMsg.D_M_C_Msg_Id, null, DMsg.D_M_C_Creat_At + " DESC");
            Log.e("gmtp", "3");
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return posts;
                }
                cursor.moveToFirst();
                Log.e("gmtp", "4");
                while (cursor.isLast() == false && counter != 1) {
                    int post_id = cursor.getInt(cursor.getColumnIndex(DMsg.D_M_C_Msg_Id));
                    posts.add(post_id);
                    counter++;
                    cursor.moveToNext();
                    Log.e("gmtp", "6");
                    Log.e("gmtp", post_id + "");
                }
                // add the row the loop stopped on
                int post_id = cursor.getInt(cursor.getColumnIndex(DMsg.D_M_C_Msg_Id));
                posts.add(post_id);
                cursor.close();
                Log.e("gmtp", "7");
                Log.e("gmtp", post_id + "");
            } else {
                Log.e("gmtp", "5");
                Log.e("cursor", "reutrn null");
                return null;
            }

            return posts;
        } catch (Exception e) {
            Log.e("gmtp", "8");
            Log.d("the eror is 2: ", e + "");
        }
        return null;
    }

    /**
     * Returns the creat_at of the first row the query yields for the author; with no ORDER BY,
     * that is not chosen by age. With no rows the read throws and the empty string set above is
     * returned.
     */
    public String getCreatAtOfPostId(String author_id) {
        String creat_at = "";
        try {
            db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query(DMsg.D_M_TABLE, null, DMsg.D_M_C_AuthorId + "=?", new String[]{String.valueOf(author_id)}, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }

            creat_at = cursor.getString(cursor.getColumnIndex(DMsg.D_M_C_Creat_At));
            cursor.close();
        } catch (Exception e) {
            Log.d("the eror is 2: ", e + "");
        }
        return creat_at;
    }

    /**
     * Counts the author's distinct msg_ids by counting the groups of a GROUP BY msg_id query, so
     * two rows sharing one msg_id count once; any exception gives 0.
     */
    public int getPostCountInCat(String author_id) {
        Cursor cursorPost = null;
        try {
            db = dbHelper.getReadableDatabase();

            cursorPost = db.query(DMsg.D_M_TABLE, null, DMsg.D_M_C_AuthorId + "=?", new String[]{String.valueOf(author_id)}, DMsg.D_M_C_Msg_Id, null, null);

            if (cursorPost.getCount() == 0) {
                Log.e("dpost", "getPostCountInCat ::: inside get count is : 0");
                return 0;
            } else {
                Log.e("dpost", "getPostCountInCat ::: inside get count is : " + cursorPost.getCount());
                // getCount is evaluated before the finally block closes the cursor, so the
                // returned number is taken from the open cursor.
                return cursorPost.getCount();
            }

        } catch (Exception e) {
            Log.e("dpost", "getPostCountInCat ::: get count is : 0");
            return 0;
        } finally {
            // Runs on every path, including the early returns; the cursor is still null only when
            // the query itself threw.
            if (cursorPost != null) {
                cursorPost.close();
            }
        }
    }


}
