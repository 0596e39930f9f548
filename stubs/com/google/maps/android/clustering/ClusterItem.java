package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the map clustering library (it cannot run without the real map): an item placed
 * on the map.
 */
public interface ClusterItem {
    LatLng getPosition();
}
