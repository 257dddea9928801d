/*
 * Runs the MockServer stubber against real HTTP calls made with the JDK client, checking matching,
 * response content, times limits, verification counts and await. One server on a free port is
 * shared by all tests, and the registered CustomStubber extension clears stubs between tests. The
 * send helper builds each request from a method, a path appended to the base URL, a string body
 * and header name-value pairs.
 */
package pl.solmelin.fluentmocks.http.mockserver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import pl.solmelin.fluentmocks.http.api.HttpMock;
import pl.solmelin.fluentmocks.http.api.http.HttpMethod;
import pl.solmelin.fluentmocks.http.junit.CustomStubber;

class MockServerHttpStubberTest {
    /**
     * Static so the extension can be built from it in a static field, and so every test talks to
     * the same server.
     */
    private static final MockServerHttpStubber stubber = new MockServerHttpStubber(0);
    private static final HttpClient client = HttpClient.newHttpClient();

    @RegisterExtension
    static final CustomStubber stubs = new CustomStubber(stubber) {
    };

    private static HttpResponse<byte[]> send(String method, String path, String body, String... headers)
            throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(stubber.baseUrl() + path))
                .method(method, BodyPublishers.ofString(body));
        // Headers come as alternating name and value, so an odd count would run past the end of
        // the array.
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        return client.send(request.build(), BodyHandlers.ofByteArray());
    }

    @Test
    void onceStubMatchesEveryPredicateAndAnswersWhatItWasGiven() throws Exception {
        HttpMock mock = stubber.when(r -> r.method(HttpMethod.GET)
                        .url(u -> u.url("/users/{id}").pathParameter("id", "42")
                                .queryParameter("tag", List.of("a", "b")))
                        .header("X-Api", "key")
                        .cookie("session", "s1"))
                .respond(r -> r.statusCode(201).header("X-Answer", "yes").cookie("token", "t1"))
                .once();
        // The cookie predicate is met by sending a raw Cookie header rather than through a cookie
        // API.
        String[] headers = {"X-Api", "key", "Cookie", "session=s1"};

        // Each of these four calls breaks exactly one predicate: the method, the path parameter,
        // the second tag value and the cookie value.
        assertEquals(404, send("POST", "users/42?tag=a&tag=b", "", headers).statusCode());
        assertEquals(404, send("GET", "users/7?tag=a&tag=b", "", headers).statusCode());
        assertEquals(404, send("GET", "users/42?tag=a", "", headers).statusCode());
        assertEquals(404, send("GET", "users/42?tag=a&tag=b", "", "X-Api", "key", "Cookie", "session=s2").statusCode());

        HttpResponse<byte[]> response = send("GET", "users/42?tag=a&tag=b", "", headers);
        assertEquals(201, response.statusCode());
        assertEquals("yes", response.headers().firstValue("X-Answer").orElseThrow());
        assertTrue(response.headers().firstValue("Set-Cookie").orElseThrow().startsWith("token=t1"));
        // The once limit is used up by the previous call, so the same request now gets 404.
        assertEquals(404, send("GET", "users/42?tag=a&tag=b", "", headers).statusCode());
        // Only the one call that got 201 counts, neither the near misses nor the later 404.
        mock.verifyOnce();
    }

    @Test
    void customStubberRemovesStubsAfterEachTest() throws Exception {
        // A stub with no predicates and no response still matches any path and answers 200.
        stubber.stub();
        assertEquals(200, send("GET", "any", "").statusCode());

        // Calling the extension's after-each hook by hand shows that it removes the stub
        // registered above.
        stubs.afterEach(null);
        assertEquals(404, send("GET", "any", "").statusCode());
    }

    @Test
    void jsonRequestPredicateMatchesTheOverriddenValue() throws Exception {
        stubber.when(r -> r.body(b -> b.json(Map.of("name", "Ann", "age", 3)).override("age", "4")));

        // Predicate order is irrelevant here: json turns the map into an object and override
        // replaces age with the number 4, so only the request with age 4 matches.
        assertEquals(200, send("POST", "", "{\"name\":\"Ann\",\"age\":4}").statusCode());
        assertEquals(404, send("POST", "", "{\"name\":\"Ann\",\"age\":3}").statusCode());
    }

    @Test
    void jsonFileResponseComesBackOverriddenAsJson(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("user.json"), "{\"name\":\"Ann\",\"age\":3}");
        // The file is read as raw bytes, json() re-tags them, and override needs the name value
        // quoted because it is parsed as JSON.
        stubber.stub().respond(r -> r.body(b -> b.file(file.toString()).json().override("name", "\"Bob\"")));

        HttpResponse<byte[]> response = send("GET", "", "");
        // Whitespace is stripped before comparing because the server may reformat the JSON it
        // returns.
        assertEquals("{\"name\":\"Bob\",\"age\":3}", new String(response.body()).replaceAll("\\s", ""));
        assertTrue(response.headers().firstValue("Content-Type").orElseThrow().startsWith("application/json"));
    }

    @Test
    void rawBytesResponseComesBackByteForByte() throws Exception {
        // Bytes such as -1 and -128 are not valid UTF-8, so an exact match shows the binary path
        // keeps bytes as they are.
        byte[] bytes = {0, -1, 10, -128, 127};
        stubber.stub().respond(r -> r.body(b -> b.raw(bytes)));

        assertArrayEquals(bytes, send("GET", "", "").body());
    }

    @Test
    void awaitAndVerifyCountTheRequestsItsStubMatched() throws Exception {
        HttpMock mock = stubber.when(r -> r.url("/counted")).unlimited();
        // No request has reached /counted yet, so the 200 ms await times out and rethrows the
        // verification failure.
        assertThrows(AssertionError.class, () -> mock.await(Duration.ofMillis(200)));

        // The delayed asynchronous request arrives after await has started polling, so the 10 s
        // wait succeeds once the server records it.
        CompletableFuture.delayedExecutor(300, TimeUnit.MILLISECONDS).execute(() -> client.sendAsync(
                HttpRequest.newBuilder(URI.create(stubber.baseUrl() + "counted")).build(), BodyHandlers.discarding()));
        mock.await(Duration.ofSeconds(10)).verifyOnce();
        send("GET", "counted", "");

        // One delayed request plus one direct send gives two matches, which is why the at-most-one
        // check fails.
        mock.verifyExactly(2);
        mock.verifyBetween(1, 2);
        assertThrows(AssertionError.class, () -> mock.verifyAtMost(1));
    }
}
