package com.android.pc.ioc.db.sqlite;

/** Stand-in for android-pc-ioc's query: the entity class and a where clause. */
public class Selector {

	final Class<?> type;
	WhereBuilder where;

	private Selector(Class<?> type) {
		this.type = type;
	}

	public static Selector from(Class<?> type) {
		return new Selector(type);
	}

	/** The columns to select: every column of the entity is read. */
	public Selector select(String columns) {
		return this;
	}

	public Selector where(WhereBuilder where) {
		this.where = where;
		return this;
	}
}
