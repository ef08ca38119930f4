/*
 * Manages the item table: inserts, updates and deletes ItemData records and reads them back as
 * lists sorted by the_order. The constructor takes one writable handle from DatabaseHelper, which
 * every method reuses. Writes go through getContentValues, which maps the record's fields to
 * columns without _id. Beyond whole-record operations, getrating and updaterating read and set one
 * row's rating by w_id, and the getAll variants differ only in their filter: none, park with type
 * and category, or w_id.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.ItemData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ItemImpl implements DatabaseOperation
{

	SQLiteDatabase database;
	
	public ItemImpl(Context context) 
	{
		DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
		database = databasehelper.getWritableDatabase();
	}
	
	
	@Override
	public long insert(Object object) 
	{
		ItemData table = (ItemData) object;
		return database.insert(table.TableName(), null, getContentValues(object));
	}

	/**
	 * Inserts share one transaction; since insert signals errors with -1 instead of an exception,
	 * bad rows are skipped and the rest commit.
	 */
	public void insertAll(ArrayList<ItemData> objects)
	{
		database.beginTransaction();
		for (Object object : objects) {
			ItemData table = (ItemData) object;
			database.insert(table.TableName(), null, getContentValues(object));
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Builds an _id match and delegates; returns rows changed, 0 when the id is unknown.
	 */
	@Override
	public int update(Object object) {
		ItemData table = (ItemData) object;
		String[] whereArgs = { String.valueOf(table.get_id())};
		return update(object, "_id = ?", whereArgs);
	}
	
	public int update(Object object, String whereClause, String[] whereArgs) 
	{
		ItemData table = (ItemData) object;
		int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
		Util.customLog("Update Result - " + result);
		return result;
	}

	/**
	 * Matches only on _id and returns the count removed.
	 */
	@Override
	public int delete(Object object) {
		ItemData table = (ItemData) object;
		String[] whereArgs = { String.valueOf(table.get_id())};
		int result = database.delete(table.TableName(), "_id = ?", whereArgs);
		Util.customLog("Delete Result - " + result);
		return result;
	}

	@Override
	public ContentValues getContentValues(Object object) {
		ItemData table = (ItemData) object;
		ContentValues contentValues = new ContentValues();
		contentValues.put("w_id", table.getW_id());
		contentValues.put("park_id", table.getPark_id());
		contentValues.put("type_name", table.getType_name());
		contentValues.put("category", table.getCategory());
		contentValues.put("name", table.getName());
		contentValues.put("tag_line", table.getTag_line());
		contentValues.put("dis", table.getDis());
		contentValues.put("banner", table.getBanner());
		contentValues.put("the_order", table.getThe_order());
		contentValues.put("rating", table.getRating());
		contentValues.put("share_text", table.getShare_text());
		return contentValues;
	}
	
	/**
	 * Reads every row in the table, ordered by the_order ascending; an empty table gives an empty
	 * list.
	 */
	public List getAll() {
		List<ItemData> rows = new ArrayList<ItemData>();
		String[] columnArray = new String[]{"_id, w_id, park_id, type_name, category, name, tag_line, dis,banner,the_order,rating, share_text"};
		Cursor cursor = database.query("item", columnArray, null, null, null, null, "the_order ASC");
		// Without this check the do-while would read from an empty cursor, since its body runs
		// before moveToNext is ever tested.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				ItemData table = new ItemData();
				table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
				table.setPark_id(cursor.getInt(cursor.getColumnIndex("park_id")));
				table.setType_name(cursor.getString(cursor.getColumnIndex("type_name")));
				table.setCategory(cursor.getString(cursor.getColumnIndex("category")));
				table.setName(cursor.getString(cursor.getColumnIndex("name")));
				table.setTag_line(cursor.getString(cursor.getColumnIndex("tag_line")));
				table.setDis(cursor.getString(cursor.getColumnIndex("dis")));
				table.setBanner(cursor.getString(cursor.getColumnIndex("banner")));
				table.setThe_order(cursor.getInt(cursor.getColumnIndex("the_order")));
                table.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
				table.setShare_text(cursor.getString(cursor.getColumnIndex("share_text")));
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
	 * All three filters must match. String.valueOf turns a null type_name or category into the
	 * text "null", so such a call matches only rows storing that text.
	 */
	public List getAll_data(int parkid,String type_name,String category) {
		List<ItemData> rows = new ArrayList<ItemData>();
		String[] columnArray = new String[]{"_id, w_id, park_id, type_name, category, name, tag_line, dis,banner,the_order,rating, share_text"};
		Cursor cursor = database.query("item", columnArray, "park_id=? AND type_name=? AND category=?", new String[]{String.valueOf(parkid), String.valueOf(type_name), String.valueOf(category)}, null, null,"the_order ASC");
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				ItemData table = new ItemData();
				table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
				table.setPark_id(cursor.getInt(cursor.getColumnIndex("park_id")));
				table.setType_name(cursor.getString(cursor.getColumnIndex("type_name")));
				table.setCategory(cursor.getString(cursor.getColumnIndex("category")));
				table.setName(cursor.getString(cursor.getColumnIndex("name")));
				table.setTag_line(cursor.getString(cursor.getColumnIndex("tag_line")));
				table.setDis(cursor.getString(cursor.getColumnIndex("dis")));
				table.setBanner(cursor.getString(cursor.getColumnIndex("banner")));
				table.setThe_order(cursor.getInt(cursor.getColumnIndex("the_order")));
                table.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
                table.setShare_text(cursor.getString(cursor.getColumnIndex("share_text")));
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
	 * Filters by w_id as a quoted literal, e.g. 9 gives w_id='9'; several rows may share it, so a
	 * list is returned.
	 */
	public List getAll_perticulardata(int w_id) {
		List<ItemData> rows = new ArrayList<ItemData>();
		String[] columnArray = new String[]{"_id, w_id, park_id, type_name, category, name, tag_line, dis,banner,the_order,rating, share_text"};
		Cursor cursor = database.query("item", columnArray, "w_id=\'"+w_id+"\'", null, null, null,"the_order ASC");
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				ItemData table = new ItemData();
				table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
				table.setPark_id(cursor.getInt(cursor.getColumnIndex("park_id")));
				table.setType_name(cursor.getString(cursor.getColumnIndex("type_name")));
				table.setCategory(cursor.getString(cursor.getColumnIndex("category")));
				table.setName(cursor.getString(cursor.getColumnIndex("name")));
				table.setTag_line(cursor.getString(cursor.getColumnIndex("tag_line")));
				table.setDis(cursor.getString(cursor.getColumnIndex("dis")));
				table.setBanner(cursor.getString(cursor.getColumnIndex("banner")));
				table.setThe_order(cursor.getInt(cursor.getColumnIndex("the_order")));
                table.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
                table.setShare_text(cursor.getString(cursor.getColumnIndex("share_text")));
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
     * Returns the rating of the first row with this w_id, or -1 when none exists. With no ORDER
     * BY, which row comes first is undefined if several rows share the w_id.
     */
    public int getrating(int wid)
    {
        Cursor cursor = database.query("item",new String[] { "rating"},"w_id=?",new String[] {String.valueOf(wid)},null, null, null, null);
        if (cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            int rating = cursor.getInt(cursor.getColumnIndex("rating"));
            cursor.close();
            return rating;
        }else{
            if(cursor != null){
                cursor.close();
            }
            return -1;
        }
    }

	/**
	 * Errors are printed and swallowed; if the row delete throws, the sequence row is not reached.
	 */
	public void deleteAll()
	{
		try 
		{
			database.delete("item", null, null);
			// Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
			database.delete("sqlite_sequence", "name = ?", new String[]{"item"});
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    /**
     * Sets rating on every row whose w_id equals id, by building the UPDATE text with both values
     * as quoted literals, e.g. id 12 and rating 4 give update item SET rating='4' where w_id='12'.
     * Returns the same fixed message whether or not any row matched.
     */
    public String updaterating(int id,int rating1)
    {
        String result = "Suceesfully Updated Status of notify";
        String quotedWid = "\'" + id + "\'";
        String rating="\'" + rating1 + "\'";
        // rawQuery hands back a cursor before running the statement; the getCount call below is
        // what fills it and so runs the UPDATE.
        Cursor cursor = database.rawQuery("update item SET rating="+rating+" where w_id="+quotedWid,null);
        // The logged text leaves w_id unquoted, so it differs slightly from the statement that
        // ran.
        Util.customLog("updatequery: "+"update item SET rating="+rating+" where w_id="+id);
        // An UPDATE yields no rows, so the count is 0 and moveToFirst is skipped.
        if(cursor.getCount() > 0)
        {
            cursor.moveToFirst();
        }
        cursor.close();
        return result;
    }


}
