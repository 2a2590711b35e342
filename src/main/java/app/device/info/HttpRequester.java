/*
 * Performs HTTP and HTTPS requests for three entry points, post, get and download, which all
 * funnel into doRequest with different arguments. post sends a request body, get sends none, and
 * download streams a 200 response into a file instead of memory. Each call returns a two-element
 * array holding the status code as a string and the body bytes, while an EventReporter.EventTimer
 * records the request's timing and outcome. The SSL socket factory is built on the first HTTPS
 * request and then reused by later HTTPS requests made through the same object.
 */
package app.device.info;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class HttpRequester extends HttpRequestHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built lazily from an SSLContext and then reused for every later HTTPS connection from this
     * object.
     */
    private SSLSocketFactory sslSocketFactory;

    @Override
    public final Object[] post(String url, byte[] content, String authToken, String userAgent) {
        // If a Robust patch is installed for this method, the patch's result is returned and the
        // body is skipped; the same check opens the other handlers below.
        PatchProxyResult robustPatchProxyResult = PatchProxy.proxy(new Object[]{url, content, authToken, userAgent}, this, changeQuickRedirect, false, "");
        if (robustPatchProxyResult != null) {
            return (Object[]) robustPatchProxyResult.result;
        }
        // isPost is true and filePath is null, so content is written as the body and a 200
        // response comes back in memory.
        return doRequest(url, content, authToken, userAgent, null, true);
    }

    @Override
    public final Object[] get(String url, String authToken, String userAgent) {
        PatchProxyResult robustPatchProxyResult = PatchProxy.proxy(new Object[]{url, authToken, userAgent}, this, changeQuickRedirect, false, "");
        if (robustPatchProxyResult != null) {
            return (Object[]) robustPatchProxyResult.result;
        }
        // No body and no file, so a 200 response body is returned as bytes.
        return doRequest(url, null, authToken, userAgent, null, false);
    }

    @Override
    public final Object[] download(String url, String filePath, String userAgent) {
        PatchProxyResult robustPatchProxyResult = PatchProxy.proxy(new Object[]{url, filePath, userAgent}, this, changeQuickRedirect, false, "");
        if (robustPatchProxyResult != null) {
            return (Object[]) robustPatchProxyResult.result;
        }
        // No auth header is sent, and filePath makes a 200 body go to that file, leaving index 1
        // of the result null.
        return doRequest(url, null, null, userAgent, filePath, false);
    }

    // Returns the status code as a string and the body bytes (null when written to a file or on failure).
    private Object[] doRequest(String url, byte[] content, String authToken, String userAgent, String filePath, boolean isPost) {
        String statusCode;
        // The boolean is boxed as a Byte of 1 or 0 for the patch argument array.
        PatchProxyResult robustPatchProxyResult = PatchProxy.proxy(new Object[] {url, content, authToken, userAgent, filePath, new Byte(isPost ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
        if (robustPatchProxyResult != null) {
            return (Object[]) robustPatchProxyResult.result;
        }

        EventReporter.EventTimer responseTime = new EventReporter.EventTimer();
        BufferedInputStream bufferedInputStream = null;
        DataOutputStream dataOutputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        byte[] responseData = null;
        // Stays -1 when an exception occurs before getResponseCode returns, for example on a
        // malformed URL or a refused connection, so the caller then sees "-1".
        int statusCodeInt = -1;

        try {
            connection = (HttpURLConnection) ZeusTransformUtils.preCheckCast(new URL(url).openConnection(), HttpURLConnection.class, "jaldalix.plugin.common");

            if (ZeusTransformUtils.instanceOf(connection, HttpsURLConnection.class)) {
                // The outer test skips the lock once the factory exists; the inner test stops two
                // threads that both saw null from each building one.
                if (sslSocketFactory == null) {
                    synchronized (HttpRequester.class) {
                        if (sslSocketFactory == null) {
                            SSLContext sslContext = SSLContext.getInstance((String) ZeusTransformUtils.preCheckCast(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}) : com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
                            // Null arguments make the SSLContext use the default key managers,
                            // trust managers and source of randomness.
                            sslContext.init(null, null, null);
                            sslSocketFactory = sslContext.getSocketFactory();
                        }
                    }
                }
                // Older platforms get a wrapping socket factory.
                ((HttpsURLConnection) ZeusTransformUtils.preCheckCast(connection, HttpsURLConnection.class, "jaldalix.plugin.common")).setSSLSocketFactory(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? sslSocketFactory : new TlsSocketFactory(sslSocketFactory));
            }

            // Connecting may take up to 10 seconds and each read waits up to 5 seconds; a timeout
            // throws and is handled by the catch block below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
            connection.setRequestProperty((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
            connection.setRequestProperty((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
            connection.setRequestProperty((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));

            // The header is added only for a non-blank token, and the token is inserted into a
            // format string first.
            if (authToken != null && authToken.trim().length() > 0) {
                connection.setRequestProperty((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), String.format((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), authToken));
            }
            // A null or blank user agent leaves the connection's default header in place.
            if (userAgent != null && userAgent.trim().length() > 0) {
                connection.setRequestProperty((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), userAgent);
            }

            // Timing starts after the headers are set and before any body is written, so it spans
            // sending, connecting and waiting for the status.
            responseTime.markStart(url);

            if (isPost) {
                connection.setRequestMethod((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "fada66", new byte[]{}), String.class, "jaldalix.plugin.common"));
                // setRequestMethod and setDoOutput must come before getOutputStream, because
                // opening the output stream starts the request and request settings can no longer
                // change.
                connection.setDoOutput(true);
                dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.write(content);
                dataOutputStream.flush();
            }

            // This sends the request if it was not already sent and blocks until the status line
            // arrives.
            statusCodeInt = connection.getResponseCode();
            responseTime.finishTimer(connection.getHeaderField((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")), statusCodeInt);

            // Only a 200 body is read; any other status, such as 404, returns "404" with null
            // data.
            if (statusCodeInt == HttpURLConnection.HTTP_OK) {
                bufferedInputStream = new BufferedInputStream(connection.getInputStream());
                if (filePath != null) {
                    outputStream = new FileOutputStream(filePath);
                } else {
                    outputStream = new ByteArrayOutputStream();
                }

                // Copies in 256-byte chunks until the stream ends; a 1000-byte body is written as
                // 256, 256, 256 and 232 bytes.
                byte[] buffer = new byte[256];
                int readLen = -1;
                while ((readLen = bufferedInputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, readLen);
                }
                outputStream.flush();

                // Only the in-memory stream yields bytes; on the download path the file holds the
                // body and responseData stays null.
                if (ZeusTransformUtils.instanceOf(outputStream, ByteArrayOutputStream.class)) {
                    responseData = ((ByteArrayOutputStream) ZeusTransformUtils.preCheckCast(outputStream, ByteArrayOutputStream.class, "jaldalix.plugin.common")).toByteArray();
                }

                outputStream.close();
            }
            statusCode = String.valueOf(statusCodeInt);
        } catch (Exception e) {
            String failureMessage = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
            responseTime.failTimer(connection != null ? connection.getHeaderField((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")) : null, statusCodeInt);
            // Any failure discards the data and reports the last status read, so an error while
            // reading a 200 body still returns "200" with null data.
            responseData = null;
            statusCode = String.valueOf(statusCodeInt);
        } finally {
            // These run on every path, including early failures where some of the streams are
            // still null.
            closeQuietly(bufferedInputStream);
            closeQuietly(dataOutputStream);
            IoCloser.closeQuietly(outputStream);

            // A failure in disconnect is caught here so it cannot replace the result returned
            // below.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
                }
            }
        }

        // Index 0 is the status string and index 1 is the body bytes or null.
        return new Object[]{statusCode, responseData};
    }
}
