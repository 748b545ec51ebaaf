/*
 * Lets the user pick a pickup or drop-off point in one of three ways: by typed search, by choosing
 * from favorite and recent lists, or by dragging the map under a fixed marker whose centre is
 * reverse-geocoded. Typed text is debounced and sent as a PlacesTask. Every background task
 * reports back through onMessageDismissed, which switches on the task's process id. In origin mode
 * each camera idle first runs the zone check, which can snap the selection to a point of interest
 * and show a picker. The chosen point is kept in currentPunto and returned as JSON with RESULT_OK;
 * the flags canSearch, suppressGeocode, ignoreCameraIdle and saveToRecents tie these paths
 * together.
 */
package com.belrofen.taxi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppConstants;
import app.util.LocationUtils;
import app.util.ViewUtils;
import app.util.TextUtils2;

import callback.GeocodeCallback;
import app.listener.ItemClickListener;
import app.listener.KeyboardHeightListener;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.places.FavoritesAdapter;
import app.places.PlacesAdapter;
import app.places.RecentsAdapter;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.selnelia.view.material.MaterialEditTextClear;
import pe.com.renlerel.SDMapView;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanPlaceLatLng;
import pe.com.renlerel.bean.BeanPlaces;
import pe.com.renlerel.bean.BeanPunto;
import pe.com.renlerel.bean.BeanRecientes;
import pe.com.renlerel.bean.zona.BeanZona;
import pe.com.renlerel.bean.zona.BeanZonaPuntoInteres;
import pe.com.renlerel.view.NumberPickerView;

import app.taxi.AppSettings;
import config.ConfigUtils;
import app.taxi.SearchType;

import app.tasks.AddressGeocodeTask;
import app.state.JobStatus;

import app.dao.AppDao;
import app.dao.RecientesDao;

import app.places2.CoordinatesTask;
import app.places2.PlacesTask;
import app.places2.SaveFavoriteTask;
import app.places2.UpdateFavoriteTask;

import androidx.core.content.ContextCompat;
import map.MapStyleProvider;
import message.MessageBar;

/**
 * Screen that handles list taps through the overridden item callbacks, keyboard height changes,
 * map readiness and button clicks, all on the UI thread.
 */
public class ActSearchPlace extends BaseActivity implements ItemClickListener, KeyboardHeightListener, OnMapReadyCallback, View.OnClickListener
{	
	@SDBindView(R.id.map)
	SDMapView 			mapFragment;
	private GoogleMap 			googleMap;

	private BottomSheetBehavior 		sheetBehavior;
	@SDBindView(R.id.bottomSheetDetail)
	RelativeLayout 	bottomSheetDetail;
	@SDBindView(R.id.viewList)
	CardView 		cardList;

	@SDBindView(R.id.asp_edtDireccion)
	MaterialEditTextClear	edtDireccion;
	@SDBindView(R.id.asp_fabGuardarServicio)
	SDFloatingActionButton fabGuardarServicio;

	@SDBindView(R.id.aspn_viewTitle)
	View viewTitle;
	@SDBindView(R.id.place_imb_back)
	View imbBack;

	@SDBindView(R.id.aspn_viewSearch)
	View viewSearch;
	@SDBindView(R.id.aspn_viewSearchIcon)
	View viewSearchIcon;
	@SDBindView(R.id.asp_viewShowMap)
	View viewShowMap;
	@SDBindView(R.id.place_imb_loading)
	View imbLoading;

	/**
	 * Delay in milliseconds between the last keystroke and the search, read from AppSettings in
	 * initControls.
	 */
	private long searchDelay;
	/**
	 * Minimum text length before a search is scheduled; also checked again on the trimmed text
	 * when the timer fires.
	 */
	private int minSearchLength;

	@SDBindView(R.id.aspn_viewDireccionMarker)
	MaterialCardView viewDireccionMarker;
	@SDBindView(R.id.aspn_txvLetterMarker)
	TextView txvLetterMarker;
	@SDBindView(R.id.aspn_txvLetter)
	TextView txvLetter;
	@SDBindView(R.id.aspn_imgIconMarker)
	SDImageViewCompat imgIconMarker;
	@SDBindView(R.id.aspn_imgIcon)
	ImageView imgIcon;

	@SDBindView(R.id.aspn_imgCircleMarker)
	CircleImageView imgCircleMarker;
	@SDBindView(R.id.asp_edtDireccionMarker)
	TextView txvDireccionMarker;
	@SDBindView(R.id.asp_btnPosicionActual)
	View btnPosicionActual;

	@SDBindView(R.id.aspn_viewProgress)
	MaterialProgressBar viewProgress;

	/**
	 * Process ids passed to the tasks and matched in onMessageDismissed; each value is distinct so
	 * every result reaches its own branch, and actionDeleteFavorite and actionDeleteFavoriteAlt
	 * share one branch.
	 */
	private final int actionSearchPlaces = 1 ;
	private final int actionAddFavorite = 2;
	private final int actionAddFavoriteMix = 3;
	private final int actionUpdateFavorite = 6;
	private final int actionDeleteFavoriteAlt = 5;
	private final int actionDeleteFavorite = 4;
	private final int actionGeocodeAddress = 7;
	private final int actionGeocodePlaceId = 8;


	@SDBindView(R.id.aspl_viewFavoritos)
	View viewFavoritos;
	@SDBindView(R.id.aspl_rcvFavoritosCustom)
	RecyclerView rcvFavoritosCustom;
	@SDBindView(R.id.aspl_rcvFavoritosMix)
	RecyclerView rcvFavoritosMix;
	@SDBindView(R.id.aspl_rcvFavoritosRecientes)
	RecyclerView rcvFavoritosRecientes;
	@SDBindView(R.id.place_listPlaces)
	RecyclerView rvListPlaces;
	@SDBindView(R.id.aspl_viewResultados)
	View viewResultados;
	@SDBindView(R.id.asc_viewPuntosInteres)
	View viewPuntosInteres;
	@SDBindView(R.id.asbc_txvZona)
	TextView asbc_txvZona;
	@SDBindView(R.id.asbc_stpPuntosInteres2)
	NumberPickerView stpPuntosInteres;

	@SDBindView(R.id.asp_cv_bottom_options)
	View cvBottomOptions;
	@SDBindView(R.id.asbc_btnContinuarInteres)
	Button btnContinueInteres;
	@SDBindView(R.id.asp_btnListo)
	View btnListo;
	@SDBindView(R.id.asp_btnTerminado)
	View btnTerminar;

	/**
	 * Only the latest reverse-geocode task is kept; startGeocodeAt replaces it on each camera
	 * idle.
	 */
	private AddressGeocodeTask 		geocodeTask;
	public SearchType				searchType;
	private FavoritesAdapter 		favoritesMixAdapter;
	private FavoritesAdapter 		favoritesCustomAdapter;
	private RecentsAdapter			recentsAdapter;
	private PlacesAdapter 			placesAdapter;

