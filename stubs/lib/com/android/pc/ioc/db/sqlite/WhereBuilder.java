package com.android.pc.ioc.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for android-pc-ioc's where clause: conditions joined with AND. */
public class WhereBuilder {

	final StringBuilder clause = new StringBuilder();
	final List<String> args = new ArrayList<String>();

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().append(column, op, value);
	}

	public WhereBuilder append(String column, String op, Object value) {
		if (clause.length() > 0) {
			clause.append(" AND ");
		}
		clause.append(column).append(' ').append(op).append(" ?");
		args.add(String.valueOf(value));
		return this;
	}
}
