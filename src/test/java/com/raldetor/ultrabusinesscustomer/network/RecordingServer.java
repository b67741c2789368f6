/*
 * Starts a JDK HttpServer on a free loopback port that stores one line per request: method, URI
 * with query, headers and the URL-decoded body. Every request gets the same 200 JSON answer. Tests
 * point the app at url(), make a call, stop the server and then read requests in arrival order.
 */
package com.raldetor.ultrabusinesscustomer.network;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** For checking what the app sends: records each request (method, path and query, headers, body) and answers {"status":"1"}. */
public class RecordingServer {

    /**
     * Synchronized because the handler adds from the server's thread while the test reads from its
     * own.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public RecordingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // TreeMap sorts header names so the line has a fixed order, and each header prints as
            // a list, so a value appears as Name=[value]. Decoding the body makes form fields
            // readable as key=value for the contains checks.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new java.util.TreeMap<>(exchange.getRequestHeaders())
                    + " " + URLDecoder.decode(body, StandardCharsets.UTF_8));
            byte[] answer = "{\"status\":\"1\"}".getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 answer, which must match what is
            // written below.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
