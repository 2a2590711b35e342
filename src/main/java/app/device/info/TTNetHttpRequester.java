/*
 * Implements HttpRequestHandler's three transfers on a Retrofit-style client. post, get and
 * download all feed the static request method, differing only in body, token, file path and method
 * flag. request builds a header list carrying the auth token and an optional user agent, then runs
 * the call synchronously. It streams the response body into a file or a byte buffer and reports
 * timing and one response header through an EventReporter.EventTimer. Every path yields a
 * two-element array: the status as a string, then the body bytes or null. Streams and the call are
 * released in finally.
 */
package app.device.info;

import com.bytedance.frameworks.baselib.network.http.parser.StreamParser;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.common.plugin.HttpApi;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class TTNetHttpRequester extends HttpRequestHandler {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * isPost selects a POST carrying the body, otherwise a GET is made; a non-null filePath sends
   * the response body to that file instead of memory.
   */
  private static Object[] request(String url, byte[] body, String authToken, String userAgent, String filePath, boolean isPost) {
    // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{url, body, authToken, userAgent, filePath, new Byte(isPost ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "");
    if(result != null) {
      return (Object[]) result.result;
    }
    EventReporter.EventTimer timer = new EventReporter.EventTimer();
    Object[] ret = null;
    Call call = null;
    InputStream input = null;
    OutputStream output = null;
    SsResponse response = null;
    // Stays -1 when the call fails before a response arrives, so such a failure reports status
    // "-1".
    int statusCode = -1;
    try {
      List headerList = new ArrayList();
      // The token is appended to the value string fetched just before it; downloads pass a null
      // token, which string concatenation renders as the text null.
      headerList.add(new Header((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common"), (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common") + authToken));
      headerList.add(new Header((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common"), (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common")));
      headerList.add(new Header((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common"), (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common")));
      headerList.add(new Header((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common"), (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common")));
      // The user-agent header is added only for a non-blank value; null, empty and whitespace-only
      // strings are skipped.
      if(userAgent != null && userAgent.trim().length() > 0) {
        headerList.add(new Header((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common"), userAgent));
      }
      // A Retrofit instance is obtained for this URL and a new HttpApi proxy is created on each
      // request.
      HttpApi api = (HttpApi) ZeusTransformUtils.preCheckCast(RetrofitUtils.getSsRetrofit(url).create(HttpApi.class), HttpApi.class, "jaldalix.plugin.common");
      if(isPost) {
        // The body bytes go out wrapped in a TypedByteArray along with a MIME type string and an
        // empty string array.
        call = api.postRequest(url, headerList, new TypedByteArray((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common"), body, new String[0]));
      }
      else {
        call = api.getRequest(url, headerList);
      }
      // Timing starts only once the call object exists, just before execute, so building the
      // headers is not measured.
      timer.markStart(url);
      // Synchronous: the calling thread blocks until a response arrives or an exception is thrown.
      response = call.execute();
      statusCode = response.code();
      // The timer is finished when the headers arrive, before the body is read, so a later body
      // failure also reaches failTimer in the catch.
      timer.finishTimer(findHeader(response.headers()), statusCode);
      // A download writes straight to the file; other requests collect the bytes in memory so they
      // can be returned.
      if(filePath != null) {
        output = new FileOutputStream(filePath);
      }
      else {
        output = new ByteArrayOutputStream();
      }
      input = ((TypedInput) ZeusTransformUtils.preCheckCast(response.body(), TypedInput.class, "jaldalix.plugin.common")).in();
      // The body is copied in 1024-byte chunks.
      byte[] array = new byte[0x400];
      int read;
      // The loop ends on any read result of 0 or less.
      while((read = input.read(array, 0, array.length)) > 0) {
        output.write(array, 0, read);
      }
      output.flush();
      // Only the in-memory path returns bytes; a download returns null bytes because its data is
      // in the file.
      if(ZeusTransformUtils.instanceOf(output, ByteArrayOutputStream.class)) {
        ret = new Object[]{String.valueOf(statusCode), ((ByteArrayOutputStream) ZeusTransformUtils.preCheckCast(output, ByteArrayOutputStream.class, "jaldalix.plugin.common")).toByteArray()};
      }
      else {
        ret = new Object[]{String.valueOf(statusCode), null};
      }
    }
    catch(Throwable e) {
      String s = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common");
      // If the failure came before a response, no header is looked up and the timer gets null with
      // status -1.
      timer.failTimer(response != null ? findHeader(response.headers()) : null, statusCode);
      // Failures still return an array, e.g. {"200", null} when the body copy fails after a 200
      // response, or {"-1", null} when execute throws.
      ret = new Object[]{String.valueOf(statusCode), null};
    }
    finally {
      // Input and output are closed on every path, and then the call is cancelled if it was
      // created.
      StreamParser.safeClose(input);
      StreamParser.safeClose(output);
      if(call != null) {
        call.cancel();
      }
    }
    return ret;
  }

  /**
   * Returns the value of the first header whose name matches the fetched name, ignoring case;
   * returns null for a null or empty list or when no header matches.
   */
  private static String findHeader(List headers) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{headers}, null, changeQuickRedirect, true, "");
    if(result != null) {
      return (String) result.result;
    }
    // The list passes through wrapperContextForParams before it is read; a null result there also
    // gives null.
    List list = (List) ZeusTransformUtils.wrapperContextForParams(headers, List.class, "jaldalix.plugin.common");
    if(list != null && list.size() > 0) {
      for(Object object : list) {
        Header header = (Header) ZeusTransformUtils.preCheckCast(object, Header.class, "jaldalix.plugin.common");
        // Null entries are skipped rather than ending the scan.
        if(header == null
            || !((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common")).equalsIgnoreCase(header.getName())) {
          continue;
        }
        return header.getValue();
      }
    }
    return null;
  }

  @Override
  public final Object[] post(String url, byte[] body, String authToken, String userAgent) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{url, body, authToken, userAgent}, this, changeQuickRedirect, false, "");
    // A POST with body and token and no file path, so the response body comes back as bytes.
    return result != null ? (Object[]) result.result : request(url, body, authToken, userAgent, null, true);
  }

  @Override
  public final Object[] get(String url, String authToken, String userAgent) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{url, authToken, userAgent}, this, changeQuickRedirect, false, "");
    // A GET with a token and no body, returning the response bytes from memory.
    return result != null ? (Object[]) result.result : request(url, null, authToken, userAgent, null, false);
  }

  @Override
  public final Object[] download(String url, String filePath, String userAgent) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{url, filePath, userAgent}, this, changeQuickRedirect, false, "");
    // A GET without a token that writes the body to filePath; the returned array carries only the
    // status.
    return result != null ? (Object[]) result.result : request(url, null, null, userAgent, filePath, false);
  }
}
