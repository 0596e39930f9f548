package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map clustering library: cluster() puts each item added since the last call on
 * the map as a marker through its renderer, without grouping items into clusters.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    private final GoogleMap map;
    private DefaultClusterRenderer<T> renderer;
    private final List<T> items = new ArrayList<>();

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void addItem(T item) {
        items.add(item);
    }

    /**
     * Draws each pending item as its own marker and then forgets it, unlike the library, which
     * groups nearby items and keeps them for later reclustering.
     */
    public void cluster() {
        for (T item : items) {
            renderer.render(item);
        }
        items.clear();
    }

    /**
     * Empty here, unlike the library, which reclusters when the camera moves.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }
}
