/*
 * Reads and writes service types in table TRTipoServicio. It lists them, looks up a short or long
 * description by id, and inserts a batch of beans. Whether the long description column is read
 * depends on AppSettings.isServiceTypeDescShown, checked with the stored context.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.taxi.AppSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import res.AppStrings;
import config.ConfigEmpresa;

import pe.com.selnelia.dao.DAOGestor;
import pe.com.renlerel.bean.BeanTipoServicio;

public class TipoServicioDao extends DAOGestor {
	/**
	 * Needed at query time, when each row is read, to check the AppSettings flag.
	 */
	private Context context;

	public TipoServicioDao(Context ctx) {
		super(ctx, ctx.getString(AppStrings.databaseName), ConfigEmpresa.databaseVersion);
		this.context = ctx;
	}

	public ArrayList listTipoServicios() {
		Log.d("DalTipoServicios", "fnAllTipoServicios");
		StringBuilder query = new StringBuilder();

		// The flag decides whether the SELECT has a third column, descripcionLarga.
		if (AppSettings.isServiceTypeDescShown(context)) {
			query.append(" Select idTipoServicio, descripcion, descripcionLarga ");
		} else {
			query.append(" Select idTipoServicio, descripcion");
		}

		query.append(" from TRTipoServicio");

		final ArrayList objetos = new ArrayList();

		query(query.toString(), new RowCallback() {
			@Override
			public void onRow(long id, Cursor rs) {
				BeanTipoServicio bean = new BeanTipoServicio();
				bean.setIdTipoServicio(rs.getInt(0));
				bean.setDescripcion(rs.getString(1));

				// This check has to agree with the one that built the SELECT, because column 2
				// exists only when that one was true.
				if (AppSettings.isServiceTypeDescShown(context)) {
					bean.setDescripcionLarga(rs.getString(2));
				}
				Log.v("XXNORAXX", "" + bean.getIdTipoServicio());
				objetos.add(bean);
			}
		});

		// with 30 or more rows only the first three are returned
		if (objetos.size() >= 30) {
			ArrayList resp = new ArrayList();
			// Example: 30 rows give rows 0, 1 and 2; 29 rows skip this branch and are all
			// returned, so the loop never goes past the end of the list.
			for (int i = 0; i < 3; i++) {
				resp.add((BeanTipoServicio) objetos.get(i));
			}
			return resp;
		}
		return objetos;
	}

	/**
	 * Returns descripcionLarga for the id, or the empty string when the stored value is null. Any
	 * exception is printed and also gives the empty string.
	 */
	public String descripcionById(int tipoServicio) {
		Log.d(getClass().getSimpleName(), "fnDescripcionTipoServicio.idTipoServicio[" + tipoServicio + "]");
		String descripcion = "";
		try {
			query(
					" SELECT descripcionLarga " +
							" FROM TRTipoServicio" +
							" WHERE idTipoServicio =" + tipoServicio,
					new RowCallback() {
						@Override
						public void onRow(long id, Cursor rs) {
							// The value is handed to the inherited setData and read back through
							// getData once the query returns.
							setData(rs.getString(0));
						}
					}
			);
			Object saved = getData();
			return saved == null ? "" : (String) saved;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return descripcion;
	}

	// Doubles single quotes so a text value stays inside its SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Builds one INSERT per element in iteration order and passes them all to executeBatch
	 * together. An element that is not a BeanTipoServicio throws ClassCastException before
	 * anything is executed; it is logged and gives false.
	 */
	public boolean saveTipoServicios(List objetos) {
		try {
			List sentencias = new ArrayList();
			Iterator it = objetos.iterator();
			while (it.hasNext()) {
				BeanTipoServicio servicio = (BeanTipoServicio) it.next();
				sentencias.add(
						"INSERT INTO TRTipoServicio (idTipoServicio, descripcion, descripcionLarga) VALUES (" +
								servicio.getIdTipoServicio() +
								",'" + escapeSql(servicio.getDescripcion()) +
								"'," + (servicio.getDescripcionLarga() == null ? "NULL"
										: "'" + escapeSql(servicio.getDescripcionLarga()) + "'") +
								")"
				);
			}
			return executeBatch(sentencias);
		} catch (Exception e) {
			Log.d(getClass().getSimpleName(), "Error SQL <fnGrabarTipoServicio>: " + e.getMessage());
		}
		return false;
	}

	/**
	 * Same lookup pattern as descripcionById, but reads the short descripcion and has no try
	 * block. A null result gives the empty string.
	 */
	public String nameOfTipoServicio(int idTipoServicio) {
		Log.d(getClass().getSimpleName(), "fnNameTipoPago.idTipoServicio[" + idTipoServicio + "]");
		query(
				" SELECT descripcion " +
						" FROM TRTipoServicio" +
						" WHERE idTipoServicio =" + idTipoServicio,
				new RowCallback() {
					@Override
					public void onRow(long id, Cursor rs) {
						setData(rs.getString(0));
					}
				}
		);
		Object saved = getData();
		return saved == null ? "" : (String) saved;
	}
}
