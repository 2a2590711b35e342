/*
 * Checks ManufacturerChecker.dispatch, which chooses a reader by Build.MANUFACTURER and hands the
 * reader's answer to a callback. One case drives the matching branch against a Binder registered
 * for bindService and waits for the answer from the worker thread; the other uses a maker no
 * reader handles and expects null at once.
 */
package ms.bd.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ManufacturerCheckerTest {

    /** The engine stand-in answers "" for every hidden maker name, so a maker named "" matches the first
     *  branch: dispatch starts the worker thread, whose first reader binds the identity service. */
    @Test
    public void dispatch_runsWorkerWhoseReaderAnswersTheCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The binder answers every transaction with "identity-" plus the transaction code, so the
        // result shows which code the reader used.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Checks that the reader wrote the interface token the binder expects.
                data.enforceInterface("");
                reply.writeNoException();
                reply.writeString("identity-" + code);
                return true;
            }
        });
        // onServiceConnected then runs inside bindService, with no looper pass needed.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        ShadowBuild.setManufacturer("");
        LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
        Thread caller = Thread.currentThread();

        new ManufacturerChecker(value -> {
            // Only answers from another thread are kept, so a result proves the worker thread
            // delivered it.
            if (Thread.currentThread() != caller) {
                results.add(value);
            }
        }).dispatch(app);

        // Waits up to 10 s for the worker; the reader used transaction code 3.
        assertEquals("identity-3", results.poll(10, TimeUnit.SECONDS));
    }

    /** A maker none of the readers is for: no reader runs and the callback gets null at once. */
    @Test
    public void dispatch_unknownMaker_answersNull() {
        ShadowBuild.setManufacturer("robolectric");
        // A value other than null, so a null afterwards proves the callback ran.
        String[] got = {"unset"};

        new ManufacturerChecker(value -> got[0] = value).dispatch(RuntimeEnvironment.getApplication());

        // dispatch answered on the calling thread before returning, so no wait is needed.
        assertNull(got[0]);
    }
}
