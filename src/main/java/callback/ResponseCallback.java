package callback;

import remote.ResponseWrapper;

/** Hears the server's answer to one request. */
public interface ResponseCallback {
    void onResponse(ResponseWrapper response);
}
