package pl.solmelin.fluentmocks.http.api.response;

import java.time.Duration;
import java.util.function.Consumer;

/**
 * Every setter returns this spec, so status, body, headers, cookies and delay can be chained in
 * any order.
 */
public interface MockHttpResponseSpec {

    /**
     * @param code HTTP status code
     */
    MockHttpResponseSpec statusCode(int code);

    /**
     * Specifies body of HTTP response
     */
    MockHttpResponseSpec body(Consumer<ResponseBody> onBody);

    /**
     * Specifies HTTP response header
     *
     * @param name  HTTP header name
     * @param value HTTP header value
     */
    MockHttpResponseSpec header(String name, String value);

    /**
     * Specifies single HTTP cookie value
     *
     * @param name  cookie name
     * @param value cookie value
     */
    MockHttpResponseSpec cookie(String name, String value);

    /**
     * Specifies artificial HTTP delay for mocked request
     */
    MockHttpResponseSpec delayed(Duration duration);

    /**
     * Specifies HTTP response Content-Type header
     *
     * @param header content type
     */
    default MockHttpResponseSpec contentType(String header) {
        // Same as header("Content-Type", value). For example, contentType("application/json") sets
        // that header.
        return header("Content-Type", header);
    }
}
