/*
 * Immutable latitude/longitude pair whose constructor normalizes its inputs; equals and hashCode
 * compare the exact bit patterns of both doubles, so 0.0 and -0.0 differ while NaN equals NaN.
 */
package app.taxi;

public final class LatLng2 {

  public final double lat;

  public final double lng;

  public LatLng2(double lat, double lng) {
    // Longitude is wrapped into [-180, 180), latitude clamped to [-90, 90]
    if (-180.0 <= lng && lng < 180.0) {
      this.lng = lng;
    } else {
      // Example: 190 gives ((10 % 360) + 360) % 360 - 180 = -170, and -190 gives 170; adding 360
      // turns Java's negative remainder positive.
      this.lng = ((lng - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }
    this.lat = Math.max(-90.0, Math.min(90.0, lat));
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LatLng2)) {
      return false;
    }
    LatLng2 other = (LatLng2) o;
    return Double.doubleToLongBits(lat) == Double.doubleToLongBits(other.lat)
        && Double.doubleToLongBits(lng) == Double.doubleToLongBits(other.lng);
  }

  @Override
  public final int hashCode() {
    long latBits = Double.doubleToLongBits(lat);
    long lngBits = Double.doubleToLongBits(lng);
    return ((int) (latBits ^ (latBits >>> 32)) + 31) * 31
        + (int) ((lngBits >>> 32) ^ lngBits);
  }

  @Override
  public final String toString() {
    return new StringBuilder(60)
        .append("lat/lng: (")
        .append(lat)
        .append(",")
        .append(lng)
        .append(")")
        .toString();
  }
}
