package com.pelmenex.allhooks;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.pelmenex.AppTestBase;
import com.pelmenex.welcome.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.Store;
import standin.Store.Rec;

/** Hooks in the stand-in's store and the device's position, as posted hooks and the GPS leave them. */
public final class MapFixture {

	/** The device has no geocoder backend: the platform Geocoder fails at once, as it does on such a device. */
	@Implements(Geocoder.class)
	public static class NoGeocoder {
		@Implementation
		protected List<Address> getFromLocationName(String name, int max) throws IOException {
			throw new IOException("Service not Available");
		}
	}

	/** A public hook at that place; more: field, value pairs. */
	public static Rec hook(Rec owner, String title, double lat, double lon, String... more) {
		Rec h = new Rec().with("guid", Store.newGuid()).with("entry-id", Store.newId()).with("title", title)
				.with("body", "About " + title).with("account-id", owner.s("account-id"))
				.with("latitude", String.valueOf(lat)).with("longitude", String.valueOf(lon))
				.with("create-time", String.valueOf(System.currentTimeMillis())).with("publish-state", "0")
				.with("security-type", "1");
		for (int i = 0; i + 1 < more.length; i += 2) {
			h.put(more[i], more[i + 1]);
		}
		synchronized (Store.class) {
			Store.hooks.add(h);
		}
		return h;
	}

	/** The device's GPS reports that position. */
	public static void at(double lat, double lon) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** HooksActivity as its callers open it: NEARME mode, then extra name, value pairs. */
	public static HooksActivity open(String mode, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HooksActivity.class).putExtra("NEARME", mode);
		for (int k = 0; k + 1 < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return AppTestBase.start(HooksActivity.class, i);
	}

	public static List<String> titles(HooksActivity a) {
		List<String> t = new ArrayList<String>();
		for (HookItem h : a.listitem) {
			t.add(h.getTitle());
		}
		return t;
	}

	public static GoogleMap map(HooksActivity a) {
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.hooks_map_mapview)).getMap();
	}

	public static Marker marker(GoogleMap map, String title) {
		for (Marker m : map.getMarkers()) {
			if (title.equals(m.getTitle())) {
				return m;
			}
		}
		return null;
	}
}
