/*
 * Body kind returned by raw(); it adds nothing, so chaining continues through Body's own methods.
 */
package pl.solmelin.fluentmocks.http.api.http.body;

public interface RawBody<SELF extends Body<SELF>> extends Body<SELF> {

}
