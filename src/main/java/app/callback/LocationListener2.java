/*
 * Reports a latitude and longitude pair, or that locating failed.
 */
package app.callback;

public interface LocationListener2 {
    void onLocationChanged(double latitude, double longitude);
    void onLocationError();
}
