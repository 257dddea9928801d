package pl.solmelin.fluentmocks.http.api.http.body;

/**
 * SELF carries the owning body type, so request and response bodies can share these builders
 * without losing their own type.
 */
public interface Body<SELF extends Body<SELF>> {

    /**
     * @param path path to file
     */
    FileBody<SELF> file(String path);

    /**
     * @param content String to be used as raw body
     */
    RawBody<SELF> raw(String content);

    /**
     * @param content byte array to be used as body
     */
    RawBody<SELF> raw(byte[] content);

    /**
     * @param content String to be serialized
     */
    JsonBody<SELF> json(String content);

    /**
     * @param value raw object to be serialized
     */
    JsonBody<SELF> json(Object value);
}
