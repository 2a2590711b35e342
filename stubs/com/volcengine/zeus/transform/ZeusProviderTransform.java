// Stand-in for the plug-in framework's content-provider transform (com.volcengine.zeus.transform): the plain query.
package com.volcengine.zeus.transform;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public class ZeusProviderTransform {

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder, String pluginPackage) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
