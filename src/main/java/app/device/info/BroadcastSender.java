package app.device.info;

import android.content.Context;
import android.content.Intent;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class BroadcastSender extends Dispatcher.Handler {
  BroadcastSender() {}

  @Override
  public final Object invokeDefault(int tag, long param, String text, Object value) {
    Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder
      .getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
    // value holds key/value pairs for the intent extras
    String[] intArgs = (String[]) value;
    if (null != context && null != text && null != intArgs && 0 == intArgs.length % 2) {
      Intent intent = new Intent(text);
      intent.setPackage(context.getPackageName());
      for (int i = 0; i < intArgs.length; i += 2) {
        intent.putExtra(intArgs[i], intArgs[i + 1]);
      }
      context.sendBroadcast(intent);
    }
    return null;
  }
}
