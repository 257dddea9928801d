package pl.solmelin.fluentmocks.http.api;

import java.util.function.Consumer;

import pl.solmelin.fluentmocks.http.api.request.MockHttpRequestSpec;
import pl.solmelin.fluentmocks.http.api.response.MockHttpResponseSpec;

/**
 * One registered stub. Every call updates that same stub; a times option ends the chain with its
 * HttpMock handle.
 */
public interface HttpMockSpec extends HttpMockTimes {

    /**
     * Applies onStub to this spec
     */
    HttpMockSpec with(Consumer<HttpMockSpec> onStub);

    /**
     * Adds request predicates to this stub
     */
    HttpMockSpec when(Consumer<MockHttpRequestSpec> onRequest);

    /**
     * Specifies what this stub answers
     */
    HttpMockSpec respond(Consumer<MockHttpResponseSpec> onResponse);
}