	/**
	 * Favorite that the most recently started save or update task works on; onMessageDismissed
	 * reads it when that task's result arrives.
	 */
	private BeanFavorito 			currentFavorite;
	/**
	 * selectedPlace and pendingFavorite survive the coordinates lookup so the actionGeocodePlaceId
	 * branch can call onPlaceFavoriteChanged again with the same choice.
	 */
	BeanPlaces selectedPlace;
	boolean pendingFavorite;
	/**
	 * List place waiting for coordinates. The actionGeocodeAddress result fills them in and passes
	 * it back to onMaestroSelected.
	 */
	BeanPlaces geocodedPlace;
	/**
	 * Set when a chosen place moves the camera, so that the next camera idle skips reverse
	 * geocoding and keeps the chosen name instead of a geocoded one.
	 */
	private boolean suppressGeocode = false;
	/**
	 * Created in onMapReady; until then onCameraIdle returns early in origin mode.
	 */
	private ZoneMapTracker zoneController = null;
	/**
	 * currentPunto is the point that is returned, and initialPunto is the point received in the
	 * intent; btnTerminar compares against initialPunto.
	 */
	private BeanPunto currentPunto = null;
	private BeanPunto initialPunto = null;
	/**
	 * Gate that lets only one PlacesTask run at a time: requestPlaces clears it, and showPlaces or
	 * the empty-result branch sets it again.
	 */
	private boolean canSearch = true;
	/**
	 * Most recent negative keyboard height, subtracted in onHeightChanged so that height returns
	 * the button margin to zero.
	 */
	private int keyboardOffset = 0;

	/**
	 * Hides the keyboard before finishing, so it does not stay up over the previous screen.
	 */
	private void finishWithCancel()
	{
		hideKeyboard();
		setResult(Activity.RESULT_CANCELED, new Intent());
		finish();
	}

	/**
	 * Stores the recent entry first and then serializes currentPunto; if anything throws, the
	 * error is logged and recorded and the activity stays open with no result set.
	 */
	private void returnSelectedPlace()
	{
		try
		{
			saveRecent();
			String json = BeanMapper.toJson(currentPunto);
			Log.e("JSON",json);
			Intent res  = new Intent();
			res.putExtra("EXTRA_KEY_SEARCH_TYPE", searchType);
			res.putExtra("ExtraKeyResponseFavorite", json);
			setResult(Activity.RESULT_OK, res);
			finish();
		} catch (Exception e)
		{
			Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + e.getMessage());
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * In every branch a new task is built for the camera target and started; a task that is still
	 * RUNNING is cancelled first.
	 */
	private void startGeocodeAt(CameraPosition cameraPosition)
	{
		LatLng target = cameraPosition.target;
		BeanLocationPlaces beanLocationPlaces = new BeanLocationPlaces(target.latitude, target.longitude);
		try
		{
			if (geocodeTask == null)
			{
				geocodeTask = new AddressGeocodeTask(this, geocodeListener, beanLocationPlaces);
				geocodeTask.start(cameraPosition);
			} else if (geocodeTask.getState() == JobStatus.RUNNING)
			{
				geocodeTask.cancel(true);
				geocodeTask = new AddressGeocodeTask(this, geocodeListener, beanLocationPlaces);
				geocodeTask.start(cameraPosition);
			} else
			{
				geocodeTask = new AddressGeocodeTask(this, geocodeListener, beanLocationPlaces);
				geocodeTask.start(cameraPosition);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION:[" + e.getMessage() + "]");
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Returns true when a zone point of interest was selected, which tells onCameraIdle to skip
	 * reverse geocoding; false means the caller goes on as normal.
	 */
	private boolean validateZones(Marker marker)
	{

		Log.e("TAG_ZONAS", "validateZonas");

		// A false result from updateZone slides the point panel out and returns false.
		boolean mapIsOnLima = zoneController.updateZone();
		if (mapIsOnLima)
		{
			BeanZona selectedZone = zoneController.findCurrentZone();
			// With no current zone the method returns false and leaves the panel as it is.
			if (selectedZone != null)
			{
				selectedZone.setDefaults();

				BeanLocationPlaces beanLocationPlaces;
				// A null marker means a camera idle, so the nearest place is focused; with a
				// marker its own position and snippet are used.
				if (marker == null)
				{
					beanLocationPlaces = zoneController.focusNearestPlace();
					if (beanLocationPlaces == null)
					{
						// No nearby place: return false so the camera centre gets geocoded
						// instead.
						return false;
					}
				} else
				{
					beanLocationPlaces = new BeanLocationPlaces(marker.getPosition().latitude, marker.getPosition().longitude);
					beanLocationPlaces.setmAddressDesc(selectedZone.getDescripcion());
					beanLocationPlaces.setmAddress(marker.getSnippet());
				}

				LatLng latLng = new LatLng(beanLocationPlaces.getLatitude(), beanLocationPlaces.getLongitude());
				zoneController.highlightMarkerAt(latLng);

				BeanFavorito favorito = new BeanFavorito();
				favorito.setLatitudOrigen(beanLocationPlaces.getLatitude());
				favorito.setLongitudOrigen(beanLocationPlaces.getLongitude());
				favorito.setNombreOrigen(beanLocationPlaces.getAddress());
				favorito.setDescripcionOrigen(beanLocationPlaces.getAddressDesc());
				// isMapMovement is true because the camera is already on the point, so
				// selectFavorite does not move it; saveToRecents becomes true.
				selectFavorite(favorito, true, true);

				// The camera idle that follows is used up once, in onCameraIdle, so zone checks
				// and geocoding do not run again for this movement.
				ignoreCameraIdle = true;

				// Stays 0 when no place matches exactly, so the picker falls back to the first
				// entry.
				int pos = 0;

				// Same zone as before: the picker already holds this zone's list, so only its
				// value changes.
				if (zoneController.isSameZone())
				{
					ArrayList<BeanZonaPuntoInteres> places = zoneController.getCurrentZonePlaces();

					for (int i = 0; i < places.size(); i++)
					{
						BeanZonaPuntoInteres place = places.get(i);
						// Exact double equality, so a match happens only when the coordinates are
						// identical, as when they came from this same list.
						if (place.getLatitud() == beanLocationPlaces.getLatitude() && place.getLongitud() == beanLocationPlaces.getLongitude())
						{
							pos = i;
							break;
						}
					}

					stpPuntosInteres.setValue(pos);

					return true;
				} else
				{
					// A new zone: the label and the picker content are rebuilt from the zone's
					// places.
					asbc_txvZona.setText(selectedZone.getDescripcion());

					ArrayList<BeanZonaPuntoInteres> places = zoneController.getCurrentZonePlaces();
					// A zone with no places returns false so the normal geocoding path runs.
					if (places.isEmpty())
					{
						return false;
					}

					for (int i = 0; i < places.size(); i++)
					{
						BeanZonaPuntoInteres place = places.get(i);
						if (place.getLatitud() == beanLocationPlaces.getLatitude() && place.getLongitud() == beanLocationPlaces.getLongitude())
						{
							pos = i;
							break;
						}
					}

					boolean hasDisplay = !stpPuntosInteres.getDisplayedValues().isEmpty();
					stpPuntosInteres.setContentList(places, hasDisplay);
					// The picker indices run from 0 to size minus 1; for example, three places
					// give a maximum value of 2.
					stpPuntosInteres.setMaxValue(places.size() - 1);
					stpPuntosInteres.setValue(pos);

					animatePointsPanel(true);

					return true;
				}
			}
		} else
		{
			animatePointsPanel(false);
		}
		return false;
	}

	/**
	 * Removes the watcher so text changes while the map is shown do not start searches; the
	 * collapse and header swap run 200 ms later, on a new Handler.
	 */
	private void exitSearchMode()
	{
		fabGuardarServicio.setVisibility(View.VISIBLE);
		edtDireccion.removeTextChangedListener(searchWatcher);
		hideKeyboard();
		// The bottom options are hidden only in origin mode, matching the case where
		// enterSearchMode shows them.
		if (searchType == SearchType.UBICAR_ORIGEN)
		{
			cvBottomOptions.setVisibility(View.GONE);
		}
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// A peek height of 0 makes the collapsed sheet hide completely, leaving the map
				// and its marker visible.
				sheetBehavior.setPeekHeight(0);
				sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

				viewTitle.setVisibility(View.VISIBLE);
				viewSearch.setVisibility(View.GONE);
				viewSearchIcon.setVisibility(View.VISIBLE);

			}
		}, 200);
	}

	/**
	 * Re-adds the search watcher, clears old results through showPlaces, expands the sheet and
	 * puts the cursor at the end of the text.
	 */
	private void enterSearchMode()
	{
		if (searchType == SearchType.UBICAR_ORIGEN){
			// Bottom options are shown only in origin mode when the favorite edit mode is off;
			// initControls uses the same rule.
			if (!ConfigUtils.isFavoriteEditMode(context)){
				cvBottomOptions.setVisibility(View.VISIBLE);
			}
		}
		fabGuardarServicio.setVisibility(View.GONE);

		this.edtDireccion.addTextChangedListener(searchWatcher);
		showPlaces(new ArrayList<>());

		viewTitle.setVisibility(View.GONE);
		viewSearch.setVisibility(View.VISIBLE);
		viewSearchIcon.setVisibility(View.GONE);

		sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

		edtDireccion.setSelection(edtDireccion.getText().toString().length());
		edtDireccion.requestFocus();
	}
	
	/**
	 * An alpha of exactly 1 is taken to mean the panel is shown, so an animation plays only when
	 * the state actually changes.
	 */
	private void animatePointsPanel(boolean show)
	{
		if(show)
		{
			if(viewPuntosInteres.getAlpha() != 1.0f)
			{
				YoYo.with(Techniques.SlideInUp)
						.duration(200)
						.interpolate(new AccelerateDecelerateInterpolator())
						.playOn(viewPuntosInteres);
			}
		}
		else
		{
			if(viewPuntosInteres.getAlpha() == 1.0f)
			{
				YoYo.with(Techniques.SlideOutDown)
						.duration(200)
						.interpolate(new AccelerateDecelerateInterpolator())
						.playOn(viewPuntosInteres);
			}
		}
	}

	private Timer 		searchTimer = new Timer();

	/**
	 * Debounces typing: onTextChanged cancels the pending timer on each change, and
	 * afterTextChanged schedules a new one. For example, with a minimum of 3 and a delay of 500,
	 * typing a fourth character within 500 ms of the third cancels the first search and
	 * reschedules it.
	 */
	private TextWatcher searchWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override
		public void afterTextChanged(Editable s)
		{
			if (s.length() >= minSearchLength)
			{
				// A new Timer is needed each time because a cancelled Timer cannot schedule tasks
				// again.
				searchTimer = new Timer();
				searchTimer.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						// TimerTask runs on the timer's own thread, so the search is sent to the
						// UI thread before it touches views.
						runOnUiThread(this::searchTypedText);
					}

					private void searchTypedText()
					{
						String query = edtDireccion.getText().toString();
						// The text is read again at firing time and trimmed; "  ab" passes the
						// length check in afterTextChanged with a minimum of 3, but fails here
						// with 2 characters.
						if (query.trim().length() >= minSearchLength)
							searchPlaces(query);
					}
				}, searchDelay);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			if (searchTimer != null)
				searchTimer.cancel();

