/*
 * Copies one bundled asset into the app's files directory and reports the outcome as an int code.
 * The code is 0 on success and 3 when the asset yielded no bytes. It is 2 or 255 when the target
 * is missing after the write or any step throws. The asset is buffered fully in memory before the
 * target file is written. Both streams are closed on the success and failure paths, and any close
 * errors are ignored.
 */
package app.device.info;

import android.content.Context;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class AssetCopier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Asset name from awoa.a. It is used both to open the asset and as the target file name.
     */
    private static final String assetName = (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");

    public static int copyAsset(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (Integer) proxyResult.result;
        }
        Context context2 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        // 2 once an existing copy was found and deleted, 255 otherwise
        int failureCode = 255;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // The target path is the files directory, then a separator string from awoa.a, then
            // the asset name.
            String absolutePath = context2.getFilesDir().getAbsolutePath();
            String sb = absolutePath + ((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")) + assetName;
            File file = new File(sb);
            // A previous copy is removed first so the new bytes replace it. Finding one switches
            // the failure code to 2.
            if (file.exists()) {
                failureCode = 2;
                file.delete();
            }
            inputStream = ZeusTransformUtils.getResources(context2, "jaldalix.plugin.common").getAssets().open(assetName);
            byteArrayOutputStream = new ByteArrayOutputStream();
            // The asset is appended in 4096-byte chunks until read returns -1. For example, a
            // 10000-byte asset arrives as 4096, 4096 and 1808 bytes.
            byte[] bArr = new byte[4096];
            while (true) {
                int read = inputStream.read(bArr, 0, 4096);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            // try-with-resources closes the output stream even if write throws; the exception then
            // reaches the outer catch.
            try (FileOutputStream fileOutputStream = new FileOutputStream(sb)) {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
            }
            int result = 0;
            // An empty asset still leaves an empty file on disk. This check runs before the
            // existence check, so it is reported as 3.
            if (byteArrayOutputStream.size() <= 0) {
                result = 3;
            } else if (!new File(sb).exists()) {
                result = failureCode;
            }
            try {
                inputStream.close();
            } catch (Throwable unused) {
            }
            try {
                byteArrayOutputStream.close();
            } catch (Throwable unused2) {
            }
            return result;
        } catch (Throwable th) {
            try {
                ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable unused3) {
                    }
                }
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Throwable unused4) {
                    }
                }
            }
            return failureCode;
        }
    }
}
