/*
 * Installs a global Retrofit interceptor that inspects response headers. When it finds one named
 * header, it forwards that header's value to awoa.a together with the handle given to queryLong.
 * queryLong stores the handle, builds the interceptor and registers it with RetrofitUtils, and
 * finalize unregisters the stored interceptor. Responses are passed through unchanged.
 */
package app.device.info;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

public final class HeaderInterceptorHook extends LongQueryHandler {

    private long handle;
    private Interceptor headerInterceptor;

    @Override
    public final Object queryLong(final long handle) {
        // The interceptor reads this field when it runs, so it uses whatever handle the latest
        // queryLong call stored.
        this.handle = handle;

        headerInterceptor = new Interceptor() {
            @Override
            public SsResponse intercept(Chain chain) throws Exception {
                Chain wrappedChain = (Chain) ZeusTransformUtils.wrapperContextForParams(chain, Chain.class, "jaldalix.plugin.common");
                // The request is sent as-is; only the response is inspected.
                SsResponse ssResponse = wrappedChain.proceed(wrappedChain.request());
                List<Header> headers = ssResponse.headers();
                for (Header header : headers) {
                    header = (Header) ZeusTransformUtils.preCheckCast(header, Header.class, "jaldalix.plugin.common");
                    // Header names are matched by exact, case-sensitive equals against the string
                    // from awoa.a, and a matching header with a null value is skipped.
                    if (((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(header.getName()) && header.getValue() != null) {
                        // The payload is a two-element array: a label string from awoa.a followed
                        // by the header's value.
                        List<String> keyValues = new ArrayList<>();
                        keyValues.add((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
                        keyValues.add(header.getValue());
                        String module = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
                        com.bytedance.mobsec.matrix.awoa.a(117440513, 0, HeaderInterceptorHook.this.handle, module, keyValues.toArray(new String[0]));
                        // Only the first matching header in each response is forwarded.
                        break;
                    }
                }
                return ssResponse;
            }
        };

        // Only the most recently built interceptor is held in the field, and that is the one
        // finalize removes.
        RetrofitUtils.addInterceptor(headerInterceptor);
        return true;
    }

    @Override
    public final void finalize() throws Throwable {
        RetrofitUtils.removeInterceptor(headerInterceptor);
        super.finalize();
    }
}