			// VALIDAMOS QUE NO MANTENGA ABIERTA LA LISTA DE FAVORITOS
			if(edtDireccion.getText().toString().trim().length() > 0)
			{
				viewFavoritos.setVisibility(View.GONE);
				viewResultados.setVisibility(View.VISIBLE);


			}
			else
			{
				viewResultados.setVisibility(View.GONE);
				viewFavoritos.setVisibility(View.VISIBLE);
			}
		}
	};

	private void moveToCurrentLocation()
	{
		// CAMERA POSITION
		moveCameraTo(LocationUtils.getLatitude2(), LocationUtils.getLongitude2(), true);
	}

	/**
	 * Only UBICAR_ORIGEN gets the primary colour; every other type, including the reselect types,
	 * falls to the secondary colour.
	 */
	private int getModeColor()
	{
		switch (searchType)
		{
			case UBICAR_ORIGEN:
				return R.color.colorButtonPrimary;
			case UBICAR_DESTINO:
			default:
				return R.color.colorButtonSecondary;
		}
	}

	/**
	 * Reads the point and the search type from the intent, styles the markers and hint for origin
	 * or destination, and wires the search field.
	 */
	private void initFromIntent()
	{
		String punto_json = getIntent().getStringExtra("EXTRA_KEY_SEARCH_PUNTO");
		// Parsed twice so the two fields are separate objects, and saveRecent's setDefaults on
		// currentPunto does not change initialPunto.
		this.initialPunto = BeanMapper.fromJson(punto_json, BeanPunto.class);
		this.currentPunto = BeanMapper.fromJson(punto_json, BeanPunto.class);
		searchType = (SearchType) getIntent().getSerializableExtra("EXTRA_KEY_SEARCH_TYPE");
		// A missing type makes this switch throw a NullPointerException, which initControls
		// catches and records.
		switch (searchType)
		{
			case UBICAR_ORIGEN:
				// The letter style shows "A" for origin and "B" for destination; otherwise the
				// letters are hidden and icons are used.
				if(ConfigUtils.isLetterMarkerStyle(context)) {
					txvLetter.setText("A");
					txvLetterMarker.setText("A");
				} else {
					txvLetter.setVisibility(View.GONE);
					txvLetterMarker.setVisibility(View.GONE);
					imgIcon.setImageResource(R.drawable.vector_ic_origen);
					imgIconMarker.setImageResource(R.drawable.vector_ic_origen);
				}
				btnListo.setBackground(getDrawable(this, R.drawable.selector_btn_origen_v3));

				edtDireccion.setHint(R.string.mp_search_origen);

				break;
			case UBICAR_DESTINO:
				if(ConfigUtils.isLetterMarkerStyle(context)) {
					txvLetter.setText("B");
					txvLetterMarker.setText("B");
				} else {
					txvLetter.setVisibility(View.GONE);
					txvLetterMarker.setVisibility(View.GONE);
					imgIcon.setImageResource(R.drawable.vector_ic_destino);
					imgIconMarker.setImageResource(R.drawable.vector_ic_destino);
				}
				btnListo.setBackground(getDrawable(this, R.drawable.selector_btn_destino_v3));

				edtDireccion.setHint(R.string.mp_search_destino);
				break;
			default:
				break;
		}

		// APLICAMOS EL TINT
		viewProgress.setSupportIndeterminateTintList(ContextCompat.getColorStateList(context, getModeColor()));
		viewDireccionMarker.setCardBackgroundColor(ContextCompat.getColor(context, getModeColor()));

		//PONER EL TEXTO INDICADO EN EL INTENT
		String address = getIntent().getStringExtra("valueAddress");
		// The text is set before the watcher is attached, so the address from the intent does not
		// start a search.
		this.edtDireccion.setText(address);
		this.edtDireccion.addTextChangedListener(searchWatcher);
		this.edtDireccion.setOnEditorActionListener(this::onSearchAction);
		this.edtDireccion.setListener(this::onTextCleared);
		this.edtDireccion.setOnTouchListener(this::onSearchTouch);
		this.edtDireccion.setOnClickListener(this::onSearchClick);
		focusSearchField();
	}

	/**
	 * Receives reverse-geocode results for the camera centre and updates the marker label.
	 */
	private GeocodeCallback geocodeListener = new GeocodeCallback()
	{
		@Override
		public void onLocationResolved(BeanLocationPlaces beanLocationPlaces)
		{
			String markerAddress = beanLocationPlaces.getAddress();

			markerAddress = TextUtils2.fixAccents(markerAddress);

			viewProgress.setVisibility(View.GONE);
			txvDireccionMarker.setVisibility(View.VISIBLE);

			// A blank address or "Unnamed Road" shows the not-found text in the dark marker style
			// and leaves currentPunto as it was.
			if (markerAddress.trim().isEmpty() || markerAddress.equalsIgnoreCase("Unnamed Road"))
			{
				markerAddress = getString(R.string.mp_act_search_place_direccion_no_encontrada);
				updateMarkerStyle(false);
			}
			else
			{
				updateMarkerStyle(true);

				// A found address replaces currentPunto; saveToRecents is cleared, so points
				// picked by dragging the map are not stored as recents.
				currentPunto = new BeanPunto();
				currentPunto.setDireccion(markerAddress);
				currentPunto.setDistrito(beanLocationPlaces.getAddressDesc());
				currentPunto.setLongitud(beanLocationPlaces.getLongitude());
				currentPunto.setLatitud(beanLocationPlaces.getLatitude());
				saveToRecents = false;
			}

			// ACTUALIZAMOS EL NOMBRE EN LA DIRECCION
			txvDireccionMarker.setText(markerAddress);
		}
	};

	/**
	 * Hides the favorites and shows the spinner before sending the request; the results arrive
	 * later in handleSearchResult.
	 */
	private void searchPlaces(String text)
	{
		viewFavoritos.setVisibility(View.GONE);

		setLoadingState(true, 0);
		requestPlaces(text);
	}

	/**
	 * Returning true consumes the IME search action, which searches the trimmed text at once
	 * without waiting for the debounce.
	 */
	private boolean onSearchAction(TextView textView, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			hideKeyboard();
			searchPlaces(edtDireccion.getText().toString().trim());
			return true;
		}
		return false;
	}

	private void onTextCleared()
	{
		showPlaces(new ArrayList<>());
	}

	/**
	 * Returns false so the touch still reaches the field's own handling after focus and cursor are
	 * set.
	 */
	private boolean onSearchTouch(View view, MotionEvent motionEvent)
	{
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (!edtDireccion.hasFocus())
			{
				edtDireccion.requestFocus();
				edtDireccion.setSelection(edtDireccion.getText().toString().length());
			}
		}
		return false;
	}

	/**
	 * Opening the sheet with empty text shows the favorites; runOnUiThread runs the refresh at
	 * once because this is already the UI thread.
	 */
	private void onSearchClick(View view)
	{
		sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

		if (edtDireccion.getText().toString().trim().isEmpty())
		{
			viewResultados.setVisibility(View.GONE);
			viewFavoritos.setVisibility(View.VISIBLE);
			runOnUiThread(new RefreshLayoutRunnable(ActSearchPlace.this));
		}
	}

	/**
	 * Only markers tagged with the Integer 1 and fully opaque start the zone selection, and return
	 * false so the map's default marker behaviour also runs; all other markers, and any exception,
	 * return true and consume the click.
	 */
	private boolean onMarkerClick(Marker marker)
	{
		try
		{
			Object tag = marker.getTag();

			if (tag != null && tag.equals(1) && marker.getAlpha() == 1.0f)
			{
				validateZones(marker);
				return false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return true;
	}

	private boolean ignoreCameraIdle = false;

	/**
	 * When ignoreCameraIdle is set the label stays visible; otherwise, while the sheet is not
	 * expanded, the label is swapped for the spinner until the idle handler resolves an address.
	 */
	private void onCameraMoveStarted(int reason)
	{
		if(ignoreCameraIdle)
		{
			txvDireccionMarker.setVisibility(View.VISIBLE);
			viewProgress.setVisibility(View.GONE);
			return;
		}
		if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED)
		{
			txvDireccionMarker.setVisibility(View.GONE);
			viewProgress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Order on each idle: use up ignoreCameraIdle if set; in origin mode try the zone check and
	 * stop if it selected a place; then, with the sheet not expanded, either use up
	 * suppressGeocode or start reverse geocoding.
	 */
	private void onCameraIdle()
	{
		if (ignoreCameraIdle)
		{
			ignoreCameraIdle = false;
			return;
		}

		if (searchType == SearchType.UBICAR_ORIGEN)
		{
			// Before onMapReady creates the tracker, origin mode does nothing on idle.
			if (zoneController == null) {
				return;
			}
			boolean beCalled = this.validateZones(null);
			if(beCalled) {
				return;
			}
		}

		CameraPosition cameraPosition = googleMap.getCameraPosition();

		// While the sheet is expanded the map is covered, so no geocoding happens.
		if (cameraPosition != null && sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED)
		{
			if (suppressGeocode)
			{
				suppressGeocode = false;
				viewProgress.setVisibility(View.GONE);
				txvDireccionMarker.setVisibility(View.VISIBLE);
			} else
			{
				startGeocodeAt(cameraPosition);
			}
		}
	}

	private void onSearchIconClick(View view)
	{
		enterSearchMode();
	}

	private void onBackClick(View view)
	{
		finishWithCancel();
	}

	/**
	 * Reloads all three lists from local storage; it runs after every successful favorite change.
	 */
	private void refreshFavorites()
	{
		refreshMixFavorites();
		refreshCustomFavorites();
		refreshRecents();
	}

	/**
	 * The adapter is created and attached once; later calls only replace its data.
	 */
	private void refreshCustomFavorites()
	{
		AppDao dao = new AppDao(context);
		ArrayList<BeanFavorito> favoritesList = dao.getFavoritesCustom();
		if (favoritesCustomAdapter == null)
		{
			// Edit mode or normal mode is chosen from config when the adapter is created, and the
			// same rule is used for the mix list.
			FavoritesAdapter.FavoriteMode mode = ConfigUtils.isFavoriteEditMode(context) ?
					FavoritesAdapter.FavoriteMode.FAVORITO_EDIT : FavoritesAdapter.FavoriteMode.FAVORITO;
			favoritesCustomAdapter = new FavoritesAdapter(mode, favoritesList, context, this, this);
			rcvFavoritosCustom.setAdapter(favoritesCustomAdapter);
		} else
		{
			favoritesCustomAdapter.replaceFavorites(favoritesList);
		}
	}

	private void refreshMixFavorites()
	{
		AppDao dao = new AppDao(context);
		ArrayList<BeanFavorito> favoritesList = dao.getFavoritesMix();
		if (favoritesMixAdapter == null)
		{
			FavoritesAdapter.FavoriteMode mode = ConfigUtils.isFavoriteEditMode(context) ?
					FavoritesAdapter.FavoriteMode.FAVORITO_EDIT : FavoritesAdapter.FavoriteMode.FAVORITO;
			favoritesMixAdapter = new FavoritesAdapter(mode, favoritesList, context, this, this);
			rcvFavoritosMix.setAdapter(favoritesMixAdapter);
		} else
		{
			favoritesMixAdapter.replaceFavorites(favoritesList);
		}
	}

	private void refreshRecents()
	{
		// This local searchType hides the field: 0 for origin and 1 for every other type, the same
		// mapping saveRecent uses for the tipo value.
		int searchType = this.searchType == SearchType.UBICAR_ORIGEN ? 0 : 1;
		RecientesDao dao = new RecientesDao(context);
		ArrayList<BeanRecientes> recentList = dao.listByType(searchType, false);
		if (recentsAdapter == null)
		{
			recentsAdapter = new RecentsAdapter(recentList, context, this);
			rcvFavoritosRecientes.setAdapter(recentsAdapter);
		} else
		{
			recentsAdapter.setRecents(recentList);
		}
	}

	/**
	 * resultCount is used only when loading ends: more than 0 shows the results view, and 0 hides
	 * it.
	 */
	private void setLoadingState(boolean loading, int resultCount)
	{
		if (loading)
		{
			imbLoading.setVisibility(View.VISIBLE);
		} else
		{
			imbLoading.setVisibility(View.INVISIBLE);
			if (resultCount > 0)
			{
				viewResultados.setVisibility(View.VISIBLE);
			} else
			{
				viewResultados.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * true gives white icon, border and text on the mode colour; false gives black on white, used
	 * when no address was found.
	 */
	private void updateMarkerStyle(boolean successful) {
		if (successful)
		{
			imgIconMarker.setTint(R.color.md_white_1000);

			imgCircleMarker.setBorderColor(ContextCompat.getColor(context, R.color.md_white_1000));
			txvDireccionMarker.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
			viewDireccionMarker.setCardBackgroundColor(ContextCompat.getColor(context, getModeColor()));
		} else
		{
			imgIconMarker.setTint(R.color.md_black_1000);

			imgCircleMarker.setBorderColor(ContextCompat.getColor(context, R.color.md_black_1000));
			txvDireccionMarker.setTextColor(ContextCompat.getColor(context, R.color.md_black_1000));
			viewDireccionMarker.setCardBackgroundColor(ContextCompat.getColor(context, R.color.md_white_1000));
		}
	}

	/**
	 * Always uses zoom 17; animate chooses between an animated move and an instant one.
	 */
	private void moveCameraTo(double latitude, double longitude, boolean animate) {
		LatLng latLng = new LatLng(latitude, longitude);
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(latLng)
				.zoom(17f)
				.build();

		if (animate) {
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		} else {
			googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
	}

	/**
	 * Only the first element is used, through a JSON round trip into BeanPlaceLatLng; it returns
	 * null for a null or empty list or a parse error.
	 */
	private BeanPlaceLatLng parsePlaceLatLng(List<Object> result)
	{
		BeanPlaceLatLng placeLatLng = null;

		try
		{
			if (result != null && result.size() > 0)
			{
				for (Object element : result)
				{
					String json = BeanMapper.toJson(element);
					Log.i(getClass().getSimpleName(), "jsonList:" + json);
					placeLatLng = BeanMapper.fromJson(json, BeanPlaceLatLng.class);
					break;
				}
			}
		} catch (Exception e)
		{
			Log.e(getClass().getSimpleName(), "Error <subFillListPLaces>: " + e.getMessage());
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		return placeLatLng;
	}

	/**
	 * Each element is turned into BeanPlaces through JSON; an exception partway through returns
	 * the places parsed before it.
	 */
	private ArrayList<BeanPlaces> parsePlaces(List<Object> result)
	{
		ArrayList<BeanPlaces> placesList = new ArrayList<>();

		try
		{
			if (result != null && result.size() > 0)
			{
				for (Object element : result)
				{
					String json = BeanMapper.toJson(element);
					Log.i(getClass().getSimpleName(), "jsonList:" + json);
					BeanPlaces places = BeanMapper.fromJson(json, BeanPlaces.class);
					placesList.add(places);
				}
			}
		} catch (Exception e)
		{
			Log.e(getClass().getSimpleName(), "Error <subFillListPLaces>: " + e.getMessage());
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		return placesList;
	}

	/**
	 * Also sets canSearch again, so every path that ends a search through here allows the next
	 * one.
	 */
	private void showPlaces(ArrayList<BeanPlaces> places)
	{
		int resultCount = places.size();

		if (placesAdapter == null)
		{
			placesAdapter = new PlacesAdapter(places, this, this);
			rvListPlaces.setAdapter(placesAdapter);
		} else
		{
			placesAdapter.setPlaces(places);
		}
		canSearch = true;
		setLoadingState(false, resultCount);
	}

	private void setupMapListeners()
	{
		googleMap.setOnCameraMoveStartedListener(this::onCameraMoveStarted);
		googleMap.setOnCameraIdleListener(this::onCameraIdle);
	}

	/**
	 * Makes a favorite the current selection: it fills the label and the field, styles the marker,
	 * moves the camera if needed and rebuilds currentPunto. isMapMovement true means the camera is
	 * already there.
	 */
	private void selectFavorite(BeanFavorito favorito, boolean isMapMovement, boolean isOrigen_PointOfInterest) {
		this.saveToRecents = isOrigen_PointOfInterest;
		BeanPlaces place = favoriteToPlace(favorito);
		// The field text changes only when the sheet is not expanded.
		if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED)
		{
			edtDireccion.setText(place.getNombre());
		}
		txvDireccionMarker.setText(place.getNombre());
		updateMarkerStyle(true);
		txvDireccionMarker.setVisibility(View.VISIBLE);
		viewProgress.setVisibility(View.GONE);
		sheetBehavior.setPeekHeight(0);

		// A zero latitude or longitude sends the camera to the device location, but currentPunto
		// below still takes the place's zero values.
		if (place.getLatitud() != 0.0 && place.getLongitud() != 0.0)
		{
			if (!isMapMovement)
			{
				// isMapMovement is false in this branch, so the camera moves at once without
				// animation.
				moveCameraTo(place.getLatitud(), place.getLongitud(), isMapMovement);
			}
		} else {
			moveToCurrentLocation();
		}

		currentPunto = new BeanPunto();
		currentPunto.setDireccion(place.getNombre());
		currentPunto.setDistrito(place.getDescripcion());
		currentPunto.setLongitud(place.getLongitud());
		currentPunto.setLatitud(place.getLatitud());
	}

	private void showMessage(String message)
	{
		MessageBar.getInstance().show(this, rvListPlaces, message, 0);
	}

	/**
	 * If the keyboard listener setup fails, the error is recorded and the screen still opens.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try {
			setupKeyboardListener();
		} catch (Exception e)
		{
			Log.e(tag, "ERROR.initListenerKeyboard "+e.getMessage());
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Builds the layout, reads the search settings, sets up the bottom sheet and lists, applies
	 * the intent, loads the favorites and starts the map loading.
	 */
	@Override
	protected void initControls()
	{
		setContentView(R.layout.activity_search_place_322);

		minSearchLength = AppSettings.getLettersToSearch(context);
		searchDelay = AppSettings.getSearchDelay(context);
		fabGuardarServicio.setVisibility(View.GONE);

		sheetBehavior  = BottomSheetBehavior.from(bottomSheetDetail);

		sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		sheetBehavior.setHideable(false);

		btnTerminar.setOnClickListener(this);

		// The sheet's height is known only after layout, so the peek height is set in a posted
		// runnable.
		bottomSheetDetail.post(new Runnable()
		{
			@Override
			public void run()
			{
				sheetBehavior.setPeekHeight(bottomSheetDetail.getHeight());
			}
		});
		sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
		{

			@Override
			public void onSlide(@NonNull View view, float v)
			{

			}

			@Override
			public void onStateChanged(@NonNull View view, int i)
			{
				// Collapsed (map view) rounds the list card and shows the save button; expanded
				// squares it, sets the peek height to the full height and opens the keyboard.
				switch (i)
				{
					case BottomSheetBehavior.STATE_COLLAPSED:
						cardList.setRadius(4);
						fabGuardarServicio.show();
						break;
					case BottomSheetBehavior.STATE_EXPANDED:
						cardList.setRadius(0);
						sheetBehavior.setPeekHeight(bottomSheetDetail.getHeight());
						showKeyboard(edtDireccion);
						break;
				}
			}
		});

		rcvFavoritosCustom.setLayoutManager(new LinearLayoutManager(this));
		rvListPlaces.setLayoutManager(new LinearLayoutManager(this));
		rcvFavoritosMix.setLayoutManager(new LinearLayoutManager(this));
		rcvFavoritosRecientes.setLayoutManager(new LinearLayoutManager(this));

		rcvFavoritosCustom.setNestedScrollingEnabled(false);
		rvListPlaces.setNestedScrollingEnabled(false);
		rcvFavoritosMix.setNestedScrollingEnabled(false);
		rcvFavoritosRecientes.setNestedScrollingEnabled(false);


		viewSearchIcon.setOnClickListener(this::onSearchIconClick);
		imbBack.setOnClickListener(this::onBackClick);

		//INICIAR TODA LA DUNCIONALIDAD DE LA ACTIVIDAD
		try {
			initFromIntent();
		} catch (Exception e)
		{
			Log.e(tag, "ERROR.initConfig "+e.getMessage());
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		if (searchType == SearchType.UBICAR_ORIGEN){
			if (!ConfigUtils.isFavoriteEditMode(context)){
				cvBottomOptions.setVisibility(View.VISIBLE);
			}
		}

		// The favorites load after initFromIntent because refreshRecents needs searchType.
		refreshFavorites();

		// The map view gets the lifecycle calls here and in onResume, onPause, onDestroy and
		// onLowMemory, as a Google Maps MapView needs.
		mapFragment.onCreate(getIntent().getExtras());
		mapFragment.getMapAsync(this);

		btnContinueInteres.setOnClickListener(this);
		btnListo.setOnClickListener(this);

		// AGREGAMOS LOS EVENTOS
		this.fabGuardarServicio.setOnClickListener(this);
		this.viewShowMap.setOnClickListener(this);
		this.btnPosicionActual.setOnClickListener(this);

		try {
			stpPuntosInteres.setWrapSelectorWheel(false);
			stpPuntosInteres.setOnValueChangedListener(pointOfInterestListener);
		} catch (Exception e) {
			Log.e(tag, "ERROR.initConfig "+e.getMessage());
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	@Override
	public void onClick(View view)
	{
		// The save button, btnListo and btnContinueInteres all return currentPunto with RESULT_OK.
		if (view == btnPosicionActual) {
			moveToCurrentLocation();
		} else if (view == viewShowMap) {
			exitSearchMode();
		} else if (view == fabGuardarServicio) {
			returnSelectedPlace();
		} else if (view == btnListo) {
            // Clic en LISTO - retornar lugar seleccionado
            returnSelectedPlace();
        } else if (view == btnContinueInteres) {
			returnSelectedPlace();
		} else if (view == btnTerminar) {
			// With a non-empty initial address equal to the current text (trimmed and
			// case-insensitive), for example "Av. Lima 1" against "av. lima 1 ", the screen goes
			// back; otherwise it shows the map.
			if (this.initialPunto != null) {
				if (this.initialPunto.getDireccion() == null) {
					exitSearchMode();
				} else {
					if (this.initialPunto.getDireccion().length() > 0 &&
							this.initialPunto.getDireccion().equalsIgnoreCase(edtDireccion.getText().toString().trim())) {
						onBackPressed();
					} else {
						exitSearchMode();
					}
				}
			} else {
				exitSearchMode();
			}
		}
	}

    /**
     * From the collapsed map view, back reopens the list; from any other sheet state it ends with
     * RESULT_CANCELED.
     */
    @Override
	public void onBackPressed()
	{
        if(sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
        {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        else
        {
            finishWithCancel();
        }
	}

	private void focusSearchField()
	{
		edtDireccion.setSelection(edtDireccion.getText().toString().length());
		edtDireccion.requestFocus();
		edtDireccion.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
	}

	/**
	 * Marks or unmarks a search result as a favorite. A place with only a geocode id first fetches
	 * its coordinates with actionGeocodePlaceId, and that result calls this method again with the
	 * id cleared.
	 */
	@Override
	public void onPlaceFavoriteChanged(Object place, boolean favorito)
	{
		selectedPlace = (BeanPlaces) place;
		pendingFavorite = favorito;

		if (selectedPlace.getGeocodeIdPlace() != null)
		{
			HashMap<String, String> mapParams = new HashMap<>();
			mapParams.put("place_id", selectedPlace.getGeocodeIdPlace());
			CoordinatesTask coordinatesTask = new CoordinatesTask(this.context, mapParams, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, actionGeocodePlaceId, true);
			coordinatesTask.start();
		} else {
			currentFavorite = toFavorite(selectedPlace);
			// A new favorite is saved; an unmarked one is sent as an update with estado false
			// under actionDeleteFavorite.
			if (favorito)
			{
				new SaveFavoriteTask(this, currentFavorite, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, actionAddFavorite).start();
			} else
			{
				currentFavorite.setEstado(false);
				new UpdateFavoriteTask(this, currentFavorite, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, actionDeleteFavorite).start();
			}
		}
	}

	/**
	 * A new favorite gets the user's client id and is saved as a mix favorite; an existing mix
	 * favorite is updated with estado true, and any other one is updated with estado false and
	 * handled as a delete.
	 */
	@Override
	public void onFavoriteChanged(Object favoritoObj, boolean nuevoFavorito, int estado, boolean isMix)
	{
		final BeanFavorito beanFavorito = (BeanFavorito) favoritoObj;
		currentFavorite = beanFavorito;

		if (nuevoFavorito)
		{
			int idCliente = ApplicationClass.getInstance().getUsuario().getIdCliente();
			currentFavorite.setIdCliente(idCliente);
			new SaveFavoriteTask(ActSearchPlace.this, currentFavorite, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, actionAddFavoriteMix).start();
		} else
		{
			if (isMix)
			{
				beanFavorito.setEstado(true);
				new UpdateFavoriteTask(ActSearchPlace.this, currentFavorite, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, actionUpdateFavorite).start();
			} else
			{
				beanFavorito.setEstado(false);
				new UpdateFavoriteTask(ActSearchPlace.this, currentFavorite, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, actionDeleteFavoriteAlt).start();
			}
		}
	}

	/**
	 * An idPlace of 0 is taken as no id, so idClienteFavorito stays unset.
	 */
	public BeanFavorito toFavorite(BeanPlaces place)
	{
		String address = place.getNombre();
		String district = place.getDescripcion();
		BeanFavorito favorito = new BeanFavorito();
		favorito.setNombreOrigen(address);
		favorito.setDescripcionOrigen(district);
		favorito.setLatitudOrigen(place.getLatitud());
		favorito.setLongitudOrigen(place.getLongitud());
		favorito.setRuta(false);
		favorito.setIdCliente(ApplicationClass.getInstance().getUsuario().getIdCliente());
		if (place.getIdPlace() != 0)
		{
			favorito.setIdClienteFavorito(place.getIdPlace());
		}
		return favorito;
	}

	/**
	 * Recents have no favorite id, so 0 is set directly.
	 */
	public BeanFavorito recentToFavorite(BeanRecientes place)
	{
		String address = place.getNombre();
		String district = place.getDescripcion();
		BeanFavorito favorito = new BeanFavorito();
		favorito.setNombreOrigen(address);
		favorito.setDescripcionOrigen(district);
		favorito.setLatitudOrigen(place.getLatitud());
		favorito.setLongitudOrigen(place.getLongitud());
		favorito.setRuta(false);
		favorito.setIdCliente(ApplicationClass.getInstance().getUsuario().getIdCliente());
		favorito.setIdClienteFavorito(0);
		return favorito;
	}

	/**
	 * Only the coordinates, names and route flag are copied; ids are not carried into the place.
	 */
	public BeanPlaces favoriteToPlace(BeanFavorito favorito)
	{
		BeanPlaces place = new BeanPlaces();
		place.setLongitud(favorito.getLongitudOrigen());
		place.setLatitud(favorito.getLatitudOrigen());
		place.setNombre(favorito.getNombreOrigen());
		place.setDescripcion(favorito.getDescripcionOrigen());
		place.setRoute(favorito.isRuta());
		return place;
	}

	/**
	 * A negative height is stored as the offset and removed from later margins; with an offset of
	 * -120, a height of 800 gives a margin of 920, and a height of -120 gives 0.
	 */
	@Override
	public void onHeightChanged(int height, int orientation)
	{
		String orientationMessage = orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape";

		if (height < 0) {
			keyboardOffset = height;
		}

		Log.i(tag, "onKeyboardHeightChanged in pixels: " + height + " " + orientationMessage);
		ViewUtils.setMargins(fabGuardarServicio, 0, 0, 0, height + -keyboardOffset);
	}

	/**
	 * Cancels the debounce timer so a search started from the IME does not run twice; while a
	 * search is in flight, further calls return without doing anything.
	 */
	private void requestPlaces(String text)
	{
		try
		{
			searchTimer.cancel();
			if (!canSearch)
			{
				return;
			}
			canSearch = false;

			// Logs an analytics event for origin or destination searches, counting the reselect
			// types too.
			if (this.searchType == SearchType.UBICAR_ORIGEN ||
					this.searchType == SearchType.RESELECCIONAR_ORIGEN) {
				ApplicationClass.logAnalyticsEvent("Búsqueda de Direccion Origen");
			} else if (this.searchType == SearchType.UBICAR_DESTINO||
					this.searchType == SearchType.RESELECCIONAR_DESTINO) {
				ApplicationClass.logAnalyticsEvent("Búsqueda de Direccion Destino");
			}

			Log.i(getClass().getSimpleName(), "INFO <subHttpGetPlaces> isPlace:" + text);
			HashMap<String, String> mapParams = new HashMap<>();
			mapParams.put("q", text);
			// The search is biased with the device's current location as latitud and longitud
			// parameters.
			mapParams.put("latitud",String.valueOf(LocationUtils.getCurrentLocation().getLatitude()));
			mapParams.put("longitud",String.valueOf(LocationUtils.getCurrentLocation().getLongitude()));
			new PlacesTask(this.context, mapParams, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, actionSearchPlaces, false).start();
		} catch (Exception e)
		{
			Log.e("dev_taltitud",
					"subHttpGetPlaces: " + LocationUtils.getCurrentLocation().getLatitude());
			Log.e("dev_longitud",
					"subHttpGetPlaces: " + LocationUtils.getCurrentLocation().getLongitude());
			Log.e(getClass().getSimpleName(), "ERROR <subHttpGetPlaces>: " + e.getMessage());
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Central handler for every task result, dispatched by the process id each task was started
	 * with.
	 */
	@Override
	protected void onMessageDismissed(long taskId)
	{
		Log.v(getClass().getSimpleName(), "subAccDesMensaje");
		Log.i(getClass().getSimpleName(), "subAccDesMensaje.process[" + taskId + "],IdHttpResultado[" + getResultCode(taskId) + "]");

		switch (getModel(taskId).getProcessId())
		{
			case actionSearchPlaces:
				handleSearchResult(taskId);
				break;
			// On success the server value is parsed as the new favorite id, and the favorite is
			// stored locally and the lists refreshed; on failure only an error message appears.
			case actionAddFavorite:
				if (getResultCode(taskId) == AppConstants.ResultCode.OK_MSG ||
						getResultCode(taskId) == AppConstants.ResultCode.OK_NOMSG) {
					BeanGeneric beanGeneric = (BeanGeneric) getModel(taskId).getResult();
					currentFavorite.setIdClienteFavorito(Integer.parseInt(beanGeneric.getValue()));
					currentFavorite.setFavorito(true);

					AppDao dao = new AppDao(context);
					dao.saveFavorite(currentFavorite);

					refreshFavorites();
					showMessage(getString(R.string.mp_act_search_place_fav, currentFavorite.getNombreOrigen()));
				} else {
					showMessage(getString(R.string.msg_problema_guardar_favorito));
				}
				break;
			// The local copy is deleted before saving, so the favorite is stored again with its
			// new id and marked as a favorite.
			case actionAddFavoriteMix:
				if (getResultCode(taskId) == AppConstants.ResultCode.OK_MSG ||
						getResultCode(taskId) == AppConstants.ResultCode.OK_NOMSG) {
					BeanGeneric beanGeneric = (BeanGeneric) getModel(taskId).getResult();
					currentFavorite.setIdClienteFavorito(Integer.parseInt(beanGeneric.getValue()));
					currentFavorite.setFavorito(true);

					AppDao dao = new AppDao(context);

					dao.deleteFavorite(currentFavorite);
					dao.saveFavorite(currentFavorite);

					refreshFavorites();
					showMessage(getString(R.string.mp_act_search_place_fav, currentFavorite.getNombreOrigen()));
				} else {
					showMessage(getString(R.string.msg_problema_guardar_favorito));
				}
				break;
			case actionDeleteFavorite:
			case actionDeleteFavoriteAlt:
				if (getResultCode(taskId) == AppConstants.ResultCode.OK_MSG ||
						getResultCode(taskId) == AppConstants.ResultCode.OK_NOMSG) {
					AppDao dao = new AppDao(context);
					dao.deleteFavorite(currentFavorite);

					refreshFavorites();
					showMessage(getString(R.string.mp_act_search_place_delete, currentFavorite.getNombreOrigen()));
				} else {
					showMessage(getString(R.string.msg_problema_guardar_favorito));
				}
				break;
			case actionUpdateFavorite:
				if (getResultCode(taskId) == AppConstants.ResultCode.OK_MSG ||
						getResultCode(taskId) == AppConstants.ResultCode.OK_NOMSG) {
					AppDao dao = new AppDao(context);
					dao.updateFavorite(currentFavorite);
					refreshFavorites();
					showMessage(getString(R.string.mp_act_search_place_update));
				} else {
					showMessage(getString(R.string.msg_problema_guardar_favorito));
				}
				break;
			// The fetched coordinates fill geocodedPlace and its geocode id is cleared, so
			// onMaestroSelected takes the direct path this time.
			case actionGeocodeAddress:
				if (getResultCode(taskId) == AppConstants.ResultCode.OK_MSG ||
						getResultCode(taskId) == AppConstants.ResultCode.OK_NOMSG) {
					BeanGeneric beanGeneric = (BeanGeneric) getModel(taskId).getResult();
					BeanPlaceLatLng placeLatLng = parsePlaceLatLng(beanGeneric.getList());
					if (placeLatLng != null) {
						geocodedPlace.setLatitud(placeLatLng.getLatitude());
						geocodedPlace.setLongitud(placeLatLng.getLongitude());
						// Clearing the id makes onMaestroSelected take the direct path instead of
						// fetching coordinates again.
						geocodedPlace.setGeocodeIdPlace(null);
						onMaestroSelected(geocodedPlace);
					} else {
						showMessage(getString(R.string.msg_error_place_lat_lng));
					}
				} else {
					showMessage(getString(R.string.msg_error_place_lat_lng));
				}
				break;
			// The same lookup for the favorite flow: the coordinates fill selectedPlace, and
			// onPlaceFavoriteChanged runs again with the saved pendingFavorite.
			case actionGeocodePlaceId:
				if (getResultCode(taskId) == AppConstants.ResultCode.OK_MSG ||
						getResultCode(taskId) == AppConstants.ResultCode.OK_NOMSG) {
					BeanGeneric beanGeneric = (BeanGeneric) getModel(taskId).getResult();
					BeanPlaceLatLng placeLatLng = parsePlaceLatLng(beanGeneric.getList());
					if (placeLatLng != null) {
						selectedPlace.setLatitud(placeLatLng.getLatitude());
						selectedPlace.setLongitud(placeLatLng.getLongitude());
						selectedPlace.setGeocodeIdPlace(null);
						onPlaceFavoriteChanged(selectedPlace, pendingFavorite);
					} else {
						showMessage(getString(R.string.msg_error_place_lat_lng));
					}
				} else {
					showMessage(getString(R.string.msg_error_place_lat_lng));
				}
				break;
		}
	}

	/**
	 * A failed result shows an empty list; a successful result with no places shows a dialog whose
	 * button clears the text and ends the screen with RESULT_CANCELED.
	 */
	@SuppressWarnings("unchecked")
	private void handleSearchResult(long taskId)
	{
		try
		{
			if (getResultCode(taskId) != AppConstants.ResultCode.OK_MSG &&
					getResultCode(taskId) != AppConstants.ResultCode.OK_NOMSG)
			{
				showPlaces(new ArrayList<>());
				return;
			}
			BeanGeneric beanGeneric = (BeanGeneric) getModel(taskId).getResult();
			Log.i(getClass().getSimpleName(), "ioBeanGeneric [" + BeanMapper.toJson(beanGeneric) + "]");
			Log.e("devAqui", "subFillListPLaces: " + BeanMapper.toJson(beanGeneric));
			if (beanGeneric.getList() != null && beanGeneric.getList().size() > 0)
			{
				ArrayList<BeanPlaces> placesList = beanGeneric.getList() != null
						? parsePlaces(beanGeneric.getList())
						: new ArrayList<>();
				showPlaces(placesList);
			} else
			{
				// showPlaces is not called here, so canSearch is set again directly. The dialog's
				// button ends the activity.
				imbLoading.setVisibility(View.INVISIBLE);
				canSearch = true;

				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage("Ingresar una Ubicacion valida");
				dialog.setNegativeButton("Aceptar", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						edtDireccion.setText("");
						finishWithCancel();
					}
				});

				Dialog alertDialog = dialog.create();
				dialog.setCancelable(true);
				alertDialog.show();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION [" + e.getMessage() + "]");
			FirebaseCrashlytics.getInstance().recordException(e);
			showPlaces(new ArrayList<>());
		}
	}

	/**
	 * Writes a recent entry only when saveToRecents is set; setDefaults runs on currentPunto
	 * itself before its fields are copied.
	 */
	private void saveRecent()
	{
		if (currentPunto != null && saveToRecents)
		{
			currentPunto.setDefaults();
			BeanRecientes recentReceived = new BeanRecientes();
			recentReceived.setNombre(currentPunto.getDireccion());
			recentReceived.setDescripcion(currentPunto.getDistrito());
			recentReceived.setLatitud(currentPunto.getLatitud());
			recentReceived.setLongitud(currentPunto.getLongitud());
			// Type 0 stores an origin recent and type 1 a recent for every other search type, so
			// refreshRecents lists them apart.
			recentReceived.setTipo(searchType == SearchType.UBICAR_ORIGEN ? 0 : 1);

			RecientesDao dao = new RecientesDao(context);
			dao.saveRecent(recentReceived);
		}
	}

    /**
     * Selects a place, recent or favorite. A place that only has a geocode id
     * first gets its coordinates in the background.
     */
	@Override
	public void onMaestroSelected(Object placeObject)
	{
		BeanFavorito place;
		// Decides saveToRecents: search results only when they are points of interest, recents
		// always, and favorites never.
		boolean persistsOnSave = false;

		if(placeObject instanceof BeanPlaces) {
			geocodedPlace = (BeanPlaces) placeObject;

			if (geocodedPlace.getGeocodeIdPlace() != null) {
				HashMap<String, String> mapParams = new HashMap<>();
				mapParams.put("place_id", geocodedPlace.getGeocodeIdPlace());
				CoordinatesTask coordinatesTask = new CoordinatesTask(this.context, mapParams, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, actionGeocodeAddress, true);
				coordinatesTask.start();
				return;
			}
			place  = toFavorite(geocodedPlace);
			persistsOnSave = geocodedPlace.isPointOfInterest();
		} else if(placeObject instanceof  BeanRecientes) {
			place = recentToFavorite((BeanRecientes) placeObject);
			persistsOnSave = true;
		} else {
			place  = (BeanFavorito) placeObject;
		}
		// exitSearchMode runs first, then suppressGeocode is set before selectFavorite moves the
		// camera, so the idle that follows keeps the chosen name.
		exitSearchMode();
		suppressGeocode = true;
		selectFavorite(place, false, persistsOnSave);
	}

	private boolean saveToRecents = false;

	/**
	 * Moves the camera to the picked point of interest at the current zoom, in a 300 ms animation.
	 */
	NumberPickerView.OnValueChangeListener pointOfInterestListener = new NumberPickerView.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
			Log.e("onValueChange","onValueChange  oldVal = "+oldVal + " - newVal = "+newVal);
			BeanZonaPuntoInteres newSelected = (BeanZonaPuntoInteres) picker.getContentByCurrValue();
			LatLng latlng = new LatLng(newSelected.getLatitud(), newSelected.getLongitud());
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(latlng)
					.zoom(googleMap.getCameraPosition().zoom)
					.build();

			googleMap.animateCamera(
					CameraUpdateFactory.newCameraPosition(cameraPosition),
					300, null);
		}
	};

	/**
	 * The zone tracker and polygons are built before the marker listener and the first camera
	 * move; a null or empty initialPunto starts at the device location.
	 */
	@Override
	public void onMapReady(GoogleMap map) {
		mapFragment.attachMap(map);
		MapsInitializer.initialize(context);
		googleMap = map;
		googleMap.setMapStyle(MapStyleProvider.getMapStyle(context));
		zoneController = new ZoneMapTracker(googleMap, context);

		zoneController.buildZonePolygons();

		googleMap.setOnMarkerClickListener(this::onMarkerClick);

		if(initialPunto != null) {
			if (initialPunto.isEmpty()) {
				moveToCurrentLocation();
			} else {
				moveCameraTo(initialPunto.getLatitud(), initialPunto.getLongitud(), true);
			}
		} else {
			moveToCurrentLocation();
		}

		// Camera listeners are attached last, after the tracker exists.
		setupMapListeners();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapFragment.onPause();
	}

	/**
	 * Cancels the timer so a pending debounced search cannot run after the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if(searchTimer != null) {
			searchTimer.cancel();
		}
		super.onDestroy();
		mapFragment.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapFragment.onLowMemory();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mapFragment.onResume();
	}
}
