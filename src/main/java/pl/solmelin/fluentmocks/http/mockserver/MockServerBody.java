/*
 * Collects a request or response body for a MockServer expectation: each setter replaces the
 * stored bytes together with a flag saying whether they are JSON, and toMockServerBody turns that
 * final state into a MockServer body. Reading a file or giving raw text leaves the bytes tagged as
 * raw, so a later json() re-tags them unchanged, while override parses the current bytes as a JSON
 * object, sets one key and stores the result as JSON text. Request and Response bind the self type
 * so both sides share this logic.
 */
package pl.solmelin.fluentmocks.http.mockserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.mockserver.model.BinaryBody;
import org.mockserver.model.BodyWithContentType;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import pl.solmelin.fluentmocks.http.api.http.body.Body;
import pl.solmelin.fluentmocks.http.api.http.body.FileBody;
import pl.solmelin.fluentmocks.http.api.http.body.JsonBody;
import pl.solmelin.fluentmocks.http.api.http.body.RawBody;
import pl.solmelin.fluentmocks.http.api.request.RequestBody;
import pl.solmelin.fluentmocks.http.api.response.ResponseBody;

/**
 * Holds the content of the last call, taken as raw bytes or as JSON text.
 */
class MockServerBody<SELF extends Body<SELF>> implements FileBody<SELF>, JsonBody<SELF>, RawBody<SELF> {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * content and json are always replaced together by set; the flag alone decides whether
     * toMockServerBody sends the bytes as UTF-8 JSON text or as binary.
     */
    private byte[] content;
    private boolean json;

    @Override
    public FileBody<SELF> file(String path) {
        try {
            return set(Files.readAllBytes(Path.of(path)), false);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public RawBody<SELF> raw(String content) {
        return raw(content.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public RawBody<SELF> raw(byte[] content) {
        return set(content, false);
    }

    @Override
    public JsonBody<SELF> json(String content) {
        return set(content.getBytes(StandardCharsets.UTF_8), true);
    }

    @Override
    public JsonBody<SELF> json(Object value) {
        // valueToTree followed by String.valueOf yields JSON text, so Map.of("name", "Ann") is
        // stored as the UTF-8 bytes of {"name":"Ann"}.
        return json(String.valueOf(MAPPER.valueToTree(value)));
    }

    @Override
    public JsonBody<SELF> json() {
        return set(content, true);
    }

    @Override
    public RawBody<SELF> raw() {
        return set(content, false);
    }

    @Override
    public JsonBody<SELF> override(String key, String value) {
        // The value is parsed as JSON rather than taken as a string: "4" becomes the number 4, and
        // a JSON string needs its own quotes, as in "\"Bob\"".
        return override(key, tree(value.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public JsonBody<SELF> override(String key, Object value) {
        // Works on whatever bytes are stored now, so a file, json or raw call must come first;
        // {"name":"Ann","age":3} with key age and value 4 becomes {"name":"Ann","age":4}, tagged
        // as JSON.
        ObjectNode node = (ObjectNode) tree(content);
        node.set(key, MAPPER.valueToTree(value));
        return json(node.toString());
    }

    private static JsonNode tree(byte[] json) {
        try {
            return MAPPER.readTree(json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Keeps the caller's array itself rather than a copy.
     */
    private MockServerBody<SELF> set(byte[] content, boolean json) {
        this.content = content;
        this.json = json;
        return this;
    }

    BodyWithContentType<?> toMockServerBody() {
        return json ? org.mockserver.model.JsonBody.json(new String(content, StandardCharsets.UTF_8))
                : BinaryBody.binary(content);
    }

    static class Request extends MockServerBody<RequestBody> implements RequestBody {
    }

    static class Response extends MockServerBody<ResponseBody> implements ResponseBody {
    }
}
