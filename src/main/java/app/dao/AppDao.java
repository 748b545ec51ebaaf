/*
 * Reads and writes the app's local database tables for the signed-in client, saved places, routes
 * and recents, parameters, payment types, cancel reasons, map zones, master values and dynamic
 * form fields. Each method builds a SQL string and passes it to the inherited query, execute or
 * executeBatch. query calls a RowCallback once per result row, and that callback either appends a
 * bean to a local list or stores a single value with setData, which the method reads back with
 * getData once query returns. Most write methods catch every exception, log it and return false; a
 * few also pass it to an ErrorListener. The existsAs* helpers overwrite the flags of the bean they
 * receive before checking, and insertFavorites relies on that order.
 */
package app.dao;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import app.taxi.AppSettings;
import app.util.MessageStyler;

import java.util.ArrayList;
import java.util.List;

import res.AppStrings;
import config.ConfigEmpresa;
import oh.XmlResources;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.dao.DAOGestor;
import pe.com.renlerel.bean.BeanCamposXMLCombo;
import pe.com.renlerel.bean.BeanCamposXMLComboItems;
import pe.com.renlerel.bean.BeanCamposXMLFiltroCombo;
import pe.com.renlerel.bean.BeanCamposXMLTexto;
import pe.com.renlerel.bean.BeanCentroCosto;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanLugarFavorito;
import pe.com.renlerel.bean.BeanMaestro;
import pe.com.renlerel.bean.BeanMotivoCancelacion;
import pe.com.renlerel.bean.BeanParametro;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.zona.BeanZona;
import pe.com.renlerel.bean.zona.BeanZonaPunto;
import pe.com.renlerel.bean.zona.BeanZonaPuntoInteres;

/**
 * Every method works through the members inherited from DAOGestor: query with a RowCallback,
 * execute, executeBatch, setData and getData.
 */
public class AppDao extends DAOGestor {
	/**
	 * Kept so that AppSettings lookups in saveFavorite, saveRecent and getCostCenters, and the
	 * resource read in getFavoritesCustom, have a Context.
	 */
	private Context context;

	/**
	 * The database name comes from a string resource and the schema version from ConfigEmpresa;
	 * both go to the DAOGestor constructor before the context is stored.
	 */
	public AppDao(Context context) {
		super(context, context.getString(AppStrings.databaseName), ConfigEmpresa.databaseVersion);
		this.context = context;
	}

	/**
	 * Lets callers receive an exception that executeBatch(List, ErrorListener), insertClientFull
	 * or dropAndCreateClientTable would otherwise only log before returning false or carrying on.
	 */
	public interface ErrorListener {
		void onError(Exception e);
	}

	/**
	 * Returns one BeanMotivoCancelacion per row of TRMotivoCancelacion, in the order the database
	 * yields them; an empty table gives an empty list, not null.
	 */
	public ArrayList getCancelReasons() {
		Log.d("DaoMotivoCancelacion", "fnAllMotivoCancelacion");

		StringBuilder sql = new StringBuilder();

		sql.append(" Select idMotivoCancel, descripcion");
		sql.append(" from TRMotivoCancelacion");

		ArrayList items = new ArrayList();

		// onRow runs once per row, and the column indexes follow the select list: 0 is
		// idMotivoCancel and 1 is descripcion.
		query(sql.toString(), new RowCallback() {
			@Override
			public void onRow(long row, Cursor values) {
				BeanMotivoCancelacion item = new BeanMotivoCancelacion();

				item.setIdMotivoCancel(values.getInt(0));
				item.setDescripcion(values.getString(1));

				items.add(item);
			}
		});

		return items;
	}

	/**
	 * Reads the table that insertPaymentTypes fills; getPaymentTypeName looks up a single
	 * description from the same table by id.
	 */
	public ArrayList getPaymentTypes() {
		Log.d(getClass().getSimpleName(), "fnAllTipoPago");

		StringBuilder sql = new StringBuilder();

		// [idTipoPago], [descripcion]
		sql.append(" Select idTipoPago, descripcion ");
		sql.append(" from TRTipoPago");

		ArrayList items = new ArrayList();

		query(sql.toString(), new RowCallback() {
			@Override
			public void onRow(long row, Cursor values) {
				BeanTipoPago item = new BeanTipoPago();

				item.setIdTipoPago(values.getInt(0));
				item.setDescripcion(values.getString(1));

				items.add(item);
			}
		});

		return items;
	}

