/*
 * Binds Body's SELF to itself for response bodies configured through MockHttpResponseSpec.body.
 */
package pl.solmelin.fluentmocks.http.api.response;

import pl.solmelin.fluentmocks.http.api.http.body.Body;

public interface ResponseBody extends Body<ResponseBody> {

}
