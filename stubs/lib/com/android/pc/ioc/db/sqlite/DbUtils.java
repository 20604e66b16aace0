package com.android.pc.ioc.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for android-pc-ioc's ORM (not served): each entity class is a table of Android's SQLite, one column a
 * field (strings, numbers, booleans; static and transient fields left out), with an "id" key of its own when the
 * class has none. findAll answers an empty list for a table with no rows.
 */
public class DbUtils {

	private final Context context;
	private final SQLiteDatabase db;

	public DbUtils(Context context) {
		this.context = context;
		db = context.openOrCreateDatabase("ioc.db", Context.MODE_PRIVATE, null);
	}

	public Context getContext() {
		return context;
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_').replace('$', '_');
	}

	/** The persisted fields, the subclass's first when a name repeats. */
	private static Map<String, Field> fields(Class<?> type) {
		Map<String, Field> fields = new LinkedHashMap<String, Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Class<?> t = f.getType();
				boolean simple = t == String.class || t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class;
				if (simple && !Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && !fields.containsKey(f.getName())) {
					f.setAccessible(true);
					fields.put(f.getName(), f);
				}
			}
		}
		return fields;
	}

	private synchronized void ensureTable(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type)).append(" (");
		Map<String, Field> fields = fields(type);
		if (!fields.containsKey("id")) {
			sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		}
		String sep = "";
		for (Field f : fields.values()) {
			sql.append(sep).append(f.getName()).append(f.getName().equals("id") ? " INTEGER PRIMARY KEY AUTOINCREMENT" : f.getType() == String.class ? " TEXT" : " NUMERIC");
			sep = ", ";
		}
		db.execSQL(sql.append(')').toString());
	}

	private static ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields(entity.getClass()).values()) {
				Object v = f.get(entity);
				if (f.getName().equals("id") && v instanceof Number && ((Number) v).longValue() == 0) {
					continue;
				}
				values.put(f.getName(), v == null ? null : v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	public synchronized void save(Object entity) {
		ensureTable(entity.getClass());
		long id = db.insert(table(entity.getClass()), null, values(entity));
		Field idField = fields(entity.getClass()).get("id");
		try {
			if (idField != null && (idField.getType() == int.class || idField.getType() == long.class)) {
				idField.set(entity, idField.getType() == int.class ? (Object) (int) id : (Object) id);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Updates the row with the entity's id. */
	public synchronized void update(Object entity) {
		Field idField = fields(entity.getClass()).get("id");
		try {
			update(entity, WhereBuilder.b("id", "=", idField.get(entity)));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized void update(Object entity, WhereBuilder where) {
		ensureTable(entity.getClass());
		ContentValues values = values(entity);
		values.remove("id");
		db.update(table(entity.getClass()), values, where.clause.toString(), where.args.toArray(new String[0]));
	}

	public synchronized void saveOrUpdateAll(List<?> entities) {
		for (Object e : entities) {
			Field idField = fields(e.getClass()).get("id");
			Object id = null;
			try {
				id = idField == null ? null : idField.get(e);
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
			if (id instanceof Number && ((Number) id).longValue() > 0) {
				update(e);
			} else {
				save(e);
			}
		}
	}

	public synchronized void delete(Class<?> type, WhereBuilder where) {
		ensureTable(type);
		db.delete(table(type), where.clause.toString(), where.args.toArray(new String[0]));
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) {
		ensureTable(selector.type);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(table(selector.type), null, selector.where == null ? null : selector.where.clause.toString(),
				selector.where == null ? null : selector.where.args.toArray(new String[0]), null, null, null);
		try {
			Map<String, Field> fields = fields(selector.type);
			while (cursor.moveToNext()) {
				T entity = (T) selector.type.getDeclaredConstructor().newInstance();
				for (Field f : fields.values()) {
					int column = cursor.getColumnIndex(f.getName());
					if (column >= 0 && !cursor.isNull(column)) {
						f.set(entity, read(cursor, column, f.getType()));
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private static Object read(Cursor cursor, int column, Class<?> t) {
		if (t == String.class) {
			return cursor.getString(column);
		} else if (t == int.class || t == Integer.class) {
			return cursor.getInt(column);
		} else if (t == long.class || t == Long.class) {
			return cursor.getLong(column);
		} else if (t == boolean.class || t == Boolean.class) {
			return cursor.getInt(column) != 0;
		} else if (t == float.class || t == Float.class) {
			return cursor.getFloat(column);
		}
		return cursor.getDouble(column);
	}
}
