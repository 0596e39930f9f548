/*
 * Cluster renderer for MyItem points. The base class groups and places the markers; before each
 * single item's marker is added, this sets the marker's title to the item's name and its icon to
 * the app's launcher image. Cluster markers keep the default look.
 */
package com.synovel.familylocator.utils;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.synovel.familylocator.R;

/**
 * Draws each device as the app's marker, titled with the device's name.
 */
public class PersonRenderer extends DefaultClusterRenderer<MyItem> {

    public PersonRenderer(Context context, GoogleMap map, ClusterManager<MyItem> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(MyItem item, MarkerOptions markerOptions) {
        markerOptions.title(item.getName()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher_new));
    }
}
