package com.raldetor.ultrabusinesscustomer.network.apicommunicator;

/**
 * Handle of one request sent by {@link APICommunicator}: the url it went to and the thread that
 * runs it (null when the request was not sent).
 */
public class HTTPClient {

    private final String url;
    private final Thread thread;

    HTTPClient(String url, Thread thread) {
        this.url = url;
        this.thread = thread;
    }
}
