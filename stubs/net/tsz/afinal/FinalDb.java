// Stand-in for the afinal library (net.tsz.afinal): FinalDb, a small ORM over android SQLite with
// parameterised SQL. An entity class is stored in a table named by its simple name, one column per
// field of a plain type (numbers, boolean, char, String, Date). The key is the field marked @Id,
// else the field named "id", "_id" or "uuid". An integer key left at 0 is filled in on save.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Id;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

	private static final Map<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final Set<Class<?>> checkedTables = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	/** The database file dbName in the folder targetDirectory (created if missing). */
	public static FinalDb create(Context context, String targetDirectory, String dbName) {
		File dir = new File(targetDirectory);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, dbName);
		String key = file.getAbsolutePath();
		synchronized (INSTANCES) {
			FinalDb finalDb = INSTANCES.get(key);
			if (finalDb == null || !finalDb.db.isOpen()) {
				finalDb = new FinalDb(SQLiteDatabase.openOrCreateDatabase(file, null));
				INSTANCES.put(key, finalDb);
			}
			return finalDb;
		}
	}

	public void save(Object entity) {
		Table table = table(entity.getClass());
		ContentValues values = new ContentValues();
		for (Field f : table.columns) {
			if (f == table.id && table.autoId && isZero(get(f, entity))) {
				continue;
			}
			put(values, f.getName(), get(f, entity));
		}
		long rowId = db.insertOrThrow(table.name, null, values);
		if (table.autoId && isZero(get(table.id, entity))) {
			setNumber(table.id, entity, rowId);
		}
	}

	/** Writes every column of the row whose key equals the entity's key. */
	public void update(Object entity) {
		Table table = table(entity.getClass());
		Object id = get(table.id, entity);
		if (id == null) {
			throw new IllegalArgumentException("update: " + table.name + " has no key value");
		}
		ContentValues values = new ContentValues();
		for (Field f : table.columns) {
			if (f != table.id) {
				put(values, f.getName(), get(f, entity));
			}
		}
		db.update(table.name, values, table.id.getName() + " = ?", new String[] { keyArg(id) });
	}

	/** The row whose key equals id, or null. */
	public <T> T findById(Object id, Class<T> clazz) {
		if (id == null) {
			return null;
		}
		Table table = table(clazz);
		Cursor c = db.query(table.name, null, table.id.getName() + " = ?",
				new String[] { keyArg(id) }, null, null, null, "1");
		try {
			return c.moveToFirst() ? read(c, clazz, table) : null;
		} finally {
			c.close();
		}
	}

	// ---- mapping -----------------------------------------------------------------------------

	private static final class Table {
		final String name;
		final List<Field> columns;
		final Field id;
		final boolean autoId;

		Table(String name, List<Field> columns, Field id) {
			this.name = name;
			this.columns = columns;
			this.id = id;
			Class<?> t = id.getType();
			this.autoId = t == int.class || t == long.class || t == Integer.class || t == Long.class;
		}
	}

	private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

	private Table table(Class<?> clazz) {
		Table table;
		synchronized (TABLES) {
			table = TABLES.get(clazz);
			if (table == null) {
				table = describe(clazz);
				TABLES.put(clazz, table);
			}
		}
		synchronized (checkedTables) {
			if (!checkedTables.contains(clazz)) {
				db.execSQL(createSql(table));
				checkedTables.add(clazz);
			}
		}
		return table;
	}

	private static Table describe(Class<?> clazz) {
		List<Field> columns = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
						|| sqlType(f.getType()) == null) {
					continue;
				}
				f.setAccessible(true);
				columns.add(f);
			}
		}
		Field id = null;
		for (Field f : columns) {
			if (f.isAnnotationPresent(Id.class)) {
				id = f;
				break;
			}
		}
		String[] names = { "id", "_id", "uuid" };
		for (int i = 0; id == null && i < names.length; i++) {
			for (Field f : columns) {
				if (f.getName().equals(names[i])) {
					id = f;
					break;
				}
			}
		}
		if (id == null) {
			throw new IllegalArgumentException(clazz.getName()
					+ " has no key field (@Id, id, _id or uuid)");
		}
		return new Table(clazz.getSimpleName(), columns, id);
	}

	private static String createSql(Table table) {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (");
		sb.append(table.id.getName()).append(' ').append(sqlType(table.id.getType()));
		sb.append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
		for (Field f : table.columns) {
			if (f != table.id) {
				sb.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
			}
		}
		return sb.append(')').toString();
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class || t == byte.class || t == Byte.class
				|| t == boolean.class || t == Boolean.class || Date.class.isAssignableFrom(t)) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		}
		return null;
	}

	private static boolean isZero(Object v) {
		return v == null || (v instanceof Number && ((Number) v).longValue() == 0);
	}

	private static String keyArg(Object id) {
		if (id instanceof Date) {
			return String.valueOf(((Date) id).getTime());
		}
		return String.valueOf(id);
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setNumber(Field f, Object entity, long value) {
		try {
			Class<?> t = f.getType();
			if (t == int.class || t == Integer.class) {
				f.set(entity, (int) value);
			} else {
				f.set(entity, value);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void put(ContentValues values, String column, Object v) {
		if (v == null) {
			values.putNull(column);
		} else if (v instanceof Boolean) {
			values.put(column, ((Boolean) v) ? 1 : 0);
		} else if (v instanceof Date) {
			values.put(column, ((Date) v).getTime());
		} else if (v instanceof Float || v instanceof Double) {
			values.put(column, ((Number) v).doubleValue());
		} else if (v instanceof Number) {
			values.put(column, ((Number) v).longValue());
		} else {
			values.put(column, v.toString());
		}
	}

	private static <T> T read(Cursor c, Class<T> clazz, Table table) {
		try {
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			T entity = ctor.newInstance();
			for (Field f : table.columns) {
				int i = c.getColumnIndex(f.getName());
				if (i < 0 || c.isNull(i)) {
					continue;
				}
				Class<?> t = f.getType();
				Object v;
				if (t == int.class || t == Integer.class) {
					v = c.getInt(i);
				} else if (t == long.class || t == Long.class) {
					v = c.getLong(i);
				} else if (t == short.class || t == Short.class) {
					v = c.getShort(i);
				} else if (t == byte.class || t == Byte.class) {
					v = (byte) c.getInt(i);
				} else if (t == boolean.class || t == Boolean.class) {
					v = c.getInt(i) != 0;
				} else if (t == float.class || t == Float.class) {
					v = c.getFloat(i);
				} else if (t == double.class || t == Double.class) {
					v = c.getDouble(i);
				} else if (t == char.class || t == Character.class) {
					String s = c.getString(i);
					if (s.length() == 0) {
						continue;
					}
					v = s.charAt(0);
				} else if (Date.class.isAssignableFrom(t)) {
					long ms = c.getLong(i);
					v = t == Date.class ? new Date(ms) : t.getConstructor(long.class).newInstance(ms);
				} else {
					v = c.getString(i);
				}
				f.set(entity, v);
			}
			return entity;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + clazz.getName(), e);
		}
	}
}
