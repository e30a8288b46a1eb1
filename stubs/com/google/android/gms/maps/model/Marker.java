// Stand-in for Google Maps' Marker: a point on the map with its title, icon, rotation and tag.
package com.google.android.gms.maps.model;

public final class Marker {
    private final java.util.List<Marker> owner;
    private LatLng position;
    private String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float rotation;
    private boolean flat;
    private boolean visible = true;
    private boolean infoWindowShown;
    private Object tag;

    /** Made by the map's addMarker; owner is the map's list of drawn markers. */
    public Marker(MarkerOptions options, java.util.List<Marker> owner) {
        // The draggable option is ignored here, while Google Maps applies it to the marker.
        this.owner = owner;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        rotation = options.rotation;
    }

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null");
        this.position = position;
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getSnippet() { return snippet; }

    public BitmapDescriptor getIcon() { return icon; }

    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public float getAnchorU() { return anchorU; }

    public float getAnchorV() { return anchorV; }

    public float getRotation() { return rotation; }

    public void setRotation(float rotation) { this.rotation = rotation; }

    public boolean isFlat() { return flat; }

    public void setFlat(boolean flat) { this.flat = flat; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public Object getTag() { return tag; }

    public void setTag(Object tag) { this.tag = tag; }

    /**
     * Only sets a flag that nothing clears, so other markers keep theirs, unlike Google Maps,
     * which shows one info window at a time.
     */
    public void showInfoWindow() { infoWindowShown = true; }

    public boolean isInfoWindowShown() { return infoWindowShown; }

    public void remove() { owner.remove(this); }
}
