/*
 * Reads the device's cached last location from the GPS and network providers and copies each into
 * a LocationFix. The permissions the app holds decide which providers are read.
 * getLastKnownLocations collects the fixes in a map keyed by provider name. The other methods only
 * test permissions.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;

public final class LocationHelper {

	private static LocationFix readLastLocation(Context context, String provider) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
		// When the provider has no cached location, the result is null rather than an empty
		// LocationFix.
		if (lastKnownLocation != null) {
			LocationFix fix = new LocationFix();
			fix.time = lastKnownLocation.getTime();
			fix.provider = lastKnownLocation.getProvider();
			fix.latitude = lastKnownLocation.getLatitude();
			fix.longitude = lastKnownLocation.getLongitude();
			fix.accuracy = lastKnownLocation.getAccuracy();
			return fix;
		}
		return null;
	}

	public static HashMap<String, LocationFix> getLastKnownLocations(Context context) {
		HashMap<String, LocationFix> locations = new HashMap<String, LocationFix>();
		// GPS needs the fine permission and network the coarse one. A key is present whenever its
		// permission is granted, even if its value is null. The map is empty when neither
		// permission is granted.
		if (hasFinePermission(context)) {
			locations.put("gps", readLastLocation(context, "gps"));
		}
		if (hasCoarsePermission(context)) {
			locations.put("network", readLastLocation(context, "network"));
		}
		return locations;
	}

	public static boolean hasLocationPermission(Context context) {
		return (hasFinePermission(context) || hasCoarsePermission(context));
	}

	public static boolean hasFinePermission(Context context) {
		return (context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED);
	}

	public static boolean hasCoarsePermission(Context context) {
		return (context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED);
	}
}
