package pl.solmelin.fluentmocks.http.api.request;

import pl.solmelin.fluentmocks.http.api.http.HttpMethod;

public interface MockHttpRequestMethodSpec {

    /**
     * Specifies HTTP request method
     *
     * @param method HTTP method name
     */
    MockHttpRequestSpec method(String method);

    /**
     * Specifies HTTP request method
     */
    default MockHttpRequestSpec method(HttpMethod method) {
        // Passes the constant's name, so HttpMethod.PATCH becomes "PATCH". A null method throws
        // NullPointerException here.
        return method(method.name());
    }
}
