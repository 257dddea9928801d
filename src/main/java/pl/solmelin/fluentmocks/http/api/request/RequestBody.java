/*
 * Binds Body's SELF to itself for request bodies configured through MockHttpRequestSpec.body.
 */
package pl.solmelin.fluentmocks.http.api.request;

import pl.solmelin.fluentmocks.http.api.http.body.Body;

public interface RequestBody extends Body<RequestBody> {

}
