package app.device.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.mobsec.matrix.awoa;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class PrefsWriter extends Dispatcher.Handler {
  PrefsWriter() {}

  @Override
  public final Object invokeDefault(int tag, long param, String text, Object value) {
    Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder
      .getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
    String value1 = (String) ZeusTransformUtils.preCheckCast(value, String.class, "jaldalix.plugin.common");
    // text holds the preferences file name and the key, joined by a separator
    String[] parts = text.split((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217,
        0, 0L, "",
      new byte[] { 75, 125 }),
      String.class, "jaldalix.plugin.common"));
    String prefsName = parts[0];
    String key = parts[1];
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key, value1);
    editor.commit();
    return null;
  }
}
