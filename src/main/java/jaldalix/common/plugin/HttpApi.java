/*
 * Declares two calls yielding raw TypedInput responses: a GET with URL and headers, and a POST
 * that also sends a TypedByteArray body.
 */
package jaldalix.common.plugin;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;

import java.util.List;

public interface HttpApi {

	Call<TypedInput> getRequest(String url, List<Header> headers);

	Call<TypedInput> postRequest(String url, List<Header> headers, TypedByteArray typedByteArray);

}
