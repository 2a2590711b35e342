package app.device.info;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.bytedance.mobsec.matrix.awoa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProviderReaderTest.ShadowEngine.class, instrumentedPackages = "com.bytedance.mobsec.matrix")
public class ProviderReaderTest {
    static final String URI = "content://vendor/id";

    /** The engine stand-in answers "" to every hidden string, which is no content URI; here it answers
     *  one content URI instead, so the reader's URI and its column name are both that string (no '.' in
     *  it: Cursor.getColumnIndex drops what comes before a '.'). */
    @Implements(awoa.class)
    public static class ShadowEngine {
        @Implementation
        public static Object a(int id, int i, long handle, String s, Object o) {
            return URI;
        }
    }

    public static class VendorProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"other", uri.toString()});
            cursor.addRow(new Object[]{"x", "vendor-id"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void readFromProvider_readsColumnFromRegisteredProvider() {
        Robolectric.setupContentProvider(VendorProvider.class, "vendor");

        assertEquals("vendor-id", new ProviderReader(RuntimeEnvironment.getApplication()).readFromProvider());
    }
}
