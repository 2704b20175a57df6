/*
 * Carries one GET request from Builder to HttpClient.send, which reads these package-private
 * fields directly: each params entry becomes a query parameter, and a set responseClass makes the
 * body go through Gson.
 */
package http;

import java.util.HashMap;
import java.util.Map;

/**
 * A GET request: url, query parameters, and optionally the bean class the body is parsed into.
 */
public class HttpRequest {

    final String url;
    final Map<String, Object> params;
    final Class<?> responseClass;

    private HttpRequest(Builder builder) {
        url = builder.url;
        params = builder.params;
        responseClass = builder.responseClass;
    }

    public static class Builder {
        private String url;
        /**
         * Starts empty, so a request with no params() call sends just the url; params(null) also
         * works, since send skips a null map.
         */
        private Map<String, Object> params = new HashMap<>();
        private Class<?> responseClass;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder responseClass(Class<?> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
