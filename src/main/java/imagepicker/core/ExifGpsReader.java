/*
 * Reads the GPS latitude and longitude from EXIF tags as signed decimal degrees; both stay null
 * unless all four tags are present.
 */
package imagepicker.core;

import android.media.ExifInterface;

public class ExifGpsReader {
    Float latitude;
    Float longitude;

    public ExifGpsReader(ExifInterface exif) {
        String latitudeRaw = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
        String latitudeRefRaw = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
        String longitudeRaw = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
        String longitudeRefRaw = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

        if (latitudeRaw != null
                && latitudeRefRaw != null
                && longitudeRaw != null
                && longitudeRefRaw != null) {
            // Any reference other than exactly "N" (or "E" below) makes the value negative, so "S"
            // and "W" give negative coordinates.
            if (latitudeRefRaw.equals("N")) {
                this.latitude = parseDms(latitudeRaw);
            } else {
                this.latitude = 0 - parseDms(latitudeRaw);
            }

            if (longitudeRefRaw.equals("E")) {
                this.longitude = parseDms(longitudeRaw);
            } else {
                this.longitude = 0 - parseDms(longitudeRaw);
            }
        }
    }

    /**
     * Expects three comma-separated rationals, e.g. 40/1,26/1,4632/100 gives 40 + 26/60 +
     * 46.32/3600 ≈ 40.4462. Fewer parts, a missing slash or a non-number throws, and a zero
     * denominator yields infinity or NaN.
     */
    private Float parseDms(String dmsRaw) {
        String[] dms = dmsRaw.split(",", 3);

        String[] split = dms[0].split("/", 2);
        double deg = (Double.valueOf(split[0]) / Double.valueOf(split[1]));

        split = dms[1].split("/", 2);
        double min = (Double.valueOf(split[0]) / Double.valueOf(split[1]));

        split = dms[2].split("/", 2);
        double sec = (Double.valueOf(split[0]) / Double.valueOf(split[1]));

        return (float) (deg + (min / 60) + (sec / 3600));
    }

    public Float getLatitude() { return latitude; }

    public Float getLongitude() { return longitude; }
}
