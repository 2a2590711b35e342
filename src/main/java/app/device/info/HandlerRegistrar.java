/*
 * Registers device-info, HTTP and event handlers with Dispatcher under fixed numeric message IDs,
 * and copies bundled asset trees to disk. registerHandlers creates one instance per provider. It
 * picks the HTTP and event implementations according to which optional libraries ClassChecker
 * reports, and also installs the chosen reporter as the EventReporter singleton. copyAssetsDir
 * walks the asset tree recursively, creating each directory and streaming each leaf file to the
 * matching destination path.
 */
package app.device.info;

import android.content.Context;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class HandlerRegistrar {
    /**
     * Each call constructs fresh handler objects and registers them again through
     * Dispatcher.register(id, handler).
     */
    public static void registerHandlers() {
        Dispatcher.register(65537, new VersionNameProvider());
        Dispatcher.register(65538, new PackageNameProvider2());
        Dispatcher.register(65539, new FilesDirProvider());
        Dispatcher.register(65540, new AssetDirCopyHandler());
        Dispatcher.register(65541, new AssetFileCollector());
        Dispatcher.register(65542, new ApkChannelReader());
        Dispatcher.register(65543, new ReflectiveProbe());

        HttpRequestHandler httpHandler;
        if (ClassChecker.isTTNetAvailable()) {
            httpHandler = new TTNetHttpRequester();
        } else {
            httpHandler = new HttpRequester();
        }
        // One HTTP handler object is shared by all three request IDs, so its choice between TTNet
        // and the plain requester applies to each of them.
        Dispatcher.register(196609, httpHandler);
        Dispatcher.register(196610, httpHandler);
        Dispatcher.register(196611, httpHandler);

        EventReporter eventReporter;
        if (ClassChecker.isSdkMonitorAvailable()) {
            eventReporter = new SdkMonitorAdapter();
        } else {
            eventReporter = new NoOpEventReporter();
        }
        // The reporter is installed as the EventReporter singleton before registration, so the
        // same object serves direct use and the two dispatched IDs.
        EventReporter.setInstance(eventReporter);
        Dispatcher.register(131073, eventReporter);
        Dispatcher.register(131074, eventReporter);
    }

    static boolean copyAssetsDir(Context context, String path, String distPath) {
        boolean copied = false;
        // The context is wrapped once here, and the wrapped context is what each recursive call
        // receives.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        try {
            String[] fileNames = context.getAssets().list(path);
            // AssetManager.list returns an empty array for a leaf file, so zero children means the
            // path is copied as a file. A missing path also lands here, fails in open, and the
            // catch turns that into false.
            if (fileNames.length <= 0) {
                // an asset without children is a file: copy it
                try (InputStream in = context.getAssets().open(path); OutputStream out = new FileOutputStream(distPath)) {
                    byte[] buffer = new byte[4096];
                    // Copies in 4096-byte chunks until read returns -1 at end of stream; a read
                    // returning 0 would also end the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return true;
            }
            File file = new File(distPath);
            // mkdirs creates the destination directory and any missing parents before the children
            // are written into it.
            file.mkdirs();
            for (String fileName : fileNames) {
                // Child paths join parent and name with the separator string returned by awoa.a.
                // The boolean from each recursive call is ignored, so a directory's result depends
                // only on its own listing and loop completing.
                copyAssetsDir(context, path + (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common") + fileName, distPath + (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common") + fileName);
            }
            copied = true;
        } catch (Exception e) {
            // Any exception, such as an IOException from list, open or write, ends this level of
            // the copy and leaves the result false.
            String message = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
        }
        return copied;
    }
}
