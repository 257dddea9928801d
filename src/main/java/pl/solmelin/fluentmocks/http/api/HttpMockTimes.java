package pl.solmelin.fluentmocks.http.api;

/**
 * Each option returns the finished HttpMock handle used for waiting and verification.
 */
public interface HttpMockTimes {

    HttpMock unlimited();

    HttpMock exactly(int count);

    /**
     * Mocking strategy for mocking once only
     */
    HttpMock once();
}
