/*
 * Stands in for the LitePal library: maps a model class to its table in the app's one SQLite file and rows back
 * to objects. Columns are the class's fields (and its superclasses' up to DataSupport) of primitive, boxed,
 * String or Date type, named in lower case; other fields (lists, nested beans) are not stored. The row id is
 * the column "id"; a field "id" of the class is not a column of its own but receives the row id.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Mapper {

    private static final String DB_NAME = "litepal.db";
    private static final List<Class<?>> BOXED = Arrays.<Class<?>>asList(Integer.class, Long.class, Short.class,
            Byte.class, Float.class, Double.class, Boolean.class, Character.class, String.class, Date.class);

    private static SQLiteDatabase db;
    private static Context dbContext;
    private static final Set<Class<?>> created = new HashSet<Class<?>>();

    private Mapper() {
    }

    static synchronized SQLiteDatabase db() {
        Context context = LitePalApplication.getContext();
        if (db == null || !db.isOpen() || dbContext != context) {
            db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            dbContext = context;
            created.clear();
        }
        return db;
    }

    /** The table of a model class, made from its fields on first use. */
    static synchronized String table(Class<?> cls) {
        SQLiteDatabase database = db();
        String name = cls.getSimpleName();
        if (!created.contains(cls)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(cls)) {
                Class<?> t = f.getType();
                String type = t == String.class || t == char.class || t == Character.class ? "TEXT"
                        : t == float.class || t == Float.class || t == double.class || t == Double.class ? "REAL" : "INTEGER";
                sql.append(", \"").append(f.getName().toLowerCase()).append("\" ").append(type);
            }
            database.execSQL(sql.append(')').toString());
            created.add(cls);
        }
        return name;
    }

    static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = cls; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || f.getName().equals("id")
                        || !(f.getType().isPrimitive() || BOXED.contains(f.getType()))) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /** The column values of a model; keys are quoted as field names may be SQL words (e.g. "index"). */
    static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                String key = "\"" + f.getName().toLowerCase() + "\"";
                Object v = f.get(model);
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(key, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(key, ((Number) v).longValue());
                } else if (v instanceof Boolean) {
                    values.put(key, (Boolean) v ? 1 : 0);
                } else if (v instanceof Date) {
                    values.put(key, ((Date) v).getTime());
                } else {
                    values.put(key, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** Marks a model as stored in row id, and sets its own "id" field if it has one. */
    static void setId(Object model, long id) {
        if (model instanceof DataSupport) {
            ((DataSupport) model).baseObjId = id;
        }
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("id");
                Class<?> t = f.getType();
                f.setAccessible(true);
                if (t == int.class || t == Integer.class) {
                    f.set(model, (int) id);
                } else if (t == long.class || t == Long.class) {
                    f.set(model, id);
                }
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static <T> List<T> query(Class<T> cls, String where, String[] args, String orderBy, String limit) {
        Cursor cursor = db().query(table(cls), null, where, args, null, null, orderBy, limit);
        List<T> list = new ArrayList<T>();
        try {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columns(cls);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                setId(model, cursor.getLong(cursor.getColumnIndex("id")));
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName().toLowerCase());
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(model, read(f.getType(), cursor, i));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object read(Class<?> t, Cursor cursor, int i) {
        if (t == int.class || t == Integer.class) return cursor.getInt(i);
        if (t == long.class || t == Long.class) return cursor.getLong(i);
        if (t == short.class || t == Short.class) return cursor.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(i);
        if (t == float.class || t == Float.class) return cursor.getFloat(i);
        if (t == double.class || t == Double.class) return cursor.getDouble(i);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(i) != 0;
        if (t == char.class || t == Character.class) return cursor.getString(i).charAt(0);
        if (t == Date.class) return new Date(cursor.getLong(i));
        return cursor.getString(i);
    }

    /** conditions[0] is a where-clause with ? marks, the rest its arguments. */
    static String clause(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }
}
