// Stand-in for Google Maps' BitmapDescriptor: names the drawable a marker is drawn with.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    /**
     * Public only in this stub: Google Maps' BitmapDescriptor exposes no resource id.
     */
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
