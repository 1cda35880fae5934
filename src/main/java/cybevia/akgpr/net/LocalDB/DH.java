/*
 * Defines the local SQLite store for messages. SQLiteOpenHelper calls onCreate once, when the
 * cybevia.db file does not yet exist, and it builds the msg table from the column-name constants,
 * which other code can use to refer to the same columns.
 */
package cybevia.akgpr.net.LocalDB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DH extends SQLiteOpenHelper {

    public static String TAG = "DataBase";
    public static final String DB_NAME = "cybevia.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade for databases created with an older
     * version.
     */
    public static final int DB_VERSION = 1;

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

    public DH(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The eleven %s placeholders are filled in order, table name first. SQLite maps the
        // declared types to affinities, so TIMESTAMP gets numeric affinity and the is_read and
        // is_send flags are stored as ints.
        String sql = String.format("Create table %s (%s int primary key,%s int ,%s text,%s TIMESTAMP,%s int,%s text,%s text,%s int,%s int,%s int,%s int)",
                D_M_TABLE, D_M_C_Id, D_M_C_Msg_Id, D_M_C_Description, D_M_C_Creat_At,
                D_M_C_Status_Id, D_M_C_UserIcon, D_M_C_Author, D_M_C_Type, D_M_C_AuthorId, D_M_C_IsRead, D_M_C_IsSend);

        db.execSQL(sql);

    }

    /**
     * The body is empty, so after an upgrade the stored version is raised while the msg table
     * keeps its existing columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

    }

}
