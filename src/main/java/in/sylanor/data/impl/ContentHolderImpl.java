/*
 * Maps ContentHolderData objects to SQLite rows and back through one writable database, taken in
 * the constructor from the DatabaseHelper instance. Every write builds its columns in
 * getContentValues, which leaves out _id. Inserts therefore let the database assign _id, and
 * updates matched on _id never change it. getAll reads the content_holder table back, filtered by
 * type_alias and sorted by the_order, rebuilding one object per row. deleteAll empties that table
 * and resets its AUTOINCREMENT counter.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.ContentHolderData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ContentHolderImpl implements DatabaseOperation {
    /**
     * Opened once in the constructor and shared by every method of this class; nothing here closes
     * it.
     */
    SQLiteDatabase database;

    public ContentHolderImpl(Context context){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        database = databaseHelper.getWritableDatabase();
    }

    @Override
    public long insert(Object obj) {
        ContentHolderData table = (ContentHolderData) obj;
        // The target table comes from the object's own TableName(). SQLiteDatabase.insert returns
        // the new row id, or -1 when the insert fails.
        return database.insert(table.TableName(), null, getContentValues(obj));
    }

    /**
     * All inserts run in one transaction so they commit together. A row that fails makes insert
     * return -1, which is ignored, so the remaining rows still commit. An empty list commits an
     * empty transaction.
     */
    public void insertAll(ArrayList<ContentHolderData> contentHolderData) {
        database.beginTransaction();
        for (ContentHolderData c : contentHolderData) {
            database.insert(c.TableName(), null, getContentValues(c));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public int update(Object obj) {
        ContentHolderData table = (ContentHolderData) obj;
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(table.get_id())};
        // Delegates with _id as the only condition; for example an object with _id 7 gives
        // selectionArgs {"7"}, so only rows with that id are rewritten.
        return update(obj, selection, selectionArgs);
    }

    public int update(Object obj, String selection, String[] selectionArgs) {
        ContentHolderData table = (ContentHolderData) obj;
        // Every column from getContentValues is overwritten on each matching row, including fields
        // left unset on obj. The logged and returned count is 0 when nothing matches.
        int result = database.update(table.TableName(), getContentValues(obj), selection, selectionArgs);
        Util.customLog("Update Result - "+result);
        return result;
    }

    @Override
    public int delete(Object obj) {
        ContentHolderData table = (ContentHolderData) obj;
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(table.get_id())};
        // Returns the number of rows removed, which is 0 if no row has that _id.
        int result = database.delete(table.TableName(), selection, selectionArgs);
        Util.customLog("Delete Result - "+result);
        return result;
    }

    @Override
    public ContentValues getContentValues(Object obj) {

        ContentHolderData table = (ContentHolderData) obj;
        ContentValues values = new ContentValues();
        values.put("w_id", table.getW_id());
        values.put("type_alias", table.getType_alias());
        values.put("title", table.getTitle());
        values.put("dis", table.getDis());
        values.put("photo_url", table.getPhoto_url());

        values.put("the_order", table.getThe_order());
        values.put("promo_code", table.get_promo_code());

        return values;
    }


    public List getAll(String alias) {
        List<ContentHolderData> rows = new ArrayList<>();

        // The single array element holds the whole comma-separated column list, which ends up in
        // the SELECT clause as written.
        String[] columnArray = {"_id, w_id, type_alias, title, dis, photo_url, the_order, promo_code" };

        // String.valueOf leaves a String as it is, but a null alias becomes the text "null" and
        // then matches only rows with that literal type_alias.
        Cursor cursor = database.query("content_holder", columnArray, "type_alias=?", new String[]{String.valueOf(alias)}, null, null, "the_order ASC");

        // Column indexes are looked up again for every row. An empty result skips the loop, logs,
        // and returns an empty list.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ContentHolderData table = new ContentHolderData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setType_alias(cursor.getString(cursor.getColumnIndex("type_alias")));
                table.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                table.setDis(cursor.getString(cursor.getColumnIndex("dis")));
                table.setPhoto_url(cursor.getString(cursor.getColumnIndex("photo_url")));
                table.setThe_order(cursor.getInt(cursor.getColumnIndex("the_order")));
                table.set_promo_code(cursor.getString(cursor.getColumnIndex("promo_code")));

                rows.add(table);
            } while (cursor.moveToNext());

            cursor.close();
        }
        else {
            Util.customLog("getAll FavValue - No value found");
            cursor.close();
        }
        return rows;
    }

    public void deleteAll() {
        try {
            // Any exception is only printed, so callers get no signal. If this delete throws, the
            // sqlite_sequence delete below is skipped.
            database.delete("content_holder", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            database.delete("sqlite_sequence", "name = ?", new String[]{"content_holder"});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
