/*
 * Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate: the camera position to move
 * to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move, applied by {@link GoogleMap#moveCamera(CameraUpdate)}.
 */
public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
