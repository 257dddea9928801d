/*
 * Builds one MockServer expectation from a request matcher, a response and a times limit, all held
 * in fields of this object and mutated in place. Every change that goes through when, respond or a
 * times option ends by upserting the whole expectation under one random id, so the server always
 * holds a single, current version of this stub. The constructor registers right away, so a stub
 * with nothing configured already matches every request. The same id drives the verify methods and
 * await, which polls verifyAtLeast(1) until a matching request arrives or the timeout passes.
 */
package pl.solmelin.fluentmocks.http.mockserver;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

import org.mockserver.client.MockServerClient;
import org.mockserver.matchers.TimeToLive;
import org.mockserver.matchers.Times;
import org.mockserver.mock.Expectation;
import org.mockserver.model.HttpRequest;
import org.mockserver.model.HttpResponse;
import org.mockserver.verify.VerificationTimes;

import pl.solmelin.fluentmocks.http.api.HttpMock;
import pl.solmelin.fluentmocks.http.api.HttpMockSpec;
import pl.solmelin.fluentmocks.http.api.request.MockHttpRequestSpec;
import pl.solmelin.fluentmocks.http.api.response.MockHttpResponseSpec;
import pl.solmelin.fluentmocks.http.api.response.ResponseBody;

/**
 * One MockServer expectation under a fixed id, registered again after each change. It is its own
 * response spec.
 */
class MockServerHttpMockSpec implements HttpMockSpec, HttpMock, MockHttpResponseSpec {
    private final MockServerClient client;
    /**
     * Fixed for this object's lifetime so each upsert replaces the previous expectation instead of
     * adding a new one, and so verification counts only requests this stub matched.
     */
    private final String id = UUID.randomUUID().toString();
    private final HttpRequest request = HttpRequest.request();
    private final HttpResponse response = HttpResponse.response();
    /**
     * Starts unlimited, so a stub stays active for every matching request until once, exactly or
     * unlimited changes it.
     */
    private Times times = Times.unlimited();

    MockServerHttpMockSpec(MockServerClient client) {
        this.client = client;
        register();
    }

    @Override
    public HttpMockSpec with(Consumer<HttpMockSpec> onStub) {
        onStub.accept(this);
        return this;
    }

    @Override
    public HttpMockSpec when(Consumer<MockHttpRequestSpec> onRequest) {
        // The request spec edits the shared HttpRequest directly; the edits reach the server only
        // through the register call that follows.
        onRequest.accept(new MockServerRequestSpec(request));
        register();
        return this;
    }

    @Override
    public HttpMockSpec respond(Consumer<MockHttpResponseSpec> onResponse) {
        // This object serves as the response spec, so statusCode, body, header, cookie and delayed
        // edit the shared HttpResponse, which register then sends.
        onResponse.accept(this);
        register();
        return this;
    }

    @Override
    public HttpMock unlimited() {
        return times(Times.unlimited());
    }

    @Override
    public HttpMock exactly(int count) {
        return times(Times.exactly(count));
    }

    @Override
    public HttpMock once() {
        return times(Times.once());
    }

    private HttpMock times(Times times) {
        this.times = times;
        register();
        return this;
    }

    private void register() {
        // Priority 0 and an unlimited time-to-live; only the matcher, the times limit and the
        // response vary between upserts.
        client.upsert(new Expectation(request, times, TimeToLive.unlimited(), 0)
                .withId(id)
                .thenRespond(response));
    }

    @Override
    public MockHttpResponseSpec statusCode(int code) {
        response.withStatusCode(code);
        return this;
    }

    @Override
    public MockHttpResponseSpec body(Consumer<ResponseBody> onBody) {
        // A fresh body per call; what the consumer leaves in it at the end is the body used.
        MockServerBody.Response body = new MockServerBody.Response();
        onBody.accept(body);
        response.withBody(body.toMockServerBody());
        return this;
    }

    @Override
    public MockHttpResponseSpec header(String name, String value) {
        response.withHeader(name, value);
        return this;
    }

    @Override
    public MockHttpResponseSpec cookie(String name, String value) {
        response.withCookie(name, value);
        return this;
    }

    @Override
    public MockHttpResponseSpec delayed(Duration duration) {
        response.withDelay(TimeUnit.MILLISECONDS, duration.toMillis());
        return this;
    }

    @Override
    public HttpMock await() {
        return await(Duration.ofNanos(Long.MAX_VALUE));
    }

    @Override
    public HttpMock await(Duration timeout) {
        // The loop compares the difference with the deadline rather than the raw values, which
        // stays correct when the sum wraps past Long.MAX_VALUE, as it does for await() without a
        // timeout.
        long deadline = System.nanoTime() + timeout.toNanos();
        while (true) {
            try {
                verifyAtLeast(1);
                return this;
            } catch (AssertionError e) {
                // Once the deadline has passed, the last verification failure is rethrown;
                // otherwise the loop sleeps 20 ms before asking the server again.
                if (System.nanoTime() - deadline > 0) {
                    throw e;
                }
                LockSupport.parkNanos(20_000_000);
            }
        }
    }

    @Override
    public void verifyNever() {
        client.verify(id, VerificationTimes.never());
    }

    @Override
    public void verifyOnce() {
        client.verify(id, VerificationTimes.once());
    }

    @Override
    public void verifyExactly(int count) {
        client.verify(id, VerificationTimes.exactly(count));
    }

    @Override
    public void verifyAtLeast(int count) {
        client.verify(id, VerificationTimes.atLeast(count));
    }

    @Override
    public void verifyAtMost(int count) {
        client.verify(id, VerificationTimes.atMost(count));
    }

    @Override
    public void verifyBetween(int min, int max) {
        client.verify(id, VerificationTimes.between(min, max));
    }
}
