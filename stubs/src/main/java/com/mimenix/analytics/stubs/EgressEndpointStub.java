/*
 * Stand-in for the egress endpoint that the pipeline's HttpBolt posts to (the alaska "http_url"),
 * another team's server that is not available here. It checks each POST's HMAC signature with the
 * configured key pair, answers 201 when it holds and 401 when not, and prints each body it accepts.
 */
package com.mimenix.analytics.stubs;

import com.mimenix.analytics.hmac.Client;
import com.mimenix.analytics.hmac.HMAC;
import com.mimenix.analytics.hmac.HMACConfig;
import com.mimenix.analytics.hmac.HMACKeyPair;
import com.mimenix.analytics.hmac.HTTPHeader;
import com.mimenix.analytics.hmac.HTTPHeaders;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class EgressEndpointStub {
	private final HttpServer server;
	private final HMACKeyPair keyPair;
	/** Bodies of the accepted posts, in the order they came. */
	private final LinkedBlockingQueue<String> accepted = new LinkedBlockingQueue<String>();

	public EgressEndpointStub(int port, HMACKeyPair keyPair) throws IOException {
		this.keyPair = keyPair;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public LinkedBlockingQueue<String> getAccepted() {
		return accepted;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		HTTPHeaders headers = new HTTPHeaders();
		for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
			for (String value : h.getValue()) {
				headers.addHeader(h.getKey(), value);
			}
		}
		HTTPHeader auth = headers.getHeader("Authorization");
		HTTPHeader date = headers.getHeader("Date");
		boolean valid = false;
		if ("POST".equals(exchange.getRequestMethod()) && auth != null && date != null) {
			try {
				valid = HMAC.validate(new HMACConfig(), keyPair, auth,
						date.getValue(), Client.Method.POST, headers, exchange.getRequestURI().toString());
			} catch (HMAC.HMACSignException e) {
				valid = false;
			}
		}
		if (valid) {
			accepted.add(body);
			System.out.println("accepted " + exchange.getRequestURI() + ": " + body);
		} else {
			System.out.println("rejected " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
		}
		exchange.sendResponseHeaders(valid ? 201 : 401, -1);
		exchange.close();
	}

	/**
	 * Arguments: port, public key, private key (the pipeline's signing_public_key and
	 * signing_private_key).
	 */
	public static void main(String[] args) throws IOException {
		EgressEndpointStub stub = new EgressEndpointStub(Integer.parseInt(args[0]), new HMACKeyPair(args[2], args[1]));
		stub.start();
		System.out.println("Egress endpoint stand-in listening on 127.0.0.1:" + args[0]);
	}
}
