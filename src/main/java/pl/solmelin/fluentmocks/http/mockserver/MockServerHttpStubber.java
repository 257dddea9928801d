/*
 * Starts an embedded MockServer when constructed and hands each stub() call a new expectation
 * bound to it. Clearing removes every expectation, and close stops the server.
 */
package pl.solmelin.fluentmocks.http.mockserver;

import org.mockserver.integration.ClientAndServer;

import pl.solmelin.fluentmocks.http.api.HttpMockSpec;
import pl.solmelin.fluentmocks.http.api.HttpStubber;

/**
 * Runs a MockServer inside this JVM; port 0 picks a free port.
 */
public class MockServerHttpStubber implements HttpStubber, AutoCloseable {
    private final ClientAndServer server;

    public MockServerHttpStubber(int port) {
        this.server = ClientAndServer.startClientAndServer(port);
    }

    @Override
    public HttpMockSpec stub() {
        // ClientAndServer also serves as the client that the spec uses to upsert and verify.
        return new MockServerHttpMockSpec(server);
    }

    @Override
    public String host() {
        return "localhost";
    }

    @Override
    public int port() {
        // Returns the port actually bound, which differs from the constructor argument when that
        // was 0.
        return server.getPort();
    }

    @Override
    public void clearMocks() {
        server.reset();
    }

    @Override
    public void close() {
        server.stop();
    }
}
