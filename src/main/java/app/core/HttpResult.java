/*
 * Carries the outcome of one HTTP call: either a body, status code and headers, or only an error.
 */
package app.core;

import java.util.List;
import java.util.Map;

public class HttpResult {

    String body = null;
    int statusCode = 0;
    RequestError error;
    Map<String, List<String>> headers = null;

    public HttpResult(String body, int statusCode, Map<String, List<String>> headers) {
        this.body = body;
        this.statusCode = statusCode;
        this.headers = headers;
    }

    /**
     * With this form, body and headers stay null and the status code stays 0.
     */
    public HttpResult(RequestError error) {
        this.error = error;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public RequestError getError() {
        return error;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
