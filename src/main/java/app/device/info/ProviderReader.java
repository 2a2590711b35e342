package app.device.info;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.mobsec.matrix.awoa;
import com.volcengine.zeus.transform.ZeusProviderTransform;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class ProviderReader {
  private final Context context;

  @SuppressWarnings("unchecked")
  public ProviderReader(Context context) {
    context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
    this.context = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.common");
  }

  public String readFromProvider() {
    String result = null;
    Uri uri = Uri.parse((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0,
      0L, "", new byte[] { }),
      String.class, "jaldalix.plugin.common"));
    Cursor cursor = ZeusProviderTransform.query(
        context.getContentResolver(), uri, null, null, null, null,
        "jaldalix.plugin.common");
    try {
      if (cursor != null && cursor.moveToNext()) {
        result = cursor.getString(cursor.getColumnIndex(
            (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0,
              0L, "", new byte[] { }),
              String.class, "jaldalix.plugin.common")));
      }
    } catch (Throwable e) {
      // a failed read leaves the result empty
      String errorMessage = (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0,
        0L, "", new byte[] { }),
        String.class, "jaldalix.plugin.common");
    } finally {
      try {
        cursor.close(); // cursor could be null
      } catch (Throwable igore) {
      }
    }
    return result;
  }
}
