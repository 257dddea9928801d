package pl.solmelin.fluentmocks.http.api.request;

import java.util.function.Consumer;

/**
 * Inherits method(...), so the HTTP method can be set in the same chain as URL, body, header and
 * cookie predicates.
 */
public interface MockHttpRequestSpec extends MockHttpRequestMethodSpec {

    /**
     * Adds predicate on the request URL
     */
    MockHttpRequestSpec url(Consumer<UrlSpec> onUrl);

    /**
     * Adds predicate on the body of HTTP request
     */
    MockHttpRequestSpec body(Consumer<RequestBody> onBody);

    /**
     * Adds predicate on single HTTP header
     *
     * @param name HTTP header name
     */
    MockHttpRequestSpec header(String name, String value);

    /**
     * Adds predicate on single HTTP cookie
     *
     * @param name cookie name
     */
    MockHttpRequestSpec cookie(String name, String value);

    /**
     * Adds predicate on request URL
     */
    default MockHttpRequestSpec url(String url) {
        // Shortcut that wraps the string into a UrlSpec consumer, the same as url(it ->
        // it.url(url)).
        return url(it -> it.url(url));
    }
}
