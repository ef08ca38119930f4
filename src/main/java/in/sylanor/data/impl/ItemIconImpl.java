/*
 * Writes and reads rows of the item_icon table through a writable database handle taken from
 * DatabaseHelper when the object is built. Records are cast from Object to ItemIconData and mapped
 * to columns by getContentValues for insert and update. Update and delete match on _id, and getAll
 * returns every icon row linked to one item_id.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.ItemIconData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ItemIconImpl implements DatabaseOperation {

    SQLiteDatabase database;

    public ItemIconImpl(Context context) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        database = databasehelper.getWritableDatabase();
    }

    @Override
    public long insert(Object object) {
        ItemIconData table = (ItemIconData) object;
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    /**
     * One transaction for the whole list; failed inserts return -1 without throwing, so the
     * remaining rows still commit.
     */
    public void insertAll(ArrayList<ItemIconData> objects) {
        database.beginTransaction();
        for (Object object : objects) {
            ItemIconData table = (ItemIconData) object;
            database.insert(table.TableName(), null, getContentValues(object));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Looks the row up by the object's _id and returns how many rows changed.
     */
    @Override
    public int update(Object object) {
        ItemIconData table = (ItemIconData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        return update(object, "_id = ?", whereArgs);
    }

    public int update(Object object, String whereClause, String[] whereArgs) {
        ItemIconData table = (ItemIconData) object;
        int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - " + result);
        return result;
    }

    @Override
    public int delete(Object object) {
        ItemIconData table = (ItemIconData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        int result = database.delete(table.TableName(), "_id = ?", whereArgs);
        Util.customLog("Delete Result - " + result);
        return result;
    }

    /**
     * Only the five data columns are mapped; _id stays under the database's control.
     */
    @Override
    public ContentValues getContentValues(Object object) {
        ItemIconData table = (ItemIconData) object;
        ContentValues contentValues = new ContentValues();
        contentValues.put("w_id", table.getW_id());
        contentValues.put("item_id", table.getItem_id());
        contentValues.put("name", table.getName());
        contentValues.put("value", table.getValue());
        contentValues.put("iconid", table.getIconid());
        return contentValues;
    }


    /**
     * Filters on item_id written as a quoted literal, e.g. 5 gives item_id='5'. No ORDER BY is
     * given, so rows come back in no defined order. An empty result yields an empty list.
     */
    public List getAll(int itemid) {
        List<ItemIconData> rows = new ArrayList<ItemIconData>();
        String[] columnArray = new String[]{"_id, w_id, item_id, name, value, iconid"};
        Cursor cursor = database.query("item_icon", columnArray, "item_id=\'" + itemid + "\'", null, null, null, null);
        // Guards the do-while, whose body would otherwise read a row before any move is checked.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ItemIconData table = new ItemIconData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setItem_id(cursor.getInt(cursor.getColumnIndex("item_id")));
                table.setName(cursor.getString(cursor.getColumnIndex("name")));
                table.setValue(cursor.getString(cursor.getColumnIndex("value")));
                table.setIconid(cursor.getInt(cursor.getColumnIndex("iconid")));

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
     * Errors are printed and dropped; a failure on the first delete leaves the sequence row
     * untouched.
     */
    public void deleteAll() {
        try {
            database.delete("item_icon", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            database.delete("sqlite_sequence", "name = ?", new String[]{"item_icon"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
