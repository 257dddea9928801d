/*
 * HTTP methods a request stub can specify; method(HttpMethod) passes each constant's name() to
 * method(String).
 */
package pl.solmelin.fluentmocks.http.api.http;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE,
    OPTIONS,
    HEAD,
    TRACE
}
