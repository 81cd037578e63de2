/*
 * Callback methods reporting a request's end, timeout, success with data, or failure.
 */
package com.belvoria.net;

public interface NewWebAPIRequestCallback {

    void requestEnd();

    void timeout();

    void success(Object data);

    void fail(Throwable throwable);

}
