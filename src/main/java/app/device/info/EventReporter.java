/*
 * Abstract Dispatcher handler that also holds one process-wide reporter in a static field behind
 * synchronized accessors. Its invoke handles ID 131073 by asking isEnabled about the tag and
 * returning an awoa.a string when it is enabled. It handles ID 131074 by parsing a String[]
 * payload into three JSON objects for reportJson, and returns null for any other ID. EventTimer
 * records an event name and start time with markStart, then sends the elapsed time to the current
 * instance's reportEvent or reportFailure. If no instance is set, timers report nothing.
 */
package app.device.info;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public abstract class EventReporter extends Dispatcher.Handler {
  public static ChangeQuickRedirect changeQuickRedirect;
  private static EventReporter instance;

  public abstract boolean isEnabled(String tag);

  public abstract void reportJson(
      String key, JSONObject header, JSONObject body, JSONObject extra);

  public abstract void reportEvent(
      long duration, long startTime, String name, String headerValue, int statusCode);

  public abstract void reportFailure(
      long duration, long startTime, String name, String headerValue, int statusCode);

  @Override
  public final Object invoke(int functionId, int subId, long timestamp, String tag, Object payload) {
    try {
      PatchProxyResult result =
          PatchProxy.proxy(
              new Object[] {
                new Integer(functionId),
                new Integer(subId),
                new Long(timestamp),
                tag,
                payload
              },
              this,
              changeQuickRedirect,
              false,
              "");
      if (result != null) {
        return result.result;
      }
      if (functionId == 131073) {
        // A null tag returns null without calling isEnabled.
        if (tag != null && this.isEnabled(tag)) {
          return (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
        }

        return null;
      }
      if (functionId == 131074) {
        // A payload that is not a String[] throws ClassCastException, which the catch below
        // rethrows unchanged.
        String[] arguments = (String[]) payload;
        // Elements 0, 1 and 2 are read as header, body and extra JSON; a non-empty array shorter
        // than three ends in ArrayIndexOutOfBoundsException, and an invalid JSON string in
        // JSONException, both rethrown.
        if (tag != null && arguments != null && arguments.length != 0) {
          this.reportJson(
              tag,
              new JSONObject(arguments[0]),
              new JSONObject(arguments[1]),
              new JSONObject(arguments[2]));
        }
      }

      return null;
    } catch (Throwable throwable) {
      // Unlike Dispatcher.dispatch, errors here leave unwrapped, with checked exceptions such as
      // JSONException thrown as they are.
      throw rethrow(throwable);
    }
  }

  public static synchronized EventReporter getInstance() {
    return EventReporter.instance;
  }

  public static synchronized void setInstance(EventReporter reporter) {
    EventReporter.instance = reporter;
  }

  // Rethrows any throwable, checked ones included, without wrapping it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    // T is erased, so the cast does nothing at run time and the original throwable is thrown as
    // is.
    throw (T) throwable;
  }

  public static final class EventTimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String eventName;
    private long startTime;

    /**
     * Must run before finishTimer or failTimer; otherwise the name is null and startTime is 0, so
     * the duration equals the current epoch milliseconds.
     */
    public final void markStart(String name) {
      if (PatchProxy.proxy(new Object[] {name}, this, changeQuickRedirect, false, "") != null) {
        return;
      }
      this.eventName = name;
      // Each call restarts the timer, so one EventTimer measures only its latest event.
      this.startTime = System.currentTimeMillis();
    }

    public final void finishTimer(String headerValue, int statusCode) {
      if (PatchProxy.proxy(new Object[] {headerValue, new Integer(statusCode)}, this, changeQuickRedirect, false, "")
          != null) {
        return;
      }
      EventReporter reporter = EventReporter.getInstance();
      if (reporter != null) {
        long time = System.currentTimeMillis();
        // Duration is end minus start: a start at 1000 ms and a finish at 1250 ms report 250 with
        // startTime 1000.
        reporter.reportEvent(time - this.startTime, this.startTime, this.eventName, headerValue, statusCode);
      }
    }

    public final void failTimer(String headerValue, int statusCode) {
        if (PatchProxy.proxy(new Object[] {headerValue, new Integer(statusCode)}, this, changeQuickRedirect, false, "")
                != null) {
            return;
        }
        EventReporter reporter = EventReporter.getInstance();
        // With no reporter installed the failure is dropped silently, just like a finish.
        if (reporter != null) {
            long time = System.currentTimeMillis();
            reporter.reportFailure(
                    time - this.startTime, this.startTime, this.eventName, headerValue, statusCode);
        }
    }
  }
}
