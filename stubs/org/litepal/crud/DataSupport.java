/*
 * Stands in for the LitePal library (org.litepal.crud.DataSupport): a model class extends it to be stored in
 * the app's SQLite database, one table per class made from the class's own fields (see Mapper).
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteException;

import java.util.Arrays;
import java.util.List;

public class DataSupport {

    /** Row id once this object was saved or loaded; 0 while it is not in the database. */
    long baseObjId;

    /** Inserts this object, or updates its row when it was saved or loaded before (inserts again if that row is gone). */
    public boolean save() {
        String table = Mapper.table(getClass());
        ContentValues values = Mapper.values(this);
        if (baseObjId > 0 && Mapper.db().update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = Mapper.db().insert(table, null, values);
        if (id == -1) {
            return false;
        }
        Mapper.setId(this, id);
        return true;
    }

    /** Deletes this object's row; returns the number of rows deleted. */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = Mapper.db().delete(Mapper.table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = Mapper.query(modelClass, null, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** All rows of the model's table, or the rows with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return Mapper.query(modelClass, null, null, "id", null);
        }
        String[] args = new String[ids.length];
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            args[i] = String.valueOf(ids[i]);
            marks.append(i == 0 ? "?" : ",?");
        }
        return Mapper.query(modelClass, "id in (" + marks + ")", args, "id", null);
    }

    /** conditions: a where-clause with ? marks, then its arguments; none deletes every row. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Mapper.db().delete(Mapper.table(modelClass), Mapper.clause(conditions), Mapper.args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Mapper.db().update(Mapper.table(modelClass), values, Mapper.clause(conditions), Mapper.args(conditions));
    }

    /** sql: a query with ? marks, then its arguments. */
    public static Cursor findBySQL(String... sql) {
        try {
            return Mapper.db().rawQuery(sql[0], Arrays.copyOfRange(sql, 1, sql.length));
        } catch (SQLiteException e) {
            // LitePal makes every table when the database opens; here a table comes with the first use of its
            // class, so a table not made yet holds no rows
            if (e.getMessage() == null || !e.getMessage().contains("no such table")) {
                throw e;
            }
            return new MatrixCursor(new String[0]);
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }
}
