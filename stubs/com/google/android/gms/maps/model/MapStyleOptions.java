/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.MapStyleOptions: holds the style
 * JSON text.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A map style given as JSON.
 */
public final class MapStyleOptions {

    private final String mJson;

    /**
     * Creates the style from its JSON text.
     */
    public MapStyleOptions(String json) {
        mJson = json;
    }

    /**
     * Reads the style JSON from a raw resource.
     *
     * @throws Resources.NotFoundException when the resource does not exist or cannot be read
     */
    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new MapStyleOptions(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new Resources.NotFoundException("Failed to read resource " + resourceId + ": " + e);
        }
    }

    /** Returns the style JSON text. */
    public String getJson() {
        return mJson;
    }
}
