/*
 * Stores and reads recent places in table TRRecientes. Each row holds an id, name, description,
 * latitude, longitude, a use counter (contador) and a type. saveRecent looks up a row with exactly
 * the same latitude, longitude and type: with no match it inserts a new row with a time-based id
 * and counter 1; with a match it raises that row's counter by one. listByType returns the places
 * of one type, most used first. All SQL is built as strings and run through the inherited query
 * and executeBatch.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import res.AppStrings;
import config.ConfigEmpresa;

import pe.com.selnelia.dao.DAOGestor;
import pe.com.renlerel.bean.BeanRecientes;

public class RecientesDao extends DAOGestor {
	private Context context;

	public RecientesDao(Context context) {
		// Passes the database name from the string resources and the ConfigEmpresa version, the
		// same pair the other DAOs in this package use.
		super(context, context.getString(AppStrings.databaseName), ConfigEmpresa.databaseVersion);
		this.context = context;
	}

	/**
	 * Example: saving the same latitude, longitude and tipo three times leaves one row whose
	 * contador goes 1, then 2, then 3. The result is whatever insertRecent or updateRecent
	 * returns.
	 */
	public boolean saveRecent(BeanRecientes recent) {
		// Runs before the lookup and the id check, since both read fields of this bean.
		recent.setDefaults();

		BeanRecientes match = findExisting(recent);
		if (match != null) {
			// On a match the stored row replaces the argument, so the stored nombre and
			// descripcion are kept and only the stored contador changes.
			recent = match;
		}

		// An empty id here means no row matched and the caller gave no id; a caller-supplied id
		// with no match skips this branch and goes to an update of that id.
		if (recent.getIdRecientes().isEmpty()) {
			// The new id is the current time in milliseconds, written as text.
			recent.setIdRecientes(String.valueOf(System.currentTimeMillis()));
			recent.setContador(1);
			return insertRecent(recent);
		}

		recent.setContador(recent.getContador() + 1);
		return updateRecent(recent);
	}

	/**
	 * Matches on exact equality of the two coordinates and tipo, so a point that differs in any
	 * digit counts as a new place. Returns the first matching row as a bean, or null when none
	 * comes back.
	 */
	private BeanRecientes findExisting(BeanRecientes recent) {
		double lat = recent.getLatitud();
		double lng = recent.getLongitud();
		int tipo = recent.getTipo();

		final ArrayList items = new ArrayList();
		query(
				" Select idRecientes, nombre, descripcion, latitud, longitud, contador, tipo" +
				" from TRRecientes" +
				" WHERE " +
				" latitud=" + lat +
				" AND " +
				" longitud=" + lng +
				" AND " +
				" tipo=" + tipo +
				" LIMIT 1",
				new RowCallback() {
					@Override
					public void onRow(long id, Cursor rs) {
						BeanRecientes bean = new BeanRecientes();
						bean.setIdRecientes(rs.getString(0));
						bean.setNombre(rs.getString(1));
						bean.setDescripcion(rs.getString(2));
						bean.setLatitud(rs.getDouble(3));
						bean.setLongitud(rs.getDouble(4));
						bean.setContador(rs.getInt(5));
						bean.setTipo(rs.getInt(6));
						items.add(bean);
					}
				}
		);
		return items.isEmpty() ? null : (BeanRecientes) items.get(0);
	}

	// Doubles single quotes so a text value stays inside its SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * idRecientes is written without quotes, while every other value is quoted, with the text
	 * fields passed through escapeSql. Any exception is printed and gives false.
	 */
	private boolean insertRecent(BeanRecientes recent) {
		try {
			List sentencias = new ArrayList();
			sentencias.add(
					"INSERT INTO TRRecientes (" +
							" idRecientes," +
							" nombre," +
							" descripcion," +
							" latitud," +
							" longitud," +
							" contador," +
							" tipo" +
							") VALUES (" +
							recent.getIdRecientes() +
							",'" + escapeSql(recent.getNombre()) +
							"','" + escapeSql(recent.getDescripcion()) +
							"','" + recent.getLatitud() +
							"','" + recent.getLongitud() +
							"','" + recent.getContador() +
							"','" + recent.getTipo() +
							"')"
			);
			return executeBatch(sentencias);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Changes only contador, for the row whose idRecientes equals the bean's id. An exception is
	 * logged and gives false.
	 */
	private boolean updateRecent(BeanRecientes recent) {
		try {
			List sentencias = new ArrayList();
			sentencias.add(
					"UPDATE TRRecientes SET" +
							" contador = " + recent.getContador() +
							" where idRecientes = '" + recent.getIdRecientes() +
							"'"
			);
			return executeBatch(sentencias);
		} catch (Exception e) {
			Log.d(getClass().getSimpleName(), "Error SQL <fnLimpiarActivo>: " + e.getMessage());
		}
		return false;
	}

	/**
	 * Returns BeanRecientes for one tipo, highest contador first. With soloDos only the top two
	 * are kept: counts 5, 3 and 1 give the beans with 5 and 3. The list is empty when no row has
	 * that tipo.
	 */
	public ArrayList listByType(int tipo, boolean soloDos) {
		Log.d("DaoRecientes", "fnListAll");
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT");
		sql.append(" idRecientes,");
		sql.append(" nombre,");
		sql.append(" descripcion,");
		sql.append(" latitud,");
		sql.append(" longitud,");
		sql.append(" contador,");
		sql.append(" tipo");
		sql.append(" FROM TRRecientes");
		sql.append(" WHERE tipo = ");
		sql.append(tipo);
		sql.append(" ORDER BY contador DESC");
		if (soloDos) {
			sql.append(" LIMIT 2");
		}

		final ArrayList contactos = new ArrayList();
		query(
				sql.toString(),
				new RowCallback() {
					@Override
					public void onRow(long id, Cursor rs) {
						BeanRecientes bean = new BeanRecientes();
						bean.setIdRecientes(rs.getString(0));
						bean.setNombre(rs.getString(1));
						bean.setDescripcion(rs.getString(2));
						bean.setLatitud(rs.getDouble(3));
						bean.setLongitud(rs.getDouble(4));
						bean.setContador(rs.getInt(5));
						bean.setTipo(rs.getInt(6));
						contactos.add(bean);
					}
				}
		);
		return contactos;
	}
}
