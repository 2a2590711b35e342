/*
 * Routes calls by integer function ID to Handler objects kept in one static SparseArray. register
 * binds each ID once and throws if the ID is already taken. dispatch looks up functionId, throws
 * if nothing is bound to it, and otherwise calls the handler's invoke, wrapping anything it throws
 * in a RuntimeException. The base Handler.invoke forwards to invokeDefault, which subclasses
 * override. Handlers must be registered before their IDs are dispatched, and the shared array is
 * used without any locking.
 */
package app.device.info;

import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class Dispatcher {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final int DEFAULT_ID = 0;
  /**
   * SparseArray maps int keys to handlers without boxing them.
   */
  private static final SparseArray<Dispatcher.Handler> handlers = new SparseArray<>();

  public static void register(int functionId, Dispatcher.Handler handler) {
    if (PatchProxy.proxy(
            new Object[] {new Integer(functionId), handler},
            null,
            changeQuickRedirect,
            true,
            "")
        != null) {
      return;
    }
    Dispatcher.Handler existing = (Dispatcher.Handler) ZeusTransformUtils.preCheckCast(handlers.get(functionId), Dispatcher.Handler.class, "jaldalix.plugin.common");
    // A second registration for the same ID fails and the first handler stays bound; the message
    // formats the awoa.a string with the existing handler's toString().
    if (existing != null) {
      String errorMessage = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
      String finalMessage = String.format(errorMessage, existing.toString());
      throw new RuntimeException(finalMessage);
    }
    // Storing a null handler leaves the ID looking unbound to both register and dispatch.
    handlers.put(functionId, handler);
  }

  public static Object dispatch(
      int functionId, int subId, long timestamp, String payload, Object callback) {

    PatchProxyResult result =
        PatchProxy.proxy(
            new Object[] {
              new Integer(functionId),
              new Integer(subId),
              new Long(timestamp),
              payload,
              callback
            },
            null,
            changeQuickRedirect,
            true,
            "");
    if (result != null) {
      return result.result;
    }
    Dispatcher.Handler handler = (Dispatcher.Handler) ZeusTransformUtils.preCheckCast(handlers.get(functionId), Dispatcher.Handler.class, "jaldalix.plugin.common");
    if (handler == null) {
      String errorMessage = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
      // The missing ID is the one value formatted into the message.
      String finalMessage = String.format(errorMessage, Integer.valueOf(functionId));
      throw new RuntimeException(finalMessage);
    }
    try {
      // The handler receives both IDs; only its own code decides which of them it uses.
      return handler.invoke(functionId, subId, timestamp, payload, callback);
    } catch (Throwable cause) {
      // Every throwable is wrapped, RuntimeExceptions included, so callers find the handler's own
      // error through getCause().
      throw new RuntimeException(cause);
    }
  }

  public abstract static class Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object invoke(
            int functionId, int subId, long timestamp, String payload, Object callback) {

        PatchProxyResult result =
                PatchProxy.proxy(
                        new Object[] {
                                new Integer(functionId),
                                new Integer(subId),
                                new Long(timestamp),
                                payload,
                                callback
                        },
                        this,
                        changeQuickRedirect,
                        false,
                        "");
        if (result != null) {
            return result.result;
        }
        // functionId is dropped here: subId becomes invokeDefault's first parameter, which
        // subclasses name functionId.
        return this.invokeDefault(subId, timestamp, payload, callback);
    }

    public Object invokeDefault(int subId, long timestamp, String payload, Object callback) {

      // A subclass that does not override this makes every dispatch to it return null.
      return null;
    }
  }
}
