package pl.solmelin.fluentmocks.http.api.http.body;

/**
 * A String argument binds to the String overload at compile time. A String typed as Object goes to
 * the converting overload.
 */
public interface JsonBody<SELF extends Body<SELF>> extends Body<SELF> {

    /**
     * Performs override on JSON
     *
     * @param key   JSON field to be overridden
     * @param value a value to be set
     * @return body spec
     */
    JsonBody<SELF> override(String key, String value);

    /**
     * Performs override on JSON
     *
     * @param key   JSON field to be overridden
     * @param value a value which will be converted to json
     * @return body spec
     */
    JsonBody<SELF> override(String key, Object value);
}