	/**
	 * Removes every stored client row; the result is whatever execute reports, and any exception
	 * becomes false.
	 */
	public boolean deleteAllClients() {
		Log.d(getClass().getSimpleName(), "fnBorrarClientes");
		try {
			StringBuffer sql = new StringBuffer();
			sql.append(" DELETE FROM TRCliente");

			Log.d(getClass().getSimpleName(), "SQL <fnBorrarClientes"
					+ sql.toString());

			return execute(sql.toString());
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(), "Error SQL <fnBorrarCliente>: "
					+ ex.getMessage());
			return false;
		}
	}

	/**
	 * The id is appended as a bare number, so idCliente 42 gives "DELETE FROM TRCliente where
	 * idCliente = 42".
	 */
	public boolean deleteClient(int idCliente) {
		Log.d(getClass().getSimpleName(), "fnBorrarClientes(" + idCliente + ")");
		try {
			StringBuffer sql = new StringBuffer();
			sql.append(" DELETE FROM TRCliente");
			sql.append(" where idCliente = ");
			sql.append(idCliente);

			Log.d(getClass().getSimpleName(), "SQL <fnBorrarClientes"
					+ sql.toString());

			return execute(sql.toString());
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(), "Error SQL <fnBorrarCliente>: "
					+ ex.getMessage());
			return false;
		}
	}

	/**
	 * Loads only the zone headers with their drawing style; the outline and the interest points of
	 * each zone come from getZonePoints and getZoneInterestPoints, called with the idZona read
	 * here.
	 */
	public ArrayList getZones() {
		Log.d("...", "fnAllZonasDistrito");

		StringBuilder sql = new StringBuilder();

		sql.append(" Select idZona,descripcion,fillColor,strokeColor,strokeSize,alpha,distrito");
		sql.append(" from GRZona");

		ArrayList items = new ArrayList();

		query(sql.toString(), new RowCallback() {
			@Override
			public void onRow(long row, Cursor values) {
				BeanZona item = new BeanZona();

				item.setIdZona(values.getInt(0));
				item.setDescripcion(values.getString(1));
				item.setFillColor(values.getString(2));
				item.setStrokeColor(values.getString(3));
				item.setStrokeSize(values.getInt(4));
				// alpha is read as a float, while strokeSize is read as an int.
				item.setAlpha(values.getFloat(5));
				item.setDistrito(values.getString(6));

				items.add(item);
			}
		});

		return items;
	}

	/**
	 * Builds, for idZona 4, " Select idZona,latitud,longitud from GRZonaPuntos where idZona=4" and
	 * returns the matching points in the order the database yields them.
	 */
	public ArrayList getZonePoints(int idZona) {
		Log.d("...", "fnAllZonasPuntos");

		StringBuilder sql = new StringBuilder();

		String where = " where idZona="+idZona;
		
		sql.append(" Select idZona,latitud,longitud");
		sql.append(" from GRZonaPuntos" + where);

		ArrayList items = new ArrayList();

		query(sql.toString(), new RowCallback() {
			@Override
			public void onRow(long row, Cursor values) {
				BeanZonaPunto item = new BeanZonaPunto();

				item.setIdZona(values.getInt(0));
				// Coordinates are read with getFloat, so they keep only single precision once they
				// reach the bean.
				item.setLatitud(values.getFloat(1));
				item.setLongitud(values.getFloat(2));
				
				items.add(item);
			}
		});

		return items;
	}

	/**
	 * Same pattern as getZonePoints, with a description added for each point of interest.
	 */
	public ArrayList getZoneInterestPoints(int idZona) {
		Log.d("...", "fnAllZonasPuntosInteres");

		StringBuilder sql = new StringBuilder();

		String where = " where idZona="+idZona;
		
		sql.append(" Select idZona,latitud,longitud,descripcion");
		sql.append(" from GRZonaPuntosInteres" + where);

		ArrayList items = new ArrayList();

		query(sql.toString(), new RowCallback() {
			@Override
			public void onRow(long row, Cursor values) {
				BeanZonaPuntoInteres item = new BeanZonaPuntoInteres();

				item.setIdZona(values.getInt(0));
				item.setLatitud(values.getFloat(1));
				item.setLongitud(values.getFloat(2));
				item.setDescripcion(values.getString(3));
				
				items.add(item);
			}
		});

		return items;
	}

	/**
	 * Runs ten DELETE statements as one batch, clearing lookup, zone, recent and favorite data;
	 * TRCliente and TRCampoDinamico are not in the list. A failure is only logged, so the caller
	 * cannot tell whether the tables were cleared.
	 */
	public void deleteAllData() {
		try {
			List batch = new ArrayList();

			batch.add("DELETE FROM TRTipoServicio");
			batch.add("DELETE FROM TRParametro");
			batch.add("DELETE FROM TRLugarFavorito");
			batch.add("DELETE FROM TRMotivoCancelacion");
			batch.add("DELETE FROM TRTipoPago");
			batch.add("DELETE FROM GRZona");
			batch.add("DELETE FROM GRZonaPuntos");
			batch.add("DELETE FROM GRZonaPuntosInteres");
			batch.add("DELETE FROM TRRecientes");
			batch.add("DELETE FROM TRLugarFavoritoRuta");

			executeBatch(batch);

			return;
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnBorrarDatosBD>: " + ex.getMessage());
		}
	}

	/**
	 * Favorites, recents and routes are all written to TRLugarFavoritoRuta by insertFavorites,
	 * saveFavorite and saveRecent, so this one statement clears all three kinds.
	 */
	public void deleteAllFavoriteRoutes() {
		try {
			List batch = new ArrayList();

			batch.add("DELETE FROM TRLugarFavoritoRuta");

			executeBatch(batch);

			return;
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnBorrarDatosBDFavorito>: " + ex.getMessage());
		}
	}

	/**
	 * The result of execute is dropped and exceptions are only logged, so callers get no signal
	 * either way.
	 */
	public void deleteComboFields() {
		try {
			String sql = "DELETE FROM TRCamposXMLCombo";

			execute(sql);

			return;
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnBorrarTRCamposXMLCombo>: " + ex.getMessage());
		}
	}

	public void deleteComboItems() {
		try {
			String sql = "DELETE FROM TRCamposXMLComboItems";

			execute(sql);

			return;
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnBorrarTRCamposXMLComboItems>: "
							+ ex.getMessage());
		}
	}

	public void deleteTextFields() {
		try {
			String sql = "DELETE FROM TRCamposXMLTexto";

			execute(sql);

			return;
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnBorrarTRCamposXMLTexto>: " + ex.getMessage());
		}
	}

	/**
	 * Wraps the name in single quotes; "timeout" becomes "DELETE FROM TRParametro where
	 * nombreParametro = 'timeout'", which removes every row with that name. updateParameter calls
	 * this before inserting the new value.
	 */
	public boolean deleteParameter(String nombreParametro) {
		Log.d(getClass().getSimpleName(), "fnDeleteParameter("
				+ nombreParametro + ")");
		try {
			StringBuffer sql = new StringBuffer();
			sql.append(" DELETE FROM TRParametro");
			sql.append(" where nombreParametro = '");
			sql.append(nombreParametro);
			sql.append("'");

			Log.d(getClass().getSimpleName(), "SQL <fnDeleteParameter"
					+ sql.toString());

			return execute(sql.toString());
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnDeleteParameter>: " + ex.getMessage());
			return false;
		}
	}

	/**
	 * The read methods fill idClienteFavorito from the idLugarFavorito column, so a bean returned
	 * by getFavoritesCustom or getFavoritesMix removes its own row here, along with any other row
	 * that shares that id.
	 */
	public boolean deleteFavorite(BeanFavorito item) {
		try {
			StringBuffer sql = new StringBuffer();

			sql.append("DELETE FROM TRLugarFavoritoRuta ");
			sql.append(" where idLugarFavorito=");
			sql.append(item.getIdClienteFavorito());

			Log.d(getClass().getSimpleName(), "SQL <fnEliminarFav>: "
					+ sql.toString());

			return execute(sql.toString());
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnEliminarFav>: " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Wraps the inherited executeBatch so that failures come back as false plus an optional
	 * listener call instead of an exception.
	 */
	public boolean executeBatch(List batch, ErrorListener listener) {
		try {
			// The JSON form is used only for the log line; if the mapping throws, the catch below
			// runs and the batch is never executed.
			String json = BeanMapper.toJson(batch);
			Log.d(getClass().getSimpleName(), "fnExecuteSqlBatch" + json);

			return executeBatch(batch);
		} catch (Exception e) {
			if (listener != null) {
				listener.onError(e);
			}

			e.printStackTrace();
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnExecuteSqlBatch>: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Finds the option row of combo codCombo whose codigoItem matches, such as Codigo 'PAY' with
	 * codigoItem 2, and returns its Descripcion.
	 */
	public String getComboItemDescription(String codCombo, int codigoItem) {
		Log.d(getClass().getSimpleName(),
				"***************** fnGetDetailCamposDinamicosXMLComboItems:codCombo["
						+ codCombo + "]codigoItem[" + codigoItem + "]");

		String sql = " SELECT Descripcion FROM TRCampoDinamico WHERE Tipo = 'C' "
				+ "AND Codigo = '"
				+ codCombo
				+ "' AND codigoItem = "
				+ codigoItem;

		query(sql, new RowCallback() {
			@Override
			public void onRow(long row, Cursor values) {
				// If several rows match, each call overwrites the stored value, so the last row
				// read wins.
				setData(values.getString(0));
			}
		});

		Object strResult = getData();

		Log.d(getClass().getSimpleName(),
				"***************** fnGetDetailCamposDinamicosXMLComboItems:result["
						+ (strResult == null ? "" : (String) strResult) + "]");

		// A null stored value becomes the empty string, so callers never get null.
		return strResult == null ? "" : (String) strResult;
	}

	/**
	 * Returns the text stored for the named parameter, or "" when getData holds null or when
	 * anything inside the try throws.
	 */
	public String getParameterValue(String nombreParametro) {
		Log.d(getClass().getSimpleName(), "fnGetParameterFromMaster");

		try {
			String sWhere = " Where nombreParametro = '" + nombreParametro
					+ "'";

			String sql = " Select valorParametro From TRParametro" + sWhere;

			query(sql, new RowCallback() {
				@Override
				public void onRow(long row, Cursor values) {
					setData(values.getString(0));
				}
			});

			Object strParametro = getData();

			if (strParametro == null) {
				return "";
			}

			// toString is used because getData hands back an Object; the callback above always
			// stores a String.
			return strParametro.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}

	/**
	 * Reads the same column as getParameterValue, but maps it to a boolean: only the exact text
	 * "1" gives true, so "0", "true" or " 1" all give false.
	 */
	public boolean getParameterFlag(String nombreParametro) {
		Log.d(getClass().getSimpleName(), "fnGetParameterFromMaster");

		try {
			String sWhere = " Where nombreParametro = '" + nombreParametro
					+ "'";

			String sql = " Select valorParametro From TRParametro" + sWhere;

			query(sql, new RowCallback() {
				@Override
				public void onRow(long row, Cursor values) {
					boolean flag = values.getString(0).equals("1");
					setData(flag);
				}
			});

			Object parameterFlag = getData();

			if (parameterFlag == null) {
				return false;
			}

			// The callback stores a Boolean, so this cast undoes the autoboxing; any exception in
			// the try ends in false.
			return (Boolean) parameterFlag;

		} catch (Exception ex) {
			ex.printStackTrace();

			return false;
		}
	}

	/**
	 * Appends a client row of 24 columns without clearing the table first, so rows already there
	 * remain. Text values sit inside single quotes and numeric ones are written bare; activo
	 * always starts at 0.
	 */
	public boolean insertClient(BeanClienteUsuario item) {
		try {
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO TRCliente ( ");
			sql.append(" idCliente, idEmpresa, nombreCompleto, nombres,  dtfechaNacimiento, email, codigoActivacion, tipoCliente, ");
			sql.append(" paterno, materno, rol, celular, codCentroCosto, nomEmpresa, codigoIMEI, dni, userTokenId,flagRealizandoPago,idCentroCosto,saldoInicial,saldoActual,saldoPrepago,descCentroCosto,activo ");
			// The values below must follow the column list above one for one; a shift would put a
			// value into the wrong column or break the statement.
			sql.append(" ) VALUES (");
			sql.append(item.getIdCliente());
			sql.append(",");
			sql.append(item.getIdEmpresa());
			sql.append(",'");
			sql.append(MessageStyler.escape(item.getNombreCompleto()));
			sql.append("','");
			sql.append(MessageStyler.escape(item.getNombres()));
			sql.append("','");
			sql.append(item.getDtfechaNacimiento());
			sql.append("','");
			sql.append(item.getEmail());
			sql.append("','");
			sql.append(item.getCodigoActivacion());
			sql.append("','");
			sql.append(item.getTipoCliente());
			sql.append("','");
			sql.append(MessageStyler.escape(item.getPaterno()));
			sql.append("','");
			sql.append(MessageStyler.escape(item.getMaterno()));
			sql.append("',");
			sql.append(item.getRol());
			sql.append(",'");
			sql.append(item.getCelular());
			sql.append("','");
			sql.append(item.getCodCentroCosto());
			sql.append("','");
			sql.append(item.getNomEmpresa());
			sql.append("','");
			sql.append(item.getCodigoIMEI());
			sql.append("','");
			sql.append(item.getDni());
			sql.append("','");
			sql.append(item.getUserTokenId());
			sql.append("',");
			sql.append(item.getFlagRealizandoPago());
			sql.append(",");
			sql.append(item.getIdCentroCosto());
			sql.append(",");
			sql.append(item.getSaldoInicial());
			sql.append(",");
			sql.append(item.getSaldoActual());
			sql.append(",");
			sql.append(item.getSaldoPrepago());
			sql.append(",'");
			sql.append(item.getDescCentroCosto());
			sql.append("',");
			// New rows start with activo 0; setActiveClient later marks one row as active.
			sql.append(0);
			sql.append(")");

			Log.d(getClass().getSimpleName(), "SQL <fnGrabarClienteAlo>: "
					+ sql.toString());

			return execute(sql.toString());
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnGrabarClienteAlo>: " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Recreates TRCliente and then inserts 29 columns, so after success this client is the only
	 * row in the table. dropAndCreateClientTable handles its own errors and does not rethrow, so
	 * the insert still runs after a failed recreate, and the listener can then be called twice.
	 */
	public boolean insertClientFull(BeanClienteUsuario item, ErrorListener listener) {
		try {

			// This runs before the insert, and the column list below includes approver and
			// supervisor fields that exist in the schema from createTableSql.
			dropAndCreateClientTable(listener);

			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO TRCliente ( ");
			sql.append(" idCliente, idEmpresa, nombreCompleto, nombres,  dtfechaNacimiento, email, codigoActivacion, tipoCliente, ");
			sql.append(" paterno, materno, rol, celular, codCentroCosto, nomEmpresa, codigoIMEI, dni, userTokenId,flagRealizandoPago,idCentroCosto, saldoInicial,saldoActual,saldoPrepago,descCentroCosto, idAprobador, aprobador, area, idSupervisor, supervisor, activo");
			sql.append(" ) VALUES (");
			sql.append(item.getIdCliente());
			sql.append(",");
			sql.append(item.getIdEmpresa());
			sql.append(",'");
			sql.append(MessageStyler.escape(item.getNombreCompleto()));
			sql.append("','");
			sql.append(MessageStyler.escape(item.getNombres()));
			sql.append("','");
			sql.append(item.getDtfechaNacimiento());
			sql.append("','");
			sql.append(item.getEmail());
			sql.append("','");
			sql.append(item.getCodigoActivacion());
			sql.append("','");
			sql.append(item.getTipoCliente());
			sql.append("','");
			sql.append(MessageStyler.escape(item.getPaterno()));
			sql.append("','");
			sql.append(MessageStyler.escape(item.getMaterno()));
			sql.append("',");
			sql.append(item.getRol());
			sql.append(",'");
			sql.append(item.getCelular());
			sql.append("','");
			sql.append(item.getCodCentroCosto());
			sql.append("','");
			sql.append(String.valueOf(item.getNomEmpresa()));
			sql.append("','");
			sql.append(item.getCodigoIMEI());
			sql.append("','");
			sql.append(item.getDni());
			sql.append("','");
			sql.append(item.getUserTokenId());
			sql.append("',");
			sql.append(item.getFlagRealizandoPago());
			sql.append(",");
			sql.append(item.getIdCentroCosto());
			sql.append(",");
			sql.append(item.getSaldoInicial());
			sql.append(",");
			sql.append(item.getSaldoActual());
			sql.append(",");
			sql.append(item.getSaldoPrepago());
			sql.append(",'");
			sql.append(item.getDescCentroCosto());
			sql.append("',");
			sql.append(item.getIdAprobador());
			sql.append(",'");
			sql.append(item.getAprobador());
			sql.append("','");
			sql.append(item.getArea());
			sql.append("',");
			sql.append(item.getIdSupervisor());
			sql.append(",'");
			sql.append(item.getSupervisor());
			sql.append("',");
			// activo is written as 0 here too, so setActiveClient is still needed to mark this
			// client active.
			sql.append(0);
			sql.append(")");

			Log.d(getClass().getSimpleName(), "SQL <fnGrabarClienteApp>: "
					+ sql.toString());

			return execute(sql.toString());
		} catch (Exception ex) {

			if (listener!=null) {
				listener.onError(ex);
			}

			Log.d(getClass().getSimpleName(),
					"Error SQL <fnGrabarClienteApp>: " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Schema used each time dropAndCreateClientTable runs. idCliente, idEmpresa, nombreCompleto
	 * and tipoCliente are declared not null. pinSeguridad, direccion, direccionLatitud and
	 * direccionLongitud are not in either insert, so they start NULL; updateClient writes the
	 * direccion columns later.
	 */
	String createTableSql = "CREATE TABLE TRCliente ( "
			+ "activo  integer, celular  varchar(200), codCentroCosto  varchar(200), codigoActivacion  varchar(200), codigoIMEI  varchar(200), "
			+ "dni  varchar(200), dtfechaNacimiento  varchar(200), email  varchar(200), flagRealizandoPago  integer, "
			+ "idCliente  integer not null, idEmpresa  integer not null, materno  varchar(200), nombreCompleto  varchar(200) not null, "
			+ "nomEmpresa  varchar(200), paterno  varchar(200), pinSeguridad  varchar(200), rol  integer, saldoActual  double, "
			+ "saldoInicial  double, saldoPrepago  double, tipoCliente  varchar(200) not null, userTokenId  varchar(200), "
			+ "idCentroCosto  integer, direccion  varchar(200), direccionLatitud  double, direccionLongitud  double, "
			+ "descCentroCosto  varchar(200), nombres  varchar(200), idAprobador integer, aprobador varchar(200), area varchar(200), "
			+ "idSupervisor integer, supervisor varchar(200))";

	/**
	 * Drops before creating because CREATE TABLE would fail on an existing table; IF EXISTS lets
	 * the first run pass when there is no table yet. All stored clients are lost. Errors go to the
	 * listener and the log and are not rethrown.
	 */
	public void dropAndCreateClientTable(ErrorListener listener) {
		Log.d(getClass().getSimpleName(), "dropAndCreateTRCliente");
		try {
			StringBuffer sqlDrop = new StringBuffer();
			sqlDrop.append(" DROP TABLE IF EXISTS TRCliente;");

			Log.d(getClass().getSimpleName(), "SQL <dropAndCreateTRCliente"
					+ sqlDrop.toString());

			execute(sqlDrop.toString());

			StringBuffer sqlCrate = new StringBuffer();
			sqlCrate.append(createTableSql);

			Log.d(getClass().getSimpleName(), "SQL <dropAndCreateTRCliente"
					+ sqlCrate.toString());

			// The result of execute is not checked for either statement; only thrown exceptions
			// reach the catch.
			execute(sqlCrate.toString());

		} catch (Exception ex) {

			ex.printStackTrace();

			 if (listener!=null) {
			 listener.onError(ex);
			 }

			Log.d(getClass().getSimpleName(),
					"Error SQL <dropAndCreateTRCliente>: " + ex.getMessage());
		}
	}

	/**
	 * Queues an insert for each route and each favorite that has no matching row yet, then runs
	 * every queued insert as one batch. A null list returns true without touching the database.
	 */
	public boolean insertFavorites(List items) {
		boolean result = true;

		List sqls = new ArrayList();

		if (items != null) {
			for (Object item1 : items) {
				BeanFavorito item = (BeanFavorito) item1;
				// Saved first because existsAsRoute below sets the bean's favorito flag to false;
				// without this copy, the favorite branch would never run for an item that is also
				// a route.
				boolean favorito = item.isFavorito();

				// isRuta is evaluated before existsAsRoute changes the flags, which then stand at
				// ruta 1, favorito 0, reciente 0, so the row built here carries exactly those
				// flags.
				if (item.isRuta() && existsAsRoute(item)) {
					StringBuffer sql = new StringBuffer();
					sql.append("INSERT INTO TRLugarFavoritoRuta (idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino, ruta, favorito,reciente,referenciaDireccionOrigen) VALUES (");
					// idClienteFavorito goes into the idLugarFavorito column, matching how the
					// read methods map that column back.
					sql.append(item.getIdClienteFavorito());
					sql.append(",");
					sql.append(item.getIdCliente());
					sql.append(",'");
					sql.append(MessageStyler.escape(item.getNombreOrigen()));
					sql.append("','");
					sql.append(MessageStyler.escape(item.getDescripcionOrigen()));
					sql.append("',");
					sql.append(item.getLatitudOrigen());
					sql.append(",");
					sql.append(item.getLongitudOrigen());
					sql.append(",'");
					sql.append(MessageStyler.escape(item.getNombreDestino()));
					sql.append("','");
					sql.append(MessageStyler.escape(item.getDescripcionDestino()));
					sql.append("',");
					sql.append(item.getLatitudDestino());
					sql.append(",");
					sql.append(item.getLongitudDestino());
					sql.append(",");
					sql.append(item.isRuta() ? 1 : 0);
					sql.append(",");
					sql.append(item.isFavorito() ? 1 : 0);
					sql.append(",");
					sql.append(item.isReciente() ? 1 : 0);
					sql.append(",'");
					sql.append(MessageStyler.escape(item.getReferenciaDireccionOrigen()));
					sql.append("')");

					Log.d("fnGrabarFavAllRuta", sql.toString());

					sqls.add(sql.toString());
				}

				// An item that is both route and favorite, with no stored match, yields two rows:
				// (ruta 1, favorito 0, reciente 0) from the branch above and (0, 1, 0) from this
				// one, because existsAsFavorite resets the flags before the values are read.
				if (favorito && existsAsFavorite(item)) {
					StringBuffer sql = new StringBuffer();
					sql.append("INSERT INTO TRLugarFavoritoRuta (idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino, ruta, favorito,reciente,referenciaDireccionOrigen) VALUES (");
					sql.append(item.getIdClienteFavorito());
					sql.append(",");
					sql.append(item.getIdCliente());
					sql.append(",'");
					sql.append(MessageStyler.escape(item.getNombreOrigen()));
					sql.append("','");
					sql.append(MessageStyler.escape(item.getDescripcionOrigen()));
					sql.append("',");
					sql.append(item.getLatitudOrigen());
					sql.append(",");
					sql.append(item.getLongitudOrigen());
					sql.append(",'");
					sql.append(MessageStyler.escape(item.getNombreDestino()));
					sql.append("','");
					sql.append(MessageStyler.escape(item.getDescripcionDestino()));
					sql.append("',");
					sql.append(item.getLatitudDestino());
					sql.append(",");
					sql.append(item.getLongitudDestino());
					sql.append(",");
					sql.append(item.isRuta() ? 1 : 0);
					sql.append(",");
					sql.append(item.isFavorito() ? 1 : 0);
					sql.append(",");
					sql.append(item.isReciente() ? 1 : 0);
					sql.append(",'");
					sql.append(MessageStyler.escape(item.getReferenciaDireccionOrigen()));
					sql.append("')");

					Log.d("fnGrabarFavAllFav", sql.toString());

					sqls.add(sql.toString());
				}

			}

			// When no item qualifies, the list is empty and that empty batch is still passed to
			// executeBatch. A DALException becomes false; the beans in items keep the flags the
			// existsAs* calls set on them.
			try {
				result = executeBatch(sqls);
			} catch (DAOGestor.DALException ex) {
				result = false;
				ex.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Writes 15 columns, including the name and type of the favorite but not
	 * referenciaDireccionOrigen; saveFavorite and saveRecent use it when the address reference
	 * setting is off.
	 */
	private boolean insertFavorite(BeanFavorito item) {
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO TRLugarFavoritoRuta (idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino, ruta, favorito, reciente,nombrefavorito, tipoFavorito) VALUES (");
			sql.append(item.getIdClienteFavorito());
			sql.append(",");
			sql.append(item.getIdCliente());
			sql.append(",'");
			sql.append(MessageStyler.escape(item.getNombreOrigen()));
			sql.append("','");
			sql.append(MessageStyler.escape(item.getDescripcionOrigen()));
			sql.append("',");
			sql.append(item.getLatitudOrigen());
			sql.append(",");
			sql.append(item.getLongitudOrigen());
			sql.append(",'");
			sql.append(MessageStyler.escape(item.getNombreDestino()));
			sql.append("','");
			sql.append(MessageStyler.escape(item.getDescripcionDestino()));
			sql.append("',");
			sql.append(item.getLatitudDestino());
			sql.append(",");
			sql.append(item.getLongitudDestino());
			sql.append(",");
			sql.append(item.isRuta() ? 1 : 0);
			sql.append(",");
			sql.append(item.isFavorito() ? 1 : 0);
			sql.append(",");
			sql.append(item.isReciente() ? 1 : 0);
			sql.append(",'");
			sql.append(MessageStyler.escape(item.getNombreFavorito()));
			sql.append("',");
			sql.append(item.getTipoFavorito());
			sql.append(")");

			Log.d(getClass().getSimpleName(), "SQL <fnGrabarFav>: "
					+ sql.toString());

			return execute(sql.toString());
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnGrabarFav>: " + ex.getMessage());
			return false;
		}
	}

	// Like insertFavorite, but also stores referenciaDireccionOrigen
	private boolean insertFavoriteWithReference(BeanFavorito item) {
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO TRLugarFavoritoRuta (idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino, ruta, favorito, reciente,nombrefavorito, tipoFavorito, referenciaDireccionOrigen) VALUES (");
			sql.append(item.getIdClienteFavorito());
			sql.append(",");
			sql.append(item.getIdCliente());
			sql.append(",'");
			sql.append(MessageStyler.escape(item.getNombreOrigen()));
			sql.append("','");
			sql.append(MessageStyler.escape(item.getDescripcionOrigen()));
			sql.append("',");
			sql.append(item.getLatitudOrigen());
			sql.append(",");
			sql.append(item.getLongitudOrigen());
			sql.append(",'");
			sql.append(MessageStyler.escape(item.getNombreDestino()));
			sql.append("','");
			sql.append(MessageStyler.escape(item.getDescripcionDestino()));
			sql.append("',");
			sql.append(item.getLatitudDestino());
			sql.append(",");
			sql.append(item.getLongitudDestino());
			sql.append(",");
			sql.append(item.isRuta() ? 1 : 0);
			sql.append(",");
			sql.append(item.isFavorito() ? 1 : 0);
			sql.append(",");
			sql.append(item.isReciente() ? 1 : 0);
			sql.append(",'");
			sql.append(MessageStyler.escape(item.getNombreFavorito()));
			sql.append("',");
			sql.append(item.getTipoFavorito());
			// The reference is the sixteenth value, placed after tipoFavorito to match the column
			// list above.
			sql.append(", '");
			sql.append(MessageStyler.escape(item.getReferenciaDireccionOrigen()));
			sql.append("')");

			Log.d(getClass().getSimpleName(), "SQL <fnGrabarFav>: "
					+ sql.toString());

			return execute(sql.toString());
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnGrabarFav>: " + ex.getMessage());
			return false;
		}
	}

	// Returns true when no matching row exists yet
	private boolean existsFavorite(BeanFavorito item) {

		Log.d(getClass().getSimpleName(), "fnValidateFav");

		StringBuilder sql = new StringBuilder();

		sql.append(" Select idLugarFavorito");
		sql.append(" from TRLugarFavoritoRuta");

		// Routes and favorites are matched on their stored origin. For a recent entry, the stored
		// origin columns are compared with the item's destination coordinates.
		if (item.isRuta() || item.isFavorito()) {
			// Doubles are concatenated in Java's text form, so -12.0464 becomes
			// "latitudOrigen=-12.0464" and only an exactly equal stored value matches.
			sql.append(" where latitudOrigen=" + item.getLatitudOrigen());
			sql.append(" and longitudOrigen=" + item.getLongitudOrigen());
		} else if (item.isReciente()) {
			sql.append(" where latitudOrigen="
					+ item.getLatitudDestino());
			sql.append(" and longitudOrigen="
					+ item.getLongitudDestino());
		}

		// Only routes also require the destination to match, so two favorites with the same origin
		// and different destinations count as the same row.
		if (item.isRuta()) {
			sql.append(" and latitudDestino=" + item.getLatitudDestino());
			sql.append(" and longitudDestino=" + item.getLongitudDestino());
		}

		// All three flags must match, so the same place saved once as favorite (0,1,0) and once as
		// recent (0,0,1) forms two separate rows.
		sql.append(" and ruta=" + (item.isRuta() ? 1 : 0));
		sql.append(" and favorito=" + (item.isFavorito() ? 1 : 0));
		sql.append(" and reciente=" + (item.isReciente() ? 1 : 0));

		ArrayList results = new ArrayList();

		query(sql.toString(), new RowCallback() {
			@Override
			public void onRow(long row, Cursor values) {
				BeanFavorito favorito = new BeanFavorito();

				favorito.setIdClienteFavorito(values.getInt(0));

				results.add(favorito);
			}
		});

		// insertFavorites treats true as permission to insert, since it means the query returned
		// no rows.
		return results.isEmpty();
	}

	/**
	 * Forces the bean into a pure favorite (ruta 0, favorito 1, reciente 0) and inserts it without
	 * a duplicate check; the caller's bean keeps these flags.
	 */
	public boolean saveFavorite(BeanFavorito item) {
		item.setReciente(false);
		item.setRuta(false);
		item.setFavorito(true);

		// The setting decides whether the stored row includes referenciaDireccionOrigen, by
		// choosing the 16-column or the 15-column insert.
		if (AppSettings.isFavoriteAddressReferenceShown(context))
			return insertFavoriteWithReference(item);

		return insertFavorite(item);

	}

	/**
	 * Same as saveFavorite, but with the flags set to a recent entry (ruta 0, favorito 0, reciente
	 * 1).
	 */
	public boolean saveRecent(BeanFavorito item) {
		item.setReciente(true);
		item.setRuta(false);
		item.setFavorito(false);

		if (AppSettings.isFavoriteAddressReferenceShown(context))
			return insertFavoriteWithReference(item);

		return insertFavorite(item);

	}

	/**
	 * Writes to TRLugarFavorito, a table separate from the TRLugarFavoritoRuta rows that the other
	 * favorite methods use. All rows go in one batch; a null list throws in the loop and is
	 * returned as false.
	 */
	public boolean insertFavoritePlaces(List items) {
		try {

			List sqls = new ArrayList();

			for (Object item1 : items) {
				BeanLugarFavorito item = (BeanLugarFavorito) item1;

				StringBuffer sql = new StringBuffer();
				sql.append("INSERT INTO TRLugarFavorito (idLugarFavorito, idCliente, latitud, longitud, direccion, numero, nombre, refOrigen) VALUES (");
				sql.append(item.getIdLugarFavorito());
				sql.append(",");
				sql.append(item.getIdCliente());
				sql.append(",");
				sql.append(item.getLatitud());
				sql.append(",");
				sql.append(item.getLongitud());
				sql.append(",'");
				sql.append(MessageStyler.escape(item.getDireccion()));
				sql.append("','");
				sql.append(item.getNumero());
				sql.append("','");
				sql.append(MessageStyler.escape(item.getNombre()));
				sql.append("','");
				sql.append(item.getRefOrigen());
				sql.append("')");

				sqls.add(sql.toString());
			}

			return executeBatch(sqls);
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnGrabarLugaresFavorito>: " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Builds one INSERT per reason and runs them together; an element of another type fails the
	 * cast, and the whole call returns false before anything is executed.
	 */
	public boolean insertCancelReasons(List items) {
		try {

			List sqls = new ArrayList();

			for (Object item1 : items) {
				BeanMotivoCancelacion item = (BeanMotivoCancelacion) item1;

				StringBuffer sql = new StringBuffer();
				sql.append("INSERT INTO TRMotivoCancelacion (idMotivoCancel, descripcion) VALUES (");
				sql.append(item.getIdMotivoCancel());
				sql.append(",'");
				sql.append(item.getDescripcion());
				sql.append("')");

				sqls.add(sql.toString());
			}

			return executeBatch(sqls);
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnGrabarMotivoCancelacion>: " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Each row keeps the idParametro from the bean, unlike updateParameter, which inserts only the
	 * name and value.
	 */
	public boolean insertParameters(List items) {
		try {
			Log.d("JSON-fnGrabarParametro", BeanMapper.toJson(items));

			List sqls = new ArrayList();

			for (Object item1 : items) {
				BeanParametro item = (BeanParametro) item1;

				StringBuffer sql = new StringBuffer();
				sql.append("INSERT INTO TRParametro (idParametro, nombreParametro,valorParametro) VALUES (");
				sql.append(item.getIdParametro());
				sql.append(",'");
				sql.append(item.getNombreParametro());
				sql.append("','");
				sql.append(item.getValorParametro());
				sql.append("')");

				sqls.add(sql.toString());
			}

			return executeBatch(sqls);
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnGrabarParametro>: " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Fills the table that getPaymentTypes and getPaymentTypeName read; the statements are built
	 * first and then executed as one batch.
	 */
	public boolean insertPaymentTypes(List items) {
		Log.d(getClass().getSimpleName(), "fnGrabarTipoPago");

		try {

			List sqls = new ArrayList();

			for (Object item1 : items) {
				BeanTipoPago item = (BeanTipoPago) item1;

				StringBuffer sql = new StringBuffer();
				sql.append("INSERT INTO TRTipoPago (idTipoPago, descripcion) VALUES (");
				sql.append(item.getIdTipoPago());
				sql.append(",'");
				sql.append(item.getDescripcion());
				sql.append("')");

				sqls.add(sql.toString());
			}

			return executeBatch(sqls);
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnGrabarTipoPago>: " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Returns the client with the lowest idCliente, or null when TRCliente is empty.
	 */
	public BeanClienteUsuario getClient() {
		Log.d("DaoMaestros", "fnListarClienteApp");

		StringBuilder sql = new StringBuilder();
		sql.append(" Select ");
		sql.append(" idCliente, idEmpresa, nombreCompleto, nombres, dtfechaNacimiento, email, codigoActivacion, tipoCliente, ");
		sql.append(" paterno, materno, rol, celular, codCentroCosto, nomEmpresa, codigoIMEI, dni, userTokenId, flagRealizandoPago,idCentroCosto, saldoInicial,saldoActual,saldoPrepago,descCentroCosto ,idAprobador ,aprobador ,area ,idSupervisor ,supervisor");
		sql.append(" from TRCliente ");
		sql.append(" Order by idCliente ASC Limit 1 ");

		Log.d(getClass().getSimpleName(), "SQL <fnListarClienteApp>:" + sql.toString());

		// Clearing the slot first makes an empty table return null rather than a value left by an
		// earlier lookup.
		setData(null);

		query(sql.toString(), new RowCallback() {
			@Override
			public void onRow(long row, Cursor values) {
				BeanClienteUsuario item = new BeanClienteUsuario();

				item.setIdCliente(values.getInt(0));
				item.setIdEmpresa(values.getInt(1));
				item.setNombreCompleto(values.getString(2));
				item.setNombres(values.getString(3));
				item.setDtfechaNacimiento(values.getString(4));
				item.setEmail(values.getString(5));
				item.setCodigoActivacion(values.getString(6));
				item.setTipoCliente(values.getString(7));
				item.setPaterno(values.getString(8));
				item.setMaterno(values.getString(9));
				item.setRol(values.getInt(10));
				item.setCelular(values.getString(11));
				item.setCodCentroCosto(values.getString(12));
				item.setNomEmpresa(values.getString(13));
				item.setCodigoIMEI(values.getString(14));
				item.setDni(values.getString(15));
				item.setUserTokenId(values.getString(16));
				item.setFlagRealizandoPago(values.getInt(17));
				item.setIdCentroCosto(values.getInt(18));

				// The balances are read as doubles, matching the double columns in createTableSql.
				item.setSaldoInicial(values.getDouble(19));
				item.setSaldoActual(values.getDouble(20));
				item.setSaldoPrepago(values.getDouble(21));

				item.setDescCentroCosto(values.getString(22));
				
				// These columns are written only by insertClientFull; updateClient does not change
				// them.
				item.setIdAprobador(values.getInt(23));
				item.setAprobador(values.getString(24));
				item.setArea(values.getString(25));
				item.setIdSupervisor(values.getInt(26));
				item.setSupervisor(values.getString(27));

				setData(item);
			}
		});

		Object client = getData();

		return (BeanClienteUsuario) client;
	}

	/**
	 * Returns the description for one payment type id, or "" when getData holds null; for
	 * idTipoPago 3 the lookup is "... WHERE idTipoPago =3".
	 */
	public String getPaymentTypeName(int idTipoPago) {
		Log.d(getClass().getSimpleName(), "fnNameTipoPago.idTipoPago["
				+ idTipoPago + "]");

		String sql = " SELECT descripcion  FROM TRTipoPago WHERE idTipoPago =" + idTipoPago;

		query(sql, new RowCallback() {
			@Override
			public void onRow(long row, Cursor values) {
				setData(values.getString(0));
			}
		});

		Object strDescripcion = getData();

		return strDescripcion == null ? "" : (String) strDescripcion;
	}

	/**
	 * Returns named favorites: rows with favorito 1, a non-negative id and tipofavorito above 0,
	 * in ascending tipofavorito order. Setting tipoFavorito above 0 through updateFavorite moves a
	 * row into this list.
	 */
	public ArrayList getFavoritesCustom() {
		Resources res = context.getResources();
		res.getXml(XmlResources.appConfig).close();

		Log.d(getClass().getSimpleName(), "fnNewObtenerFavoritosCustom");

		StringBuilder sql = new StringBuilder();
		sql.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito");
		sql.append(" from TRLugarFavoritoRuta");
		sql.append(" where favorito = 1");
		sql.append(" and idLugarFavorito >= 0");
		sql.append(" and tipofavorito > 0");
		sql.append(" order by tipofavorito");

		ArrayList results = new ArrayList();

		query(sql.toString(), new RowCallback() {
			@Override
			public void onRow(long row, Cursor values) {
				BeanFavorito item = new BeanFavorito();

				item.setIdClienteFavorito(values.getInt(0));
				item.setIdCliente(values.getInt(1));
				item.setNombreOrigen(values.getString(2));
				item.setDescripcionOrigen(values.getString(3));
				item.setLatitudOrigen(values.getDouble(4));
				item.setLongitudOrigen(values.getDouble(5));
				item.setNombreDestino(values.getString(6));
				item.setDescripcionDestino(values.getString(7));
				item.setLatitudDestino(values.getDouble(8));
				item.setLongitudDestino(values.getDouble(9));
				// A flag counts as set only when the stored integer is exactly 1.
				item.setRuta(values.getInt(10) == 1 ? true : false);
				item.setFavorito(values.getInt(11) == 1);
				item.setReciente(values.getInt(12) == 1);
				item.setTipoFavorito(values.getInt(13));
				item.setNombreFavorito(values.getString(14));

				results.add(item);
			}
		});

		return results;
	}

	/**
	 * Returns unnamed favorites together with every recent, newest _id first.
	 */
	public ArrayList getFavoritesMix() {
		Log.d(getClass().getSimpleName(), "fnNewObtenerFavoritosMix");
		StringBuilder sql = new StringBuilder();
		sql.append(" Select idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, nombreDestino, descripcionDestino, latitudDestino, longitudDestino , ruta, favorito, reciente,tipofavorito,nombreFavorito");
		sql.append(" from TRLugarFavoritoRuta");
		// AND binds tighter than OR, so the filter reads (tipofavorito = 0 and favorito = 1) or
		// reciente = 1: a favorite with tipofavorito 2 is left out, while a recent row is included
		// whatever its tipofavorito.
		sql.append(" where tipofavorito = 0");
		sql.append(" and favorito = 1");
		sql.append(" or reciente = 1");

		sql.append(" order by _id DESC");

		ArrayList results = new ArrayList();

		query(sql.toString(), new RowCallback() {
			@Override
			public void onRow(long row, Cursor values) {
				BeanFavorito item = new BeanFavorito();

				item.setIdClienteFavorito(values.getInt(0));
				item.setIdCliente(values.getInt(1));
				item.setNombreOrigen(values.getString(2));
				item.setDescripcionOrigen(values.getString(3));
				item.setLatitudOrigen(values.getDouble(4));
				item.setLongitudOrigen(values.getDouble(5));
				item.setNombreDestino(values.getString(6));
				item.setDescripcionDestino(values.getString(7));
				item.setLatitudDestino(values.getDouble(8));
				item.setLongitudDestino(values.getDouble(9));
				item.setRuta(values.getInt(10) == 1 ? true : false);
				item.setFavorito(values.getInt(11) == 1);
				item.setReciente(values.getInt(12) == 1);
				item.setTipoFavorito(values.getInt(13));
				item.setNombreFavorito(values.getString(14));

				results.add(item);
			}
		});

		return results;
	}

	/**
	 * Returns the master entries of one table code, mapping DESCRIPTION, VALUE and COD_ID onto
	 * description, value and id; any exception gives an empty list.
	 */
	public ArrayList getMasters(String codTabla) {
		Log.d(getClass().getSimpleName(), "fnObtenerMaestros -> "
				+ codTabla);

		try {
			StringBuilder sql = new StringBuilder();

			sql.append(" Select DESCRIPTION, VALUE, COD_ID");
			sql.append(" from GRMaestro");
			sql.append(" where COD_TABLA='" + codTabla + "'");

			ArrayList results = new ArrayList();

			query(sql.toString(), new RowCallback() {
				@Override
				public void onRow(long row, Cursor values) {
					BeanMaestro item = new BeanMaestro();

					item.setDescription(values.getString(0));
					item.setValue(values.getString(1));
					item.setId(values.getInt(2));

					results.add(item);
				}
			});

			return results;
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnObtenerMaestros>: " + ex.getMessage());

			return new ArrayList();
		}
	}

	/**
	 * Returns the named parameter as an int, or the given default when no row exists: with value
	 * 30 and no row the result is 30, and with a stored "45" it is 45.
	 */
	public int getIntParameter(String nombreParametro, final int value) {
		Log.i(getClass().getSimpleName(), "fnObtnerParametroIntervaloContador");

		StringBuilder xql = new StringBuilder();

		xql.append(" Select valorParametro");
		xql.append(" From TRParametro");
		xql.append(" Where nombreParametro = '" + nombreParametro + "'");

		// The default is stored before the query, so a missing row leaves it in place for the
		// return below.
		setData(Integer.valueOf(value));

		try {
			query(xql.toString(), new RowCallback() {
				@Override
				public void onRow(long row, Cursor values) {
					// Integer.parseInt throws on text that is not a plain integer; the catch below
					// only prints the trace, and the value set earlier stays.
					setData(Integer.parseInt(values.getString(0)));
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return getData() == null ? value : ((Integer) getData()).intValue();
	}

	/**
	 * Clears activo on every client, then sets it on the one given, in one batch. The order
	 * matters: the reverse would reset the chosen row too. An unknown id leaves every row at 0.
	 */
	public boolean setActiveClient(int idCliente) {
		Log.d(getClass().getSimpleName(), "fnSetClienteActivo(" + idCliente + ")");

		try {
			List batch = new ArrayList();
			String sql1 = "UPDATE TRCliente SET activo = 0";
			String sql2 = "UPDATE TRCliente SET activo = 1 where idCliente = "
					+ idCliente;
			batch.add(sql1);
			batch.add(sql2);

			return executeBatch(batch, null);
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnBorrarClientes>: " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Replaces a parameter by deleting it and then inserting the name and value, without an
	 * idParametro. The delete's result is not checked, and the two statements run separately, so a
	 * failed insert leaves the parameter removed.
	 */
	public boolean updateParameter(String nombreParametro, String valorParametro) {
		try {

			deleteParameter(nombreParametro);

			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO TRParametro (nombreParametro,valorParametro) VALUES ('");
			sql.append(nombreParametro);
			sql.append("','");
			sql.append(valorParametro);
			sql.append("')");

			Log.d(getClass().getSimpleName(),
					"SQL <fnUpdateParameterFromMaster>: " + sql.toString());

			return execute(sql.toString());
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnUpdateParameterFromMaster>: "
							+ ex.getMessage());
			return false;
		}
	}

	/**
	 * Overwrites the bean's flags to favorite-only before the check, and the bean keeps them
	 * afterwards; returns true when no such row exists.
	 */
	public boolean existsAsFavorite(BeanFavorito item) {
		item.setReciente(false);
		item.setRuta(false);
		item.setFavorito(true);

		return existsFavorite(item);
	}

	/**
	 * Same check as existsAsFavorite, with the flags set to recent-only, so the stored origin is
	 * matched against the item's destination.
	 */
	public boolean existsAsRecent(BeanFavorito item) {
		item.setReciente(true);
		item.setRuta(false);
		item.setFavorito(false);
		return existsFavorite(item);
	}

	/**
	 * Route check: the bean becomes route-only, so both origin and destination must match a stored
	 * row.
	 */
	public boolean existsAsRoute(BeanFavorito item) {
		item.setReciente(false);
		item.setFavorito(false);
		item.setRuta(true);
		return existsFavorite(item);
	}

	/**
	 * Changes only the name and tipoFavorito of rows whose idLugarFavorito equals the bean's
	 * idClienteFavorito. For a row with favorito 1, a tipoFavorito above 0 moves it into
	 * getFavoritesCustom, and 0 moves it into getFavoritesMix.
	 */
	public boolean updateFavorite(BeanFavorito item) {
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("UPDATE TRLugarFavoritoRuta SET ");
			sql.append(" nombreFavorito = '");
			sql.append(MessageStyler.escape(item.getNombreFavorito()));
			sql.append("',");
			sql.append(" tipoFavorito = ");
			sql.append(item.getTipoFavorito());
			sql.append(" ");
			sql.append(" where idLugarFavorito = ");
			sql.append(item.getIdClienteFavorito());

			Log.d(getClass().getSimpleName(), "SQL <fnActualizarFav>: " + sql.toString());

			return execute(sql.toString());
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnActualizarFav>: " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Combo headers are the Tipo 'C' rows with an empty codigoItem; their options are the rows
	 * with a non-empty codigoItem, read by getComboItems.
	 */
	public ArrayList getComboFields() {
		Log.d(getClass().getSimpleName(),
				"***************** fnAllCamposDinamicosXMLCombo");

		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT Codigo, Descripcion, Obligatorio, Value");
		sql.append(" FROM TRCampoDinamico");
		sql.append(" WHERE Tipo = 'C'");
		sql.append(" AND codigoItem = ''");

		ArrayList results = new ArrayList();

		query(sql.toString(), new RowCallback() {
			@Override
			public void onRow(long row, Cursor values) {
				BeanCamposXMLCombo item = new BeanCamposXMLCombo();

				item.setCodigoCombo(values.getString(0));
				item.setNombre(values.getString(1));
				// The display value starts empty; only the selected index is restored from the
				// database.
				item.setValorCombo("");

				if (values.getInt(2) == 1)
					item.setRequerido(true);
				else
					item.setRequerido(false);

				// An empty Value gives index 0 and "2" gives 2; any other text goes to
				// Integer.parseInt. The value comes from updateComboField.
				item.setItemSelected(!values.getString(3).equals("") ? Integer
						.parseInt(values.getString(3)) : 0);

				results.add(item);
			}
		});

		return results;
	}

	/**
	 * Lists the options of one combo, each with the combo code, its description and codigoItem as
	 * idCombo.
	 */
	public ArrayList getComboItems(String codCombo) {
		Log.d(getClass().getSimpleName(),
				"***************** fnAllCamposDinamicosXMLComboItemsfromCombo");

		ArrayList results = new ArrayList();

		String sql = " SELECT Codigo, Descripcion, Obligatorio, Value, codigoItem FROM TRCampoDinamico "
				+ "WHERE Tipo = 'C' AND "
				+ "Codigo = '"
				+ codCombo
				+ "' AND codigoItem != ''";

		query(sql, new RowCallback() {
			@Override
			public void onRow(long row, Cursor values) {
				BeanCamposXMLComboItems item = new BeanCamposXMLComboItems();

				item.setCodigoCombo(values.getString(0));
				item.setNombre(values.getString(1));
				// Index 4 is codigoItem, read as an int even though the header rows store it as
				// the empty string.
				item.setIdCombo(values.getInt(4));

				results.add(item);
			}
		});

		return results;
	}

	/**
	 * Same mapping as getComboFields, but for Tipo 'FC' rows.
	 */
	public ArrayList getFilterComboFields() {
		Log.d(getClass().getSimpleName(),
				"***************** fnAllCamposDinamicosXMLFiltroCombo");

		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT Codigo, Descripcion, Obligatorio, Value");
		sql.append(" FROM TRCampoDinamico");
		sql.append(" WHERE Tipo = 'FC'");
		sql.append(" AND codigoItem = ''");

		ArrayList results = new ArrayList();

		query(sql.toString(), new RowCallback() {
			@Override
			public void onRow(long row, Cursor values) {
				BeanCamposXMLFiltroCombo item = new BeanCamposXMLFiltroCombo();

				item.setCodigoCombo(values.getString(0));
				item.setNombre(values.getString(1));
				item.setValorCombo("");

				if (values.getInt(2) == 1)
					item.setRequerido(true);
				else
					item.setRequerido(false);

				item.setItemSelected(!values.getString(3).equals("") ? Integer
						.parseInt(values.getString(3)) : 0);

				results.add(item);
			}
		});

		return results;
	}

	/**
	 * Text fields are the Tipo 'A' rows, with no codigoItem filter; Value is returned as stored
	 * and is written by updateTextField.
	 */
	public ArrayList getTextFields() {
		Log.d(getClass().getSimpleName(),
				"***************** fnAllCamposDinamicosXMLTexto");

		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT Codigo, Descripcion, Obligatorio, Value");
		sql.append(" FROM TRCampoDinamico");
		sql.append(" WHERE Tipo = 'A' ");

		ArrayList results = new ArrayList();

		query(sql.toString(), new RowCallback() {
			@Override
			public void onRow(long row, Cursor values) {
				BeanCamposXMLTexto item = new BeanCamposXMLTexto();

				item.setCodigoTexto(values.getString(0));
				item.setNombre(values.getString(1));
				item.setRequerido(values.getInt(2) == 1);
				item.setValorTexto(values.getString(3));

				results.add(item);
			}
		});

		return results;
	}

	/**
	 * Returns cost centers whose description contains the given text, up to the count set in
	 * AppSettings.
	 */
	public ArrayList getCostCenters(String descripcion) {
		Log.d("DaoMaestros", "fnAllCentroCosto");

		StringBuilder sql = new StringBuilder();
		sql.append(" Select idCentroCosto, codigo , descripcion");
		sql.append(" from GRCentroCosto where descripcion like "
				+ DatabaseUtils.sqlEscapeString("%" + descripcion + "%"));

		String limit = AppSettings.getFilterCcCount(context);
		// An empty setting means no LIMIT clause, so every match is returned.
		if (!limit.equals("")) {
			sql.append(" LIMIT " + limit + "; ");
		}

		ArrayList results = new ArrayList();

		query(sql.toString(), new RowCallback() {
			@Override
			public void onRow(long row, Cursor values) {
				BeanCentroCosto item = new BeanCentroCosto();

				item.setIdCentroCosto(values.getInt(0));
				item.setCodigo(values.getString(1));
				item.setDescripcion(values.getString(2));

				results.add(item);
			}
		});

		return results;
	}

	/**
	 * Stores the selected index as a bare number in the header row of combo codCombo; index 3
	 * gives "Value = 3", which getComboFields later reads back as itemSelected.
	 */
	public boolean updateComboField(String value, String codCombo, int index) {
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("UPDATE TRCampoDinamico SET ");
			sql.append(" Value = ");
			sql.append(index);
			sql.append(" WHERE Codigo = '");
			sql.append(codCombo);
			sql.append("'");
			sql.append(" AND Tipo = 'C'");
			sql.append(" AND codigoItem = ''");

			Log.d(getClass().getSimpleName(),
					"SQL <fnActualizarCamposDinamicosXMLCombo>: "
							+ sql.toString());

			return execute(sql.toString());
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnActualizarCamposDinamicosXMLCombo>: "
							+ ex.getMessage());
			return false;
		}
	}

	/**
	 * Both the value and the code go through sqlEscapeString; String.valueOf turns a null value
	 * into the text "null", which is what gets stored.
	 */
	public boolean updateTextField(String value, String codTexto) {
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("UPDATE TRCampoDinamico SET ");
			sql.append(" Value = ");
			sql.append(DatabaseUtils.sqlEscapeString(String.valueOf(value)));
			sql.append(" WHERE Codigo = ");
			sql.append(DatabaseUtils.sqlEscapeString(String.valueOf(codTexto)));
			sql.append(" AND Tipo = 'A'");

			Log.d(getClass().getSimpleName(),
					"SQL <fnActualizarCamposDinamicosXMLTexto>: "
							+ sql.toString());

			return execute(sql.toString());
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnActualizarCamposDinamicosXMLTexto>: "
							+ ex.getMessage());
			return false;
		}
	}

	/**
	 * Rewrites the client row with the same idCliente, including the direccion fields that neither
	 * insert sets. It leaves activo, pinSeguridad and the approver and supervisor columns as they
	 * are; a null nomEmpresa is stored as ''.
	 */
	public boolean updateClient(BeanClienteUsuario item) {
		try {
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE TRCliente SET ");
			sql.append(" idCliente =");
			sql.append(item.getIdCliente());
			sql.append(",");
			sql.append(" idEmpresa =");
			sql.append(item.getIdEmpresa());
			sql.append(",");
			sql.append(" nombreCompleto ='");
			sql.append(MessageStyler.escape(item.getNombreCompleto()));
			sql.append("',");
			sql.append(" nombres ='");
			sql.append(MessageStyler.escape(item.getNombres()));
			sql.append("',");
			sql.append(" dtfechaNacimiento ='");
			sql.append(item.getDtfechaNacimiento());
			sql.append("',");
			sql.append(" email ='");
			sql.append(item.getEmail());
			sql.append("',");
			sql.append(" codigoActivacion ='");
			sql.append(item.getCodigoActivacion());
			sql.append("',");
			sql.append(" tipoCliente ='");
			sql.append(item.getTipoCliente());
			sql.append("',");
			sql.append(" paterno ='");
			sql.append(MessageStyler.escape(item.getPaterno()));
			sql.append("',");
			sql.append(" materno ='");
			sql.append(MessageStyler.escape(item.getMaterno()));
			sql.append("',");
			sql.append(" rol =");
			sql.append(item.getRol());
			sql.append(",");
			sql.append(" celular ='");
			sql.append(item.getCelular());
			sql.append("',");
			sql.append(" codCentroCosto ='");
			sql.append(item.getCodCentroCosto());
			sql.append("',");
			sql.append(" nomEmpresa ='");
			sql.append((item.getNomEmpresa() == null ? "" : item.getNomEmpresa()));
			sql.append("',");
			sql.append(" codigoIMEI ='");
			sql.append(item.getCodigoIMEI());
			sql.append("',");
			sql.append(" dni ='");
			sql.append(item.getDni());
			sql.append("',");
			sql.append(" userTokenId ='");
			sql.append(item.getUserTokenId());
			sql.append("',");
			sql.append(" flagRealizandoPago =");
			sql.append(item.getFlagRealizandoPago());
			sql.append(",");
			sql.append(" idCentroCosto =");
			sql.append(item.getIdCentroCosto());
			sql.append(",");
			sql.append(" saldoInicial =");
			sql.append(item.getSaldoInicial());
			sql.append(",");
			sql.append(" saldoActual =");
			sql.append(item.getSaldoActual());
			sql.append(",");
			sql.append(" saldoPrepago =");
			sql.append(item.getSaldoPrepago());
			sql.append(",");
			sql.append(" direccion ='");
			sql.append(item.getDireccion());
			sql.append("',");
			sql.append(" direccionLatitud =");
			sql.append(item.getDireccionLatitud());
			sql.append(",");
			sql.append(" direccionLongitud =");
			sql.append(item.getDireccionLongitud());
			sql.append(",");
			sql.append(" descCentroCosto ='");
			sql.append(item.getDescCentroCosto());
			sql.append("'");
			sql.append(" where idCliente = ");
			sql.append(item.getIdCliente());

			Log.d(getClass().getSimpleName(),
					"SQL <fnActualizarCliente>: " + sql.toString());

			return execute(sql.toString());
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnActualizarCliente>: " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Changes only codigoIMEI of the given client; when no row has that id, nothing changes.
	 */
	public boolean updateClientImei(BeanClienteUsuario item) {
		try {
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE TRCliente SET ");
			sql.append(" codigoIMEI ='");
			sql.append(item.getCodigoIMEI());
			sql.append("'");
			sql.append(" where idCliente = ");
			sql.append(item.getIdCliente());

			Log.d(getClass().getSimpleName(),
					"SQL <fnActualizarCliente>: " + sql.toString());

			return execute(sql.toString());
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(),
					"Error SQL <fnActualizarCliente>: " + ex.getMessage());
			return false;
		}
	}

}
