/*
 * Stores ContentBannerData objects in the "content_banner" table and reads them back over one
 * writable SQLiteDatabase taken from DatabaseHelper in the constructor. getContentValues maps
 * w_id, type_alias, banner_url, park_id and name to columns for insert, insertAll and update,
 * while update and delete match by _id. getAll returns every banner, getAll_get_banner returns
 * those for a park_id and type_alias pair, and getBanner returns just the first matching URL.
 * deleteAll empties the table and resets its AUTOINCREMENT counter.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.ContentBannerData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ContentBannerImpl implements DatabaseOperation {

    /**
     * Set once in the constructor and shared by all methods here.
     */
    SQLiteDatabase database;

    public ContentBannerImpl(Context context) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        database = databasehelper.getWritableDatabase();
    }

    @Override
    public long insert(Object object) {
        // Any argument that is not a ContentBannerData throws ClassCastException at this cast.
        ContentBannerData table = (ContentBannerData) object;
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    /**
     * All inserts run in one transaction and are committed together after
     * setTransactionSuccessful; individual results are ignored.
     */
    public void insertAll(ArrayList<ContentBannerData> objects) {
        database.beginTransaction();

        for (Object object : objects) {
            ContentBannerData table = (ContentBannerData) object;
            database.insert(table.TableName(), null, getContentValues(object));
        }

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public int update(Object object) {
        ContentBannerData table = (ContentBannerData) object;
        // Matches the object's own _id, so only that row changes; 0 means no row had it.
        String whereClause = "_id = ?";
        String[] whereArgs = new String[]{String.valueOf(table.get_id())};
        return update(object, whereClause, whereArgs);
    }

    /**
     * Every mapped column is written to each row the clause matches, and the count of changed rows
     * is returned.
     */
    public int update(Object object, String whereClause, String[] whereArgs) {
        ContentBannerData table = (ContentBannerData) object;
        int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - " + String.valueOf(result));
        return result;
    }

    @Override
    public int delete(Object object) {
        ContentBannerData table = (ContentBannerData) object;
        // Deletes the one row with this _id and returns 0 or 1.
        String whereClause = "_id = ?";
        String[] whereArgs = new String[]{String.valueOf(table.get_id())};
        int result = database.delete(table.TableName(), whereClause, whereArgs);
        Util.customLog("Delete Result - " + String.valueOf(result));
        return result;
    }

    @Override
    public ContentValues getContentValues(Object object) {
        ContentBannerData table = (ContentBannerData) object;
        ContentValues contentValues = new ContentValues();

        contentValues.put("w_id", table.getW_id());
        contentValues.put("type_alias",table.getType_alias());
        contentValues.put("banner_url",table.getBanner_url());
        contentValues.put("park_id",table.getPark_id());
        contentValues.put("name",table.getName());
        return contentValues;
    }

    /**
     * Reads every banner with no filter or ORDER BY.
     */
    public List getAll() {
        List rows = new ArrayList();
        String[] columnArray = {"_id, w_id, type_alias, banner_url, park_id, name"};
        Cursor cursor = database.query("content_banner", columnArray, null, null, null, null, null);

        // An empty table gives an empty list, and the cursor is closed in both branches.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ContentBannerData table = new ContentBannerData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

                table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setType_alias(cursor.getString(cursor.getColumnIndex("type_alias")));
                table.setBanner_url(cursor.getString(cursor.getColumnIndex("banner_url")));
                table.setPark_id(cursor.getInt(cursor.getColumnIndex("park_id")));
                table.setName(cursor.getString(cursor.getColumnIndex("name")));

                rows.add(table);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            Util.customLog("getAll FavValue - No value found");
            cursor.close();
        }
        return rows;
    }

    /**
     * Both values are bound as arguments, not pasted into the SQL; for parkid 3 and alias "top"
     * the arguments are {"3", "top"}. A null alias becomes the text "null" through String.valueOf,
     * so it matches only rows whose type_alias is literally "null".
     */
    public List getAll_get_banner(int parkid, String type_alias) {
        List rows = new ArrayList();
        String[] columnArray = {"_id, w_id, type_alias, banner_url, park_id, name"};
        Cursor cursor = database.query("content_banner", columnArray, "park_id=? AND type_alias=?", new String[]{String.valueOf(parkid), String.valueOf(type_alias)}, null, null, null);

        // No match returns an empty list, not null.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ContentBannerData table = new ContentBannerData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

                table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setType_alias(cursor.getString(cursor.getColumnIndex("type_alias")));
                table.setBanner_url(cursor.getString(cursor.getColumnIndex("banner_url")));
                table.setPark_id(cursor.getInt(cursor.getColumnIndex("park_id")));
                table.setName(cursor.getString(cursor.getColumnIndex("name")));

                rows.add(table);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            Util.customLog("getAll FavValue - No value found");
            cursor.close();
        }
        return rows;
    }

    /**
     * Uses the same filter as getAll_get_banner but keeps only banner_url from the first row; with
     * several matches and no ORDER BY, which row counts as first is up to SQLite.
     */
    public String getBanner(int parkid, String type_alias) {
        // Stays null when nothing matches, so callers must handle a null result.
        String url = null;
        String[] columnArray = {"_id, w_id, type_alias, banner_url, park_id, name"};
        Cursor cursor = database.query("content_banner", columnArray, "park_id=? AND type_alias=?", new String[]{String.valueOf(parkid), String.valueOf(type_alias)}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            url = cursor.getString(cursor.getColumnIndex("banner_url"));
        }

        // The cursor is closed whether or not a row was found.
        if (cursor != null)
            cursor.close();

        return url;
    }

    /**
     * Deletes all banners, then resets the table's sqlite_sequence entry.
     */
    public void deleteAll() {
        try {
            database.delete("content_banner", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            database.delete("sqlite_sequence", "name = ?", new String[]{"content_banner"});
        } catch (Exception e) {
            // Failures are printed and not rethrown.
            e.printStackTrace();
        }
    }

}
