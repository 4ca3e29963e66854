// Stand-in for LitePal (org.litepal.guolindev:core, not served at a fitting version): a small ORM keeping each
// LitePalSupport record class in its own SQLite table (columns from the class's fields, by reflection).
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class LitePal {
    private static final String DB_NAME = "litepal.db";
    private static Context appContext;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> createdTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();

    private LitePal() {
    }

    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application (a new process) opens its own database.
        if (app != appContext && database != null) {
            database.close();
            database = null;
        }
        appContext = app;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            if (appContext == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
            // The database name is fixed and no table is created here. The real LitePal takes the
            // name and the mapped classes from litepal.xml and creates their tables when it opens
            // the database; this stub creates each table only when its class is first used.
            database = SQLiteDatabase.openOrCreateDatabase(appContext.getDatabasePath(DB_NAME), null);
            createdTables.clear();
        }
        return database;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    /** Deletes the rows of the class's table that match conditions[0] (args after it); no or empty condition: all rows. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = table(modelClass);
        String where = conditions != null && conditions.length > 0 && !conditions[0].isEmpty() ? conditions[0] : null;
        return db.delete(tableName(modelClass), where, where == null ? null : args(conditions));
    }

    /** where("name = ? and age > ?", "Tom", "10").find(Person.class) */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static final class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            String where = conditions != null && conditions.length > 0 && !conditions[0].isEmpty() ? conditions[0] : null;
            return query(modelClass, where, where == null ? null : args(conditions));
        }
    }

    // ---- used by LitePalSupport ----

    public static long insertOrUpdate(LitePalSupport record, long id) {
        Class<?> type = record.getClass();
        SQLiteDatabase db = table(type);
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(type)) putValue(values, f.getName(), f.get(record));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id > 0 && db.update(tableName(type), values, "id = ?", new String[]{String.valueOf(id)}) > 0) return id;
        return db.insert(tableName(type), null, values);
    }

    public static int delete(Class<?> type, long id) {
        return table(type).delete(tableName(type), "id = ?", new String[]{String.valueOf(id)});
    }

    // ---- internals ----

    private static String[] args(String[] conditions) {
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static String tableName(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static synchronized List<Field> fields(Class<?> type) {
        List<Field> list = fieldCache.get(type);
        if (list != null) return list;
        list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields of any type not listed in sqlType, such as lists or other model classes,
                // are skipped. The real LitePal maps such fields as associations, with foreign
                // keys or join tables.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
                if (f.getName().equalsIgnoreCase("id") || f.getName().equalsIgnoreCase("_id")) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        fieldCache.put(type, list);
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || t == java.util.Date.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return null;
    }

    /** Opens the class's table, creating it or adding columns for fields it lacks. */
    private static synchronized SQLiteDatabase table(Class<?> type) {
        SQLiteDatabase db = getDatabase();
        if (createdTables.contains(type)) return db;
        String table = tableName(type);
        // Tables are only created or widened with new columns. Columns for removed fields stay,
        // because no litepal.xml version is read here to drive an upgrade as the real LitePal
        // does.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> columns = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) columns.add(c.getString(1).toLowerCase(Locale.ROOT));
        }
        for (Field f : fields(type)) {
            String column = f.getName().toLowerCase(Locale.ROOT);
            if (!columns.contains(column)) db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + sqlType(f.getType()));
        }
        createdTables.add(type);
        return db;
    }

    private static void putValue(ContentValues values, String key, Object v) {
        key = key.toLowerCase(Locale.ROOT);
        if (v == null) values.putNull(key);
        else if (v instanceof String || v instanceof Character) values.put(key, v.toString());
        else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof java.util.Date) values.put(key, ((java.util.Date) v).getTime());
        else if (v instanceof Float || v instanceof Double) values.put(key, ((Number) v).doubleValue());
        else if (v instanceof Number) values.put(key, ((Number) v).longValue());
        else if (v instanceof byte[]) values.put(key, (byte[]) v);
    }

    private static <T> List<T> query(Class<T> type, String where, String[] args) {
        SQLiteDatabase db = table(type);
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query(tableName(type), null, where, args, null, null, "id")) {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T item = ctor.newInstance();
                for (Field f : fields(type)) {
                    int i = c.getColumnIndex(f.getName().toLowerCase(Locale.ROOT));
                    if (i >= 0 && !c.isNull(i)) f.set(item, readValue(c, i, f.getType()));
                }
                long id = c.getLong(c.getColumnIndexOrThrow("id"));
                if (item instanceof LitePalSupport) ((LitePalSupport) item).assignBaseObjId(id);
                setIdField(item, id);
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal cannot build " + type.getName(), e);
        }
        return result;
    }

    /** A record's own "id" field (int or long), if it has one, holds its row id. */
    public static void setIdField(Object record, long id) {
        for (Class<?> c = record.getClass(); c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !(f.getName().equalsIgnoreCase("id") || f.getName().equalsIgnoreCase("_id"))) continue;
                try {
                    f.setAccessible(true);
                    if (f.getType() == long.class || f.getType() == Long.class) f.set(record, id);
                    else if (f.getType() == int.class || f.getType() == Integer.class) f.set(record, (int) id);
                } catch (IllegalAccessException ignored) {
                    // a final field keeps its value
                }
                return;
            }
        }
    }

    private static Object readValue(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == char.class || t == Character.class) return c.getString(i).charAt(0);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == java.util.Date.class) return new java.util.Date(c.getLong(i));
        return c.getBlob(i);
    }
}
