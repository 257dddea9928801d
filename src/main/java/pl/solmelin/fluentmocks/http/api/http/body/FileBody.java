package pl.solmelin.fluentmocks.http.api.http.body;

/**
 * Still a Body, so chaining can go on after choosing a file.
 */
public interface FileBody<SELF extends Body<SELF>> extends Body<SELF> {

    /**
     * Interprets file content as a json file to be serialized
     */
    JsonBody<SELF> json();

    /**
     * Interprets file as raw file content
     */
    RawBody<SELF> raw();
}
