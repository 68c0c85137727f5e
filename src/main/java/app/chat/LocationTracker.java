/*
 * Gathers the device position from three sources and reports new ones to the server. These are the
 * fused provider's last known location when Google Play Services is available, the network
 * provider's last known location, and live network provider updates. Each source goes through
 * updateLocation. It keeps a position only when its latitude or longitude differs from the last
 * one, and then reportLocation sends it as a LocalDeviceLocationRequest unless its provider is
 * named "server". The listening flag makes startListening run its setup at most once per instance.
 */
package app.chat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.TaskExecutors;

import app.protocol.request.LocalDeviceLocationRequest;

import java.util.Objects;

import timber.log.Timber;

public class LocationTracker {
    public Location lastLocation;
    /**
     * Set to true before any check, so if the permission check fails, later calls still return
     * early and never retry.
     */
    public boolean listening = false;
    public static LocationTracker sharedInstance;

    /**
     * The fused task can succeed with a null location when none is known; that result is ignored.
     */
    public void onFusedLocationAvailable(Location result) {
        if (result != null) {
            Timber.v("Last known fused location found");
            this.updateLocation(result);
        }
    }

    public void startListening(Context context) {
        if (listening) return;
        listening = true;

        Timber.v("Listening to device location...");

        // Only a SUCCESS result uses the fused client; any other result goes straight to the
        // LocationManager path.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == ConnectionResult.SUCCESS) {
            // Use the fused provider's last known location when Google Play Services is available
            final FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
            try {
                // A SecurityException here is logged and execution still reaches the permission
                // check below.
                client.getLastLocation()
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD, this::onFusedLocationAvailable);
            } catch (SecurityException e) {
                Timber.w(e);
            }
        }

        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    updateLocation(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Timber.v("Location provider %s status changed: %d", provider, status);
            }

            @Override
            public void onProviderEnabled(String provider) {
                Timber.i("Location provider %s is enabled", provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                Timber.i("Location provider %s is disabled", provider);
            }
        };

        // Only coarse permission is checked; without it no network lookup or update listener is
        // set up, although a fused request may already be pending.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            Timber.w(new IllegalStateException("No location permission while we did expect it here"));
            return;
        }

        if (locationManager != null) {
            Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (networkLocation != null){
                Timber.v("Last known location found");
                this.updateLocation(networkLocation);
            }

            Timber.v("Available location providers: %s", locationManager.getAllProviders());
            if(locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                // Zero minimum time and distance ask for every update; updateLocation drops any
                // update whose coordinates are unchanged.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            } else {
                Timber.w(new Exception("Location Listener: Requested Network Provider doesn't exist."));
            }
        }
    }

    public void reportLocation() {
        // Locations from a provider named "server" are still kept in lastLocation but are never
        // sent.
        if (lastLocation != null && !"server".equals(lastLocation.getProvider())) {
            LocalDeviceLocationRequest request = new LocalDeviceLocationRequest();
            request.latitude = lastLocation.getLatitude();
            request.longitude = lastLocation.getLongitude();
            request.provider = lastLocation.getProvider();
            request.send();
        }
    }

    public final void updateLocation(Location location) {
        // Compares boxed doubles with Objects.equals; for example, after (48.1, 11.5) a fused fix
        // at (48.1, 11.5) is dropped, while (48.2, 11.5) is stored and reported.
        if (lastLocation == null ||
            !Objects.equals(location.getLatitude(), lastLocation.getLatitude()) ||
            !Objects.equals(location.getLongitude(), lastLocation.getLongitude())
        ) {
            lastLocation = location;
            Timber.i("Set new %s location: %s", lastLocation.getProvider(), lastLocation);
            reportLocation();
        }
    }
}
