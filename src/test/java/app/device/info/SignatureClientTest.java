/*
 * Checks that SignatureClient.requestInfo binds to a service, sends the app's package name in the
 * first transaction and passes the returned string to its callback. It also checks that
 * requestInfo refuses to run on the main thread. Setup gives Robolectric a Binder to hand out for
 * bindService on the given component, and makes onServiceConnected fire inside bindService itself.
 * With that setup the whole exchange finishes on the worker thread.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureClientTest {
    private Application app;

    @Before
    public void serveVendorService() {
        app = RuntimeEnvironment.getApplication();
        // Answers the first call with an id made from the package name the client sends.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Answering false leaves every other transaction code unhandled, so only the first
                // call is served.
                if (code != IBinder.FIRST_CALL_TRANSACTION) {
                    return false;
                }
                // enforceInterface only passes when the client wrote the matching interface token
                // ahead of its arguments.
                data.enforceInterface("");
                String packageName = data.readString();
                // The status goes before the result, so the client's exception check passes before
                // it reads the string.
                reply.writeNoException();
                reply.writeString("id-for-" + packageName);
                return true;
            }
        });
        // Robolectric's paused clock lets SystemClock.sleep return at once, so connect during bindService.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
    }

    @Test
    public void requestInfo_offMainThread_handsServiceAnswerToCallback() throws Exception {
        LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();

        // The request runs on its own thread because on the main thread it throws, as the second
        // test shows.
        Thread worker = new Thread(() -> new SignatureClient(app).requestInfo(results::add));
        worker.start();
        // The timeout keeps a hung request from stalling the suite; the poll below then fails
        // instead.
        worker.join(10_000);

        // poll gives null after one second without a callback, which fails the comparison.
        assertEquals("id-for-" + app.getPackageName(), results.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void requestInfo_onMainThread_throws() {
        // Robolectric runs the test body on the main thread, so the call throws before binding.
        assertThrows(IllegalStateException.class, () -> new SignatureClient(app).requestInfo(value -> { }));
    }
}
