/*
 * Stores and reads ContentTypeData rows through a writable database obtained in the constructor
 * from the DatabaseHelper instance. Writes take their table from the object's TableName(), and
 * update and delete match on the object's _id. getContentValues supplies w_id, alias, park_id and
 * name for every write and leaves _id to the database. getAll reads the whole content_type table
 * back, with no filter or ordering.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.ContentTypeData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ContentTypeImpl implements DatabaseOperation {
    /**
     * Set once in the constructor and used by every method; it is not closed anywhere in this
     * class.
     */
    SQLiteDatabase database;

    public ContentTypeImpl(Context context){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        database = databaseHelper.getWritableDatabase();
    }

    @Override
    public long insert(Object obj) {
        ContentTypeData table = (ContentTypeData) obj;
        // Returns the new row id, or -1 if SQLiteDatabase.insert fails.
        return database.insert(table.TableName(), null, getContentValues(obj));
    }

    /**
     * One transaction covers the whole list. A failed row returns -1 from insert and is skipped
     * while the rest commit.
     */
    public void insertAll(ArrayList<ContentTypeData> contentTypeData) {
        database.beginTransaction();
        for (ContentTypeData c : contentTypeData) {
            database.insert(c.TableName(), null, getContentValues(c));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public int update(Object obj) {
        ContentTypeData table = (ContentTypeData) obj;
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(table.get_id())};
        // Only rows whose _id equals the object's id are passed on to be rewritten.
        return update(obj, selection, selectionArgs);
    }

    public int update(Object obj, String selection, String[] selectionArgs) {
        ContentTypeData table = (ContentTypeData) obj;
        // All four columns are rewritten from obj. The log line and the return value both give the
        // number of rows changed.
        int result = database.update(table.TableName(), getContentValues(obj), selection, selectionArgs);
        Util.customLog("Update Result - "+result);
        return result;
    }

    @Override
    public int delete(Object obj) {
        ContentTypeData table = (ContentTypeData) obj;
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(table.get_id())};
        // Yields 0 when no row has this _id.
        int result = database.delete(table.TableName(), selection, selectionArgs);
        Util.customLog("Delete Result - "+result);
        return result;
    }

    @Override
    public ContentValues getContentValues(Object obj) {

        ContentTypeData table = (ContentTypeData) obj;
        ContentValues values = new ContentValues();
        values.put("w_id", table.getW_id());
        values.put("alias", table.getAlias());
        values.put("park_id", table.getPark_id());
        values.put("name", table.getName());

        return values;
    }


    /**
     * No selection or sort order is passed, so rows arrive in whatever order SQLite returns them.
     */
    public List getAll() {
        List<ContentTypeData> rows = new ArrayList<>();

        // One element carries all five column names, joined by commas, straight into the SELECT
        // clause.
        String[] columnArray = {"_id, w_id, alias, park_id, name" };

        Cursor cursor = database.query("content_type", columnArray, null, null, null, null, null);

        // Unlike the other readers, the cursor is closed once after both branches, so the filled
        // and the empty paths both release it.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ContentTypeData table = new ContentTypeData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
                // park_id is read back as an int here, matching the value written from getPark_id.
                table.setPark_id((cursor.getInt(cursor.getColumnIndex("park_id"))));
                table.setName(cursor.getString(cursor.getColumnIndex("name")));

                rows.add(table);
            } while (cursor.moveToNext());
        }
        else {
            Util.customLog("getAll FavValue - No value found");
        }
        cursor.close();
        return rows;
    }

    public void deleteAll() {
        try {
            // Exceptions are only printed. A failure in this delete also skips the sqlite_sequence
            // delete that follows.
            database.delete("content_type", null, null);
            // content_type has no AUTOINCREMENT, so sqlite_sequence holds no content_type row and
            // this removes nothing.
            database.delete("sqlite_sequence", "name = ?", new String[]{"content_type"});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
