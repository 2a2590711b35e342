/*
 * Checks that ProviderReader.readFromProvider queries the content resolver and returns one
 * column's string from the first row, or null when that column is absent. Row puts a one-row
 * MatrixCursor behind the BaseCursor type and forwards only the calls the reader needs. The test
 * registers a Row with Robolectric's shadow resolver under the URI the reader asks for, then
 * changes the column name to force the null case.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

@RunWith(RobolectricTestRunner.class)
public class ProviderReaderTest {

    /** Robolectric's resolver answers a URI that no provider serves with a BaseCursor: this one reads one row. */
    static final class Row extends BaseCursor {
        /**
         * The MatrixCursor does all the row and column bookkeeping; Row only forwards to it.
         */
        private final MatrixCursor row;

        Row(String column, String value) {
            row = new MatrixCursor(new String[]{column});
            row.addRow(new Object[]{value});
        }

        @Override
        public boolean moveToNext() {
            // The first call moves onto the single row and answers true; any later call answers
            // false.
            return row.moveToNext();
        }

        @Override
        public int getColumnIndex(String name) {
            // MatrixCursor answers -1 for a name it lacks, which is what the reader meets in the
            // second case.
            return row.getColumnIndex(name);
        }

        @Override
        public String getString(int index) {
            return row.getString(index);
        }

        @Override
        public void close() {
            row.close();
        }
    }

    /** The engine stand-in answers "" for the hidden URI and column, so the reader queries Uri.parse("") for column "". */
    @Test
    public void readFromProvider_readsTheHiddenColumnElseNull() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getContentResolver()).setCursor(Uri.parse(""), new Row("", "vendor-id"));
        assertEquals("vendor-id", new ProviderReader(app).readFromProvider());

        // Same value, but under the column "other": the row exists, yet the column the reader asks
        // for does not, so the answer is null.
        shadowOf(app.getContentResolver()).setCursor(Uri.parse(""), new Row("other", "vendor-id"));
        assertNull(new ProviderReader(app).readFromProvider());
    }
}
