package com.pelmenex.GpsLocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Listens to the GPS, network and passive providers. It keeps the latest fix as latitude and
 * longitude strings rounded to six decimals, with "" until a fix arrives.
 */
public class CurrentLocation implements LocationListener {

	/**
	 * 1000 * 60 * 2 = 120000 ms.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;
	private static final int ONE_MINUTES = 1000 * 60 * 1;
	boolean value;

	Location location; // location
	private String currentLattitude = "";
	private String currentLongitude = "";

	static String currentLattitudeNew = "";
	static String currentLongitudeNew = "";
	String TAG = "GetCurrentLocation";
	private float mySpeed = 0;
	private float myAccuracy = 0;
	LocationManager myLocationManager;
	Context context;
	static boolean checkUpdate = false;
	Location gpsLocation, networkLocation;
	Thread thr1;
	private Location wifiLocation;




	/**
	 * Location updates are requested during construction. Call removeUpdates to stop them.
	 */
	public CurrentLocation(LocationManager myLocationMgr,
			Context ctx) {

		this.myLocationManager = myLocationMgr;
		this.context = ctx;
		// checkUpdate is static, so every new instance resets it for all instances.
		checkUpdate = false;
		getLocation();
	}
	public void removeUpdates(){
		myLocationManager.removeUpdates(this);
		System.gc();
	}
	
	/**
	 * This method is to find the accurate location using GPS and Network
	 */
	private Location getBetterLocation(Location newLocation,
			Location currentBestLocation) {
		Location returnLocation=newLocation;
		if (currentBestLocation != null) {
			
			// A new location is always better than no location
			
			// Check whether the new location fix is newer or older
			long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
			// Times are in ms. For example, a delta of 150000 exceeds 120000, so the new fix wins
			// outright.
			boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
			boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
			boolean isNewer = timeDelta > 0;

			// If it's been more than two minutes since the current location,
			// use the new location
			// because the user has likely moved
			if (isSignificantlyNewer) {
				returnLocation=newLocation;
				// If the new location is more than two minutes older, it must
				// be worse
			} else if (isSignificantlyOlder) {
				returnLocation=currentBestLocation;
			}else{

			// Check whether the new location fix is more or less
			// accurate
			int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation
					.getAccuracy());
			boolean isLessAccurate = accuracyDelta > 0;
			boolean isMoreAccurate = accuracyDelta < 0;
			// A newer fix from the same provider still wins if it is up to 200 m less accurate.
			boolean isSignificantlyLessAccurate = accuracyDelta > 200;

			// Check if the old and new location are from the same provider
			boolean isFromSameProvider = isSameProvider(
					newLocation.getProvider(),
					currentBestLocation.getProvider());
			// Determine location quality using a combination of timeliness and
			// accuracy
			if (isMoreAccurate
					|| (isNewer && !isLessAccurate)
					|| (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)) {
				returnLocation=newLocation;
			}else{
				returnLocation=currentBestLocation;

			}
			}
		}

		return returnLocation;
	}

	/**
	 * this receiver get provider from location and matches with location
	 * provider
	 */
	private boolean isSameProvider(String provider1, String provider2) {
		// Two null providers count as the same.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	/**
	 * This method is to request location updates from different providers in
	 * one at a time
	 */
	private Location requestUpdatesFromProvider(final String provider,
			final String errorResId) {
		Location location = null;
		if (myLocationManager.isProviderEnabled(provider)) {
			// The minimum interval is 60000 ms and the minimum distance is 10 m between updates.
			myLocationManager.requestLocationUpdates(provider, 1000 * 60, 10, this);
			location = myLocationManager.getLastKnownLocation(provider);
		}
		return location;
	}

	private void getLocation() {

			// Clears earlier registrations so that each provider is registered once, with the
			// parameters below.
			myLocationManager.removeUpdates(this);
			gpsLocation = requestUpdatesFromProvider(
					LocationManager.GPS_PROVIDER, "GPS provider not supported");
			networkLocation = requestUpdatesFromProvider(
					LocationManager.NETWORK_PROVIDER,
					"Network provider not supported");
			wifiLocation=requestUpdatesFromProvider(
					LocationManager.PASSIVE_PROVIDER,
					"Wifi Network provider not supported");
			// GPS and network are compared only when all three last-known fixes exist, and the
			// passive fix never enters the comparison. Otherwise the first non-null fix is used,
			// in the order GPS, network, passive.
			if(gpsLocation!=null && networkLocation!=null && wifiLocation!=null)
			{
				Location location=getBetterLocation(gpsLocation, networkLocation);
				updateWithNewLocation(location);
			}
			else if(gpsLocation != null)
			{
				updateWithNewLocation(gpsLocation);
			}
			else if(networkLocation != null)
			{
				updateWithNewLocation(networkLocation);
			}
			else if(wifiLocation != null)
			{
				updateWithNewLocation(wifiLocation);
			}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Runs before the null checks below, because updateWithNewLocation ignores null itself.
		updateWithNewLocation(location);
		if (location != null && location.hasSpeed()) {
			mySpeed = location.getSpeed();
			
		}
		// Speed and accuracy start at 0 and keep their previous values when a fix lacks them.
		if (location != null && location.hasAccuracy()) {
			myAccuracy = location.getAccuracy();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {


	}

	@Override
	public void onProviderEnabled(String provider) {


	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {


	}

	/**
	 * Update location details with new location
	 */
	public void updateWithNewLocation(Location location) {
		if (location != null) {
			double mylat = location.getLatitude();
			double mylon = location.getLongitude();
			// For example, 12.3456789 becomes 12.345679.
			Double currlat = Round(mylat, 6);
			Double currlon = Round(mylon, 6);
			this.currentLattitude = String.valueOf(currlat);
			this.currentLongitude = String.valueOf(currlon);
			this.setCurrentLattitude(currentLattitude);
			this.setCurrentLongitude(currentLongitude);
		}
	}

	/**
	 * Scales by 10^Rpl, rounds half up, then scales back. With Rpl 6: 1.2345675 becomes 1234567.5,
	 * then 1234568, then 1.234568.
	 */
	private static Double Round(Double distance, int Rpl) {
		double p = (double) Math.pow(10, Rpl);
		Double tmp = Double.valueOf(distance);
		tmp = tmp * p;
		double tmp_two = Math.round(tmp);
		return tmp_two / p;
	}

	/**
	 * this method is for getting current lattitude
	 */
	public String getCurrentLattitude() {
		return currentLattitude;
	}

	/**
	 * this method is for setting current lattitude
	 */
	public void setCurrentLattitude(String currentLattitude) {
		this.currentLattitude = currentLattitude;
	}

	/**
	 * this method is for getting current longitude
	 */
	public String getCurrentLongitude() {
		return currentLongitude;
	}

	/**
	 * this method is for setting current longitude
	 */
	public void setCurrentLongitude(String currentLongitude) {
		this.currentLongitude = currentLongitude;
	}

	public String getSpeed() {
		return String.valueOf(this.mySpeed);

	}

	public String getAccuracy() {
		return String.valueOf(myAccuracy);
	}

	public double getAltitude(Double longitude, Double latitude) {
		double result = 0;
		return result;
	}

	

}
