/*
 * Reads map zones from GRZona: their style (fill and stroke colors as text, stroke size, alpha)
 * and district. Points and points of interest for one zone come from GRZonaPuntos and
 * GRZonaPuntosInteres, keyed by idZona. Every method runs a single read query and collects rows
 * into beans. A caller can list the zones and then fetch each zone's points by its idZona.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import res.AppStrings;
import config.ConfigEmpresa;

import pe.com.selnelia.dao.DAOGestor;
import pe.com.renlerel.bean.zona.BeanZona;
import pe.com.renlerel.bean.zona.BeanZonaPunto;
import pe.com.renlerel.bean.zona.BeanZonaPuntoInteres;

public class ZonaDao extends DAOGestor {
	private Context context;

	public ZonaDao(Context ctx) {
		super(ctx, ctx.getString(AppStrings.databaseName), ConfigEmpresa.databaseVersion);
		this.context = ctx;
	}

	/**
	 * All zones, in whatever order the table returns them, since the query has no ORDER BY.
	 */
	public ArrayList listZonas() {
		Log.d("...", "fnAllZonasDistrito");
		String query = " Select idZona,descripcion,fillColor,strokeColor,strokeSize,alpha,distrito" +
				" from GRZona";

		final ArrayList resp = new ArrayList();

		query(query, new RowCallback() {
			@Override
			public void onRow(long id, Cursor rs) {
				BeanZona obj = new BeanZona();
				obj.setIdZona(rs.getInt(0));
				obj.setDescripcion(rs.getString(1));
				obj.setFillColor(rs.getString(2));
				obj.setStrokeColor(rs.getString(3));
				obj.setStrokeSize(rs.getInt(4));
				obj.setAlpha(rs.getFloat(5));
				obj.setDistrito(rs.getString(6));
				resp.add(obj);
			}
		});
		return resp;
	}

	/**
	 * Points of one zone, with no ORDER BY, and coordinates read with getFloat. An unknown idZona
	 * gives an empty list.
	 */
	public ArrayList listZonaPuntos(int idZona) {
		Log.d("...", "fnAllZonasPuntos");
		String query = " Select idZona,latitud,longitud from GRZonaPuntos" +
				" where idZona=" + idZona;

		final ArrayList resp = new ArrayList();
		query(query, new RowCallback() {
			@Override
			public void onRow(long id, Cursor rs) {
				BeanZonaPunto obj = new BeanZonaPunto();
				obj.setIdZona(rs.getInt(0));
				obj.setLatitud(rs.getFloat(1));
				obj.setLongitud(rs.getFloat(2));
				resp.add(obj);
			}
		});
		return resp;
	}

	/**
	 * Same as listZonaPuntos, and also reads each point's descripcion.
	 */
	public ArrayList listZonaPuntosInteres(int idZona) {
		Log.d("...", "fnAllZonasPuntosInteres");
		String query = " Select idZona,latitud,longitud,descripcion from GRZonaPuntosInteres" +
				" where idZona=" + idZona;

		final ArrayList resp = new ArrayList();
		query(query, new RowCallback() {
			@Override
			public void onRow(long id, Cursor rs) {
				BeanZonaPuntoInteres obj = new BeanZonaPuntoInteres();
				obj.setIdZona(rs.getInt(0));
				obj.setLatitud(rs.getFloat(1));
				obj.setLongitud(rs.getFloat(2));
				obj.setDescripcion(rs.getString(3));

				resp.add(obj);
			}
		});
		return resp;
	}

	/**
	 * Same columns as listZonas, filtered by id. Returns the first row as a bean, or null when the
	 * id has no row.
	 */
	public BeanZona findZona(int idZona) {
		Log.d("...", "fnAllZonasDistrito");
		final ArrayList items = new ArrayList();
		query(
				" Select idZona,descripcion,fillColor,strokeColor,strokeSize,alpha,distrito" +
				" from GRZona" +
				" where idZona=" + idZona,
				new RowCallback() {
					@Override
					public void onRow(long id, Cursor rs) {
						BeanZona bean = new BeanZona();
						bean.setIdZona(rs.getInt(0));
						bean.setDescripcion(rs.getString(1));
						bean.setFillColor(rs.getString(2));
						bean.setStrokeColor(rs.getString(3));
						bean.setStrokeSize(rs.getInt(4));
						bean.setAlpha(rs.getFloat(5));
						bean.setDistrito(rs.getString(6));
						items.add(bean);
					}
				}
		);
		return items.isEmpty() ? null : (BeanZona) items.get(0);
	}
}
