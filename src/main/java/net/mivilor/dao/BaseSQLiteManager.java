/*
 * Process-wide SQLiteOpenHelper that builds and rebuilds the schema from SQL script files loaded
 * through CompressedQueriesHelper. The first getInstance call fixes the name, factory and version;
 * later calls return the same object and ignore their arguments. On creation it runs the table
 * script and then the data script. On any version change it first runs a pre-update script and
 * then the same two scripts, in that order.
 */
package net.mivilor.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

import net.mivilor.dao.helper.CompressedQueriesHelper;

public class BaseSQLiteManager extends SQLiteOpenHelper {

    CompressedQueriesHelper compressedQueriesHelper;
    Context context;

    static BaseSQLiteManager instance = null;

    public static BaseSQLiteManager getInstance(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        if (instance == null) {
            instance = new BaseSQLiteManager(context, name, factory, version);
        }
        return instance;
    }

    private BaseSQLiteManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        compressedQueriesHelper = new CompressedQueriesHelper(context);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        execute(db, "create_table.sql");
        execute(db, "data.sql");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        execute(db, "before_update.sql");
        execute(db, "create_table.sql");
        execute(db, "data.sql");
    }

    /**
     * Runs the statements of each named script in the order the names are given, skipping
     * statements that are blank after trimming.
     */
    private void execute(SQLiteDatabase db, String... fileNames) {
        try {
            for (String fileName : fileNames) {
                for (String queries : compressedQueriesHelper.getQueries(fileName)) {
                    if (queries.trim().length() > 0) {
                        db.execSQL(queries);
                    }
                }
            }

        } catch (IOException e) {
        }
    }

}
