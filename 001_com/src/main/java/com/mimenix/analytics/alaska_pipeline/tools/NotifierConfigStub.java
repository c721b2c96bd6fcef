/*
 * Stand-alone HTTP server that answers requests under /organization with the contents of JSON
 * files named on the command line. main parses the port and four file options, then starts a
 * server with one handler, RulesHandler. The handler keeps the parsed options and picks a file
 * from the shape of each request path. No file is read until a request arrives, so each matching
 * request re-reads its file from disk.
 */
package com.mimenix.analytics.alaska_pipeline.tools;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

import org.apache.commons.io.FileUtils;

public class NotifierConfigStub {

	public static void main(String[] args) throws Exception, IOException{

        OptionParser parser = new OptionParser();
        parser.accepts("port", "Port to listen on").withRequiredArg().ofType(Integer.class);
        parser.accepts("onerulefile", "A JSON file containing a single rule").withRequiredArg();
        parser.accepts("manyrulesfile", "A JSON file containing many rules for an organization").withRequiredArg();
        parser.accepts("onealiasfile", "A JSON file containing a single alias").withRequiredArg();
        parser.accepts("manyaliasesfile", "A JSON file containing many aliases for an organization").withRequiredArg();
        OptionSet options = parser.parse(args);

        // A backlog of 0 lets the system choose its default queue length.
        HttpServer server = HttpServer.create(new InetSocketAddress(((Integer)options.valueOf("port")).intValue()), 0);
        server.createContext("/organization", new RulesHandler(options));
        server.setExecutor(null); // creates a default executor
        System.out.println("NotifierConfigStub starting");
        server.start();
	}

	static class RulesHandler implements HttpHandler {
		OptionSet options;
		public RulesHandler(OptionSet options){
			this.options = options;
		}
		@Override
		public void handle(HttpExchange t) throws IOException {
		    URI uri = t.getRequestURI();
		    // Splitting "/organization/acme/rules/7" gives "", "organization", "acme", "rules",
		    // "7", so chunks[3] is the resource kind. A length of 5 means a single item, and
		    // "/organization/acme/rules" gives length 4, the whole collection. split drops
		    // trailing empty strings, so a path with a trailing slash also gives length 4.
		    String chunks[] = uri.getPath().split("/");
		    for (int i = 0; i < chunks.length; i++){
		    	System.out.println("" + i + ":" + chunks[i]);
		    }

		    String json = null;
			try {
				if (chunks[3].equals("rules")){
					if (chunks.length == 5){
						String rulesFilename = (String)options.valueOf("onerulefile");
						json = FileUtils.readFileToString(new File(rulesFilename), "UTF-8");
					}
					else if (chunks.length == 4){
						String rulesFilename = (String)options.valueOf("manyrulesfile");
						json = FileUtils.readFileToString(new File(rulesFilename), "UTF-8");
					}
					else {
						System.err.println("Invalid request" + uri.toString());
						return;
					}
				}
				else if (chunks[3].equals("aliases")){
					if (chunks.length == 5){
						String rulesFilename = (String)options.valueOf("onealiasfile");
						json = FileUtils.readFileToString(new File(rulesFilename), "UTF-8");
					}
					else if (chunks.length == 4){
						String rulesFilename = (String)options.valueOf("manyaliasesfile");
						json = FileUtils.readFileToString(new File(rulesFilename), "UTF-8");
					}
					else {
						System.err.println("Invalid request" + uri.toString());
						return;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				t.sendResponseHeaders(500, -1);
				t.close();
				return;
			}
		    System.out.println(json);
		    byte[] body = json.getBytes(StandardCharsets.UTF_8);
		    // The length is the UTF-8 byte count rather than the character count, so non-ASCII
		    // content is sent whole.
		    t.sendResponseHeaders(200, body.length);
			OutputStream os = t.getResponseBody();
			os.write(body);
			os.close();
		}
    }
}
