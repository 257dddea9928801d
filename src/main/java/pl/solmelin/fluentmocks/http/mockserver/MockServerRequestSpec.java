/*
 * Translates request predicates into edits on the HttpRequest it wraps, which belongs to the
 * calling stub. It also serves as the URL spec, so url(Consumer) hands itself to the consumer and
 * path, query and path parameters land on the same request. Nothing is registered here; the stub
 * upserts the expectation after the request consumer returns.
 */
package pl.solmelin.fluentmocks.http.mockserver;

import java.util.List;
import java.util.function.Consumer;

import org.mockserver.model.HttpRequest;

import pl.solmelin.fluentmocks.http.api.request.MockHttpRequestSpec;
import pl.solmelin.fluentmocks.http.api.request.RequestBody;
import pl.solmelin.fluentmocks.http.api.request.UrlSpec;

class MockServerRequestSpec implements MockHttpRequestSpec, UrlSpec {
    private final HttpRequest request;

    MockServerRequestSpec(HttpRequest request) {
        this.request = request;
    }

    @Override
    public MockHttpRequestSpec method(String method) {
        request.withMethod(method);
        return this;
    }

    @Override
    public MockHttpRequestSpec url(Consumer<UrlSpec> onUrl) {
        onUrl.accept(this);
        return this;
    }

    @Override
    public MockServerRequestSpec url(String url) {
        // The path may hold a template: "/users/{id}" with pathParameter("id", "42") matches
        // /users/42 but not /users/7.
        request.withPath(url);
        return this;
    }

    @Override
    public UrlSpec queryParameter(String name, String value) {
        return queryParameter(name, List.of(value));
    }

    @Override
    public UrlSpec queryParameter(String name, List<String> value) {
        // All values go into one parameter, so tag with a and b needs ?tag=a&tag=b; a request
        // carrying only tag=a does not match.
        request.withQueryStringParameter(name, value.toArray(String[]::new));
        return this;
    }

    @Override
    public UrlSpec pathParameter(String name, String value) {
        request.withPathParameter(name, value);
        return this;
    }

    @Override
    public MockHttpRequestSpec body(Consumer<RequestBody> onBody) {
        // Built afresh on each call, as on the response side; the final state decides whether
        // matching is on JSON or on exact bytes.
        MockServerBody.Request body = new MockServerBody.Request();
        onBody.accept(body);
        request.withBody(body.toMockServerBody());
        return this;
    }

    @Override
    public MockHttpRequestSpec header(String name, String value) {
        request.withHeader(name, value);
        return this;
    }

    @Override
    public MockHttpRequestSpec cookie(String name, String value) {
        request.withCookie(name, value);
        return this;
    }
}
