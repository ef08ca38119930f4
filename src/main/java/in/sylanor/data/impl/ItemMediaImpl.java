/*
 * Keeps rows of the item_media table, each linking a url and a type name to an item, using a
 * writable handle taken from DatabaseHelper in the constructor. Records are cast from Object to
 * ItemMediaData and mapped to columns by getContentValues for insert and update, while update and
 * delete match on _id. getAll returns every media row in no set order, and getAll_data returns one
 * item's media of one type sorted by the_order.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.ItemMediaData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ItemMediaImpl implements DatabaseOperation {

    SQLiteDatabase database;

    public ItemMediaImpl(Context context) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        database = databasehelper.getWritableDatabase();
    }

    @Override
    public long insert(Object object) {
        ItemMediaData table = (ItemMediaData) object;
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    /**
     * All inserts share one transaction; insert returns -1 on error instead of throwing, so a bad
     * row is skipped while the others commit.
     */
    public void insertAll(ArrayList<ItemMediaData> objects) {
        database.beginTransaction();
        for (Object object : objects) {
            ItemMediaData table = (ItemMediaData) object;
            database.insert(table.TableName(), null, getContentValues(object));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Matches the row on the object's _id and returns the count updated, 0 when absent.
     */
    @Override
    public int update(Object object) {
        ItemMediaData table = (ItemMediaData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        return update(object, "_id = ?", whereArgs);
    }

    /**
     * Every row the caller's clause matches is overwritten with this one record's values.
     */
    public int update(Object object, String whereClause, String[] whereArgs) {
        ItemMediaData table = (ItemMediaData) object;
        int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - " + result);
        return result;
    }

    /**
     * Uses only _id from the object; returns how many rows were removed.
     */
    @Override
    public int delete(Object object) {
        ItemMediaData table = (ItemMediaData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        int result = database.delete(table.TableName(), "_id = ?", whereArgs);
        Util.customLog("Delete Result - " + result);
        return result;
    }

    /**
     * _id is left out, so inserts get a new key from the database and updates keep the existing
     * one.
     */
    @Override
    public ContentValues getContentValues(Object object) {
        ItemMediaData table = (ItemMediaData) object;
        ContentValues contentValues = new ContentValues();
        contentValues.put("w_id", table.getW_id());
        contentValues.put("item_id", table.getItem_id());
        contentValues.put("url", table.getUrl());
        contentValues.put("type_name", table.getType_name());
        contentValues.put("the_order", table.getThe_order());
        return contentValues;
    }


    /**
     * No filter and no ORDER BY, so the whole table comes back in whatever order SQLite yields; an
     * empty table gives an empty list.
     */
    public List getAll() {
        List<ItemMediaData> rows = new ArrayList<ItemMediaData>();
        String[] columnArray = new String[]{"_id, w_id, item_id, url, type_name,the_order"};
        Cursor cursor = database.query("item_media", columnArray, null, null, null, null, null);
        // Guards the do-while, whose body would otherwise read before any move is checked.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ItemMediaData table = new ItemMediaData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setItem_id(cursor.getInt(cursor.getColumnIndex("item_id")));
                table.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                table.setType_name(cursor.getString(cursor.getColumnIndex("type_name")));
                table.setThe_order(cursor.getInt(cursor.getColumnIndex("the_order")));
                rows.add(table);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
            Util.customLog("getAll FavValue - No value found");
        }
        return rows;
    }

    /**
     * Both item_id and type_name must match, sorted by the_order ascending. String.valueOf makes a
     * null type_name the text "null", which matches only rows storing that text.
     */
    public List getAll_data(int itemid, String type_name) {
        List<ItemMediaData> rows = new ArrayList<ItemMediaData>();
        String[] columnArray = new String[]{"_id, w_id, item_id, url, type_name,the_order"};
        Cursor cursor = database.query("item_media", columnArray, "item_id=? AND type_name=?", new String[]{String.valueOf(itemid), String.valueOf(type_name)}, null, null, "the_order ASC");
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ItemMediaData table = new ItemMediaData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setItem_id(cursor.getInt(cursor.getColumnIndex("item_id")));
                table.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                table.setType_name(cursor.getString(cursor.getColumnIndex("type_name")));
                table.setThe_order(cursor.getInt(cursor.getColumnIndex("the_order")));
                rows.add(table);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
            Util.customLog("getAll FavValue - No value found");
        }
        return rows;
    }

    /**
     * Errors are printed and dropped; if the row delete fails, the sequence row is left as it was.
     */
    public void deleteAll() {
        try {
            database.delete("item_media", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            database.delete("sqlite_sequence", "name = ?", new String[]{"item_media"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
