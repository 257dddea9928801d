package pl.solmelin.fluentmocks.http.api.request;

import java.util.List;

/**
 * Every method returns UrlSpec, so URL, query and path matchers chain inside one consumer. The
 * List overload gives one parameter several values.
 */
public interface UrlSpec {

    /**
     * Adds request matcher by URL
     *
     * @param url stub URL
     */
    UrlSpec url(String url);

    /**
     * Adds request matcher by single query parameter
     *
     * @param name  query parameter name
     * @param value query parameter value
     */
    UrlSpec queryParameter(String name, String value);

    /**
     * Adds request matcher by single query parameter
     *
     * @param name  query parameter name
     * @param value query parameter values
     */
    UrlSpec queryParameter(String name, List<String> value);

    /**
     * Adds request matcher by single path parameter
     *
     * @param name  path parameter name
     * @param value path parameter value
     */
    UrlSpec pathParameter(String name, String value);
}
