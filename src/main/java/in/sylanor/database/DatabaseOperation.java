package in.sylanor.database;

import android.content.ContentValues;

/**
 * Row operations that every data/impl DAO offers for its own bean type.
 */
public interface DatabaseOperation {

    long insert(Object obj);

    int update(Object obj);

    int delete(Object obj);

    ContentValues getContentValues(Object obj);
}
