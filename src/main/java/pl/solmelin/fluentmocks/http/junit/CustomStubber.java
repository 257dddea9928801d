/*
 * Base for JUnit 5 extensions that share one HttpStubber with subclasses; JUnit calls afterEach
 * after every test, which calls clearMocks on it.
 */
package pl.solmelin.fluentmocks.http.junit;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import pl.solmelin.fluentmocks.http.api.HttpStubber;

public abstract class CustomStubber implements AfterEachCallback {
    protected final HttpStubber httpStubber;

    /**
     * The stubber is stored as given, with no null check.
     */
    public CustomStubber(HttpStubber httpStubber) {
        this.httpStubber = httpStubber;
    }

    @Override
    public void afterEach(ExtensionContext context) {
        httpStubber.clearMocks();
    }
}
