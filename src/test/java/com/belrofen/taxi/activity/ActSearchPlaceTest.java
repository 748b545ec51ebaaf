/*
 * Opens the place search the way the home screen does, with a search type, a serialized current
 * point and an empty address as extras. The passenger is logged in and the current location is
 * already set. Typed searches run against two seeded places and wait for the loading icon to
 * disappear, and the result lists are laid out by hand so their rows can be clicked. The tests
 * cover the no-results dialog, picking a row, starring a favourite, naming a map point through the
 * shadowed geocoder, and snapping an origin inside a zone to a pickup point. Each returned point
 * is read back from the result intent.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.dao.AppDao;
import app.taxi.SearchType;
import app.util.LocationUtils;
import backend.Backend;
import pe.com.renlerel.SDMapView;
import pe.com.renlerel.bean.BeanPunto;
import pe.com.selnelia.bean.BeanMapper;
import testsupport.BlockingDialogs;
import testsupport.Home322;
import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The place search, opened as the home screen opens it (search type, current point and text as
 * extras), for a logged-in passenger whose position the home screen already took.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = testsupport.Home322.StreetGeocoder.class)
public class ActSearchPlaceTest {
    /**
     * The current position, set as the device location in setUp and used as the camera target in
     * the zone test; the seeded places and map points are offsets from it.
     */
    private static final double LAT = -12.0464;
    private static final double LNG = -77.0428;

    private ActSearchPlace screen;

    @Before
    public void passengerOnTheHomeScreen() throws Exception {
        TestBackend.start();
        // Kennedy lies 0.07° south and 0.01° west of the current point, Reserva only 0.02° south;
        // the pick test expects Reserva in row 0.
        Backend.get().addPlace("Parque Kennedy", "Miraflores", LAT - 0.07, LNG - 0.01, false);
        Backend.get().addPlace("Parque de la Reserva", "Cercado de Lima", LAT - 0.02, LNG, false);
        testsupport.Home322.loggedIn("lugares@correo.pe");
        Location aqui = new Location("passive");
        aqui.setLatitude(LAT);
        aqui.setLongitude(LNG);
        // Sets the current location as the home screen would already have it before opening the
        // search.
        LocationUtils.setCurrentLocation(aqui);
    }

    /**
     * Each call builds a new activity and replaces screen, so a test can open the search twice, as
     * the first test does after the first screen finishes.
     */
    private void open(SearchType tipo, BeanPunto punto) {
        Intent intent = new Intent().putExtra("valueAddress", "").putExtra("EXTRA_KEY_SEARCH_TYPE", tipo)
                .putExtra("EXTRA_KEY_SEARCH_PUNTO", BeanMapper.toJson(punto));
        screen = Robolectric.buildActivity(ActSearchPlace.class, intent).setup().get();
        // Lets the screen's start-up work run before the test touches it.
        BlockingDialogs.idle();
    }

    private RecyclerView laidOut(int id) {
        RecyclerView list = screen.findViewById(id);
        // A RecyclerView binds no rows until it is measured and laid out; an exact 1080 width and
        // up to 4000 height leave room for the clicked rows, so findViewHolderForAdapterPosition
        // does not return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private void search(String text) {
        EditText campo = screen.findViewById(R.id.asp_edtDireccion);
        campo.setText(text);
        // The search starts through the keyboard's search action on the field, not through a
        // button.
        campo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits, for up to 10 seconds, until the loading icon is hidden again, so that either the
        // results or the no-results dialog are in place.
        BlockingDialogs.idleUntil(() -> screen.findViewById(R.id.place_imb_loading).getVisibility() != View.VISIBLE, 10000);
    }

    private BeanPunto returned() {
        // Fails early if the screen did not end with a success result, before the extra is parsed.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return BeanMapper.fromJson(shadowOf(screen).getResultIntent().getStringExtra("ExtraKeyResponseFavorite"), BeanPunto.class);
    }

    private GoogleMap map() {
        // A one-element array carries the map out of the callback, because a lambda cannot assign
        // a local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SDMapView) screen.findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        BlockingDialogs.idle();
        return map[0];
    }

    @Test
    public void typedSearchReturnsThePickedPlace() {
        open(SearchType.UBICAR_DESTINO, new BeanPunto());
        search("zzz");
        AlertDialog vacio = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(vacio.isShowing());
        vacio.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        BlockingDialogs.idle();
        // Closing the no-results dialog with its negative button ends the search with a cancelled
        // result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        open(SearchType.UBICAR_DESTINO, new BeanPunto());
        search("parque");
        RecyclerView lugares = laidOut(R.id.place_listPlaces);
        assertEquals(2, lugares.getAdapter().getItemCount());
        lugares.findViewHolderForAdapterPosition(0).itemView.performClick();
        // After the pick the save button becomes visible; another 300 ms on the main looper lets
        // time-based UI work finish before the click.
        BlockingDialogs.idleUntil(() -> screen.findViewById(R.id.asp_fabGuardarServicio).getVisibility() == View.VISIBLE, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        screen.findViewById(R.id.asp_fabGuardarServicio).performClick();
        BeanPunto punto = returned();
        assertEquals("Parque de la Reserva", punto.getDireccion());
        // The returned latitude is Reserva's: LAT - 0.02 = -12.0664, within 1e-6.
        assertEquals(LAT - 0.02, punto.getLatitud(), 1e-6);
    }

    @Test
    public void searchAfterTheNoResultsDialogIsCancelledStillRuns() {
        open(SearchType.UBICAR_DESTINO, new BeanPunto());
        search("zzz");
        AlertDialog vacio = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(vacio.isShowing());
        // The passenger dismisses the dialog with back instead of its button: the screen stays.
        vacio.cancel();
        BlockingDialogs.idle();

        // A new search after the dialog was cancelled must still run and list both places.
        search("parque");
        RecyclerView lugares = laidOut(R.id.place_listPlaces);
        assertTrue(Screens.shows(lugares, "Parque Kennedy"));
        assertTrue(Screens.shows(lugares, "Parque de la Reserva"));
    }

    @Test
    public void starredPlaceBecomesAFavourite() {
        open(SearchType.UBICAR_DESTINO, new BeanPunto());
        search("kennedy");
        laidOut(R.id.place_listPlaces).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.afmrs_lay_fav).performClick();
        // The favourite may be kept in either device list, so the wait and the check accept both;
        // the backend must also have received it through savefavorito.
        BlockingDialogs.idleUntil(() -> new AppDao(screen).getFavoritesCustom().size() + new AppDao(screen).getFavoritesMix().size() > 0, 10000);
        assertTrue(Backend.get().received("savefavorito").contains("Parque Kennedy"));
        assertTrue(BeanMapper.toJson(new AppDao(screen).getFavoritesMix()).contains("Parque Kennedy")
                || BeanMapper.toJson(new AppDao(screen).getFavoritesCustom()).contains("Parque Kennedy"));
    }

    @Test
    public void pointPickedOnTheMapIsNamedByTheGeocoder() {
        // The shadowed geocoder answers with this street and district for the points that follow.
        testsupport.Home322.streetIs("Av. Brasil 1200", "Jesús María");
        open(SearchType.UBICAR_DESTINO, new BeanPunto());
        screen.findViewById(R.id.asp_viewShowMap).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // Moving the camera is what picks the point; the marker text is then awaited.
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT - 0.01, LNG - 0.02), 17f));
        BlockingDialogs.idleUntil(() -> ((TextView) screen.findViewById(R.id.asp_edtDireccionMarker)).getText().toString().equals("Av. Brasil 1200"), 10000);

        // Where the geocoder knows no street, the point keeps the last one found.
        testsupport.Home322.streetIs("", "");
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT - 0.2, LNG - 0.2), 17f));
        BlockingDialogs.idleUntil(() -> ((TextView) screen.findViewById(R.id.asp_edtDireccionMarker)).getText().toString().equals("Dirección no encontrada"), 10000);

        screen.findViewById(R.id.asp_fabGuardarServicio).performClick();
        BeanPunto punto = returned();
        // Address and latitude both come from the first move, LAT - 0.01 = -12.0564, not from the
        // point where the geocoder found nothing.
        assertEquals("Av. Brasil 1200", punto.getDireccion());
        assertEquals(LAT - 0.01, punto.getLatitud(), 1e-6);
    }

    @Test
    public void originInsideAZoneSnapsToItsPickupPoint() throws Exception {
        // The company's zone, which the master data of the passenger's login brings.
        Backend.get().addZone(1, "Aeropuerto", "Callao", new double[]{-12.00, -77.00}, new double[]{-12.00, -77.10},
                new double[]{-12.10, -77.10}, new double[]{-12.10, -77.00});
        // The zone spans latitudes -12.00 to -12.10 and longitudes -77.00 to -77.10, so the camera
        // point (-12.0464, -77.0428) lies inside it. Puerta 1 is about 0.004° and 0.007° away from
        // that point, Puerta 2 about 0.044° and 0.047°.
        Backend.get().addZonePickupPoint(1, "Puerta 1", -12.05, -77.05);
        Backend.get().addZonePickupPoint(1, "Puerta 2", -12.09, -77.09);
        // Logging in again after the zone is added brings the zone in with the master data, so
        // this call must come after the addZone calls.
        testsupport.Home322.loggedIn("zona@correo.pe");
        BeanPunto aqui = new BeanPunto();
        aqui.setDireccion("Jr. de la Unión 300");
        aqui.setLatitud(LAT);
        aqui.setLongitud(LNG);
        // An origin search with a named current point, unlike the empty point used by the other
        // tests.
        open(SearchType.UBICAR_ORIGEN, aqui);
        screen.findViewById(R.id.asp_viewShowMap).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 17f));
        BlockingDialogs.idleUntil(() -> ((TextView) screen.findViewById(R.id.asbc_txvZona)).getText().length() > 0, 10000);

        assertEquals("Aeropuerto", ((TextView) screen.findViewById(R.id.asbc_txvZona)).getText().toString());
        // The zone panel slides in over the map with the zone's name and its pickup points.
        View panel = screen.findViewById(R.id.asc_viewPuntosInteres);
        BlockingDialogs.idleUntil(() -> panel.isShown() && panel.getAlpha() == 1f, 10000);
        assertTrue(screen.findViewById(R.id.asbc_txvZona).isShown());
        assertTrue(Screens.shows(panel, "Puerta 2"));
        // The marker text becomes the pickup point rather than a geocoded street, and the zone
        // panel's continue button returns that point with its own coordinates.
        assertEquals("Puerta 1", ((TextView) screen.findViewById(R.id.asp_edtDireccionMarker)).getText().toString());
        screen.findViewById(R.id.asbc_btnContinuarInteres).performClick();
        BeanPunto punto = returned();
        assertEquals("Puerta 1", punto.getDireccion());
        assertEquals(-12.05, punto.getLatitud(), 1e-6);
    }
}
