/*
 * Reads typed values from the manifest's application meta-data, using an empty bundle when the
 * package info cannot be found or has no meta-data, so lookups give null or 0 instead of failing.
 */
package com.wellador;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest.
 */
public class MetaDataUtil {

    /**
     * Each call asks the package manager again; nothing is cached here.
     */
    private static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // With Bundle.EMPTY a missing key reads as null from getString and 0 from getInt.
            return metaData == null ? Bundle.EMPTY : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }

    public static String getAppMetaDataString(Context context, String key) {
        return getMetaData(context).getString(key);
    }

    public static int getAppMetaDataInt(Context context, String key) {
        return getMetaData(context).getInt(key);
    }
}
