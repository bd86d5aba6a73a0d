// Stand-in for Google Play services' Marker: a small working replacement written for this project from its callers.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker on a GoogleMap: its position, icon, title and the caller's tag. remove() takes it off the map.
 */
public class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String title;
    private final List<Marker> map;
    private Object tag;

    /**
     * Made by GoogleMap.addMarker; map is the map's marker list, which remove() takes it out of.
     */
    public Marker(MarkerOptions options, List<Marker> map) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.map = map;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void remove() {
        map.remove(this);
    }
}
