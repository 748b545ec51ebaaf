/*
 * Runs SQL against a private SQLite database that is opened by name on each call and closed before
 * the call returns. execute and executeBatch record any failure text in error and throw
 * DALException, while query records the failure and returns normally. query hands each result row
 * to a RowCallback after resetting data to null, so a subclass can store a result with setData
 * from the callback and read it back with getData.
 */
package pe.com.selnelia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

public abstract class DAOGestor {
	private String databaseName;
	private Context context;

	private String error;
	private boolean debug;
	private Object data;
	private SQLiteDatabase database;

	// Called once per row of a query result, with the zero-based row index.
	public interface RowCallback {
		public void onRow(long row, Cursor cursor);
	}

	public DAOGestor(Context context, String databaseName, boolean debug) {
		super();
		this.error = "";
		this.context = context;
		this.databaseName = databaseName;
		setDebug(debug);
	}

	protected void closeDB() {
		if (isDebug())
			Log.v("DAOGestor", "closeDB");
		try {
			database.close();
		} catch (Exception e) {
			if(isDebug())
			Log.e("DAOGestor", "" + e);
		}
	}

	/**
	 * All statements share one transaction, so if any fails, setTransactionSuccessful is skipped
	 * and endTransaction rolls back the earlier ones too. An empty list commits nothing and
	 * returns true.
	 */
	protected boolean executeBatch(List<String> data) throws DALException {
		String sql;
		if(isDebug())
			Log.v("DAOGestor", "executeSQLBatch");
		setError("");
		database = null;
		database = context.openOrCreateDatabase(databaseName,
				Context.MODE_PRIVATE, null);
		try {
			database.beginTransaction();
			for (int xData = 0; xData < data.size(); xData++) {
				sql = data.get(xData);
				database.execSQL(sql);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			if(isDebug())
				Log.e("DAOGestor", "" + e);
			setError("" + e);
			throw new DALException(e);
		} finally {
			// The transaction is ended before the handle is closed.
			database.endTransaction();
			database.close();
		}
		return true;
	}
	protected boolean execute(String sql) throws DALException {
		if(isDebug())
			Log.v("DAOGestor", "executeSQLQuery");
		setError("");
		database = null;
		database = context.openOrCreateDatabase(databaseName,
				Context.MODE_PRIVATE, null);
		try {
			if (isDebug())
				Log.v("SQL", sql);
			database.execSQL(sql);
		} catch (Exception e) {
			if(isDebug())
				Log.e("DAOGestor", "" + e);
			setError("" + e);
			throw new DALException(e);
		} finally {
			closeDB();
		}
		return true;
	}

	protected Object getData() {
		return data;
	}

	/**
	 * Rows are numbered from 0, and with no rows the callback is never called. Failures, including
	 * ones thrown by the callback, are kept only in error.
	 */
	protected void query(String sql, RowCallback callback) {

		Cursor cursor = null;
		if(isDebug())
			Log.v("DAOGestor","getSQLQuery");

		try {
			setError("");
			setData(null);
			database = null;
			database = context.openOrCreateDatabase(databaseName,
					Context.MODE_PRIVATE, null);
			if(isDebug())
				Log.v("SQL", sql);
			cursor = database.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					long row = 0;
					do {
						callback.onRow(row, cursor);
						row++;
					} while (cursor.moveToNext());
				}
			}
			cursor.deactivate();
		} catch (Exception e) {
			setError("" + e);
		} finally {
			if (cursor != null)
				cursor.close();
			closeDB();
		}
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	protected void setData(Object data) {
		this.data = data;
	}

	protected void setError(String error) {
		this.error = error;
	}

	public static class DALException extends Exception {
		/**
		 * The new exception takes the message and cause of e, not e itself.
		 */
		public DALException(Exception e) {
			this(e.getMessage(), e.getCause());
		}

		public DALException() {

		}

		public DALException(String message, Throwable throwable) {
			super(message, throwable);
		}

	}

}
