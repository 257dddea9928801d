package pl.solmelin.fluentmocks.http.api;

import java.time.Duration;

/**
 * Handle for one registered stub, used to wait for matching requests and check how many arrived.
 */
public interface HttpMock {

    /**
     * Awaits for the first mocked request
     */
    HttpMock await();

    /**
     * Awaits for the first mocked request
     */
    HttpMock await(Duration timeout);

    void verifyNever();

    void verifyOnce();

    void verifyExactly(int count);

    void verifyAtLeast(int count);

    void verifyAtMost(int count);

    void verifyBetween(int min, int max);
}
