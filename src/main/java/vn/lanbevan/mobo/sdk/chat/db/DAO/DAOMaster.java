package vn.lanbevan.mobo.sdk.chat.db.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the chat database ("sdk-db") and hands out sessions over it.
 */
public class DAOMaster {

    public static final int SCHEMA_VERSION = 1;

    private final SQLiteDatabase db;

    public DAOMaster(SQLiteDatabase db) {
        this.db = db;
    }

    public DAOSession newSession() {
        return new DAOSession(db);
    }

    static void createAllTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DAOSession.TABLE_CHAT_MESSAGE + " ("
                + "_id INTEGER PRIMARY KEY, MESSAGE TEXT, FROM_USER_ID TEXT, GROUP_ID TEXT, TIME_CHAT TEXT, "
                + "DATE_CHAT TEXT, IS_GROUP INTEGER NOT NULL, CID TEXT, TYPE INTEGER NOT NULL, STATUS INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DAOSession.TABLE_CHAT_RECENT + " ("
                + "_id INTEGER PRIMARY KEY, GROUP_ID TEXT, LAST_MESSAGE TEXT, LAST_MESSAGE_TIME TEXT, "
                + "LAST_MESSAGE_DATE TEXT, LAST_TIME INTEGER NOT NULL, NAME TEXT, IS_READ INTEGER NOT NULL, "
                + "USER_ID TEXT, IS_ADMIN INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DAOSession.TABLE_FRIEND + " ("
                + "_id INTEGER PRIMARY KEY, FRIEND TEXT, SESSION_ID TEXT, IS_LOADED INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DAOSession.TABLE_GROUP_MEMBER + " ("
                + "_id INTEGER PRIMARY KEY, GROUP_ID TEXT, NAME TEXT, AVATAR TEXT, MEMBERS TEXT, "
                + "IS_GROUP INTEGER NOT NULL, SESSION_ID TEXT, IS_PAGE INTEGER NOT NULL, IS_SUPPORT INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DAOSession.TABLE_MOBO_ADMIN + " ("
                + "ADMIN_ID TEXT PRIMARY KEY, FULLNAME TEXT, AVATAR TEXT, IS_GROUP TEXT, IS_SUPPORT TEXT, "
                + "IS_PAGE TEXT, IS_READ INTEGER NOT NULL, IS_SHOWN INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DAOSession.TABLE_MOBO_MESSAGE + " ("
                + "_id INTEGER PRIMARY KEY, USER_ID TEXT, FULLNAME TEXT, AVATAR TEXT, GROUP_ID TEXT, MESSAGE TEXT, "
                + "TIME TEXT, CID TEXT, ACTIVITY_TYPE TEXT, IS_LAST INTEGER NOT NULL)");
    }

    static void dropAllTables(SQLiteDatabase db) {
        for (String table : DAOSession.ALL_TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }

    /**
     * Development helper: creates the tables, drops and recreates them on a schema change.
     */
    public static class DevOpenHelper extends SQLiteOpenHelper {

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db);
            onCreate(db);
        }
    }
}
