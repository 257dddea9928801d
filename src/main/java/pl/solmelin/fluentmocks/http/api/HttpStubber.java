package pl.solmelin.fluentmocks.http.api;

import java.util.function.Consumer;

import pl.solmelin.fluentmocks.http.api.request.MockHttpRequestSpec;

public interface HttpStubber {

    /**
     * Adds HTTP request mock with default behaviour
     */
    HttpMockSpec stub();

    /**
     * Adds HTTP request mock with default behaviour
     *
     * @param onStub mock spec
     */
    default HttpMockSpec with(Consumer<HttpMockSpec> onStub) {
        // Calls stub() each time, so every call to with or when registers a separate stub. Chain
        // further calls on the returned spec instead.
        return stub().with(onStub);
    }

    /**
     * Adds HTTP request mock with default behaviour
     *
     * @param onRequest mock request spec
     */
    default HttpMockSpec when(Consumer<MockHttpRequestSpec> onRequest) {
        return stub().when(onRequest);
    }

    /**
     * @return hostname this mock server is connected to
     */
    String host();

    /**
     * @return port number this mock server is connected to
     */
    int port();

    /**
     * Removes all stubs
     */
    void clearMocks();

    /**
     * @return base url (with port and host) for this mock server
     */
    default String baseUrl() {
        return "http://%s:%s/".formatted(host(), port());
    }
}
