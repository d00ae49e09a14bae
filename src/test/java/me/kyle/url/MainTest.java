/*
 * Runs the plug-in end to end. A local HTTP server acts as proxy for http requests, and two chat
 * lines go through standard input to Bukkit.main. The printed output must hold the plain chat line
 * and tellraw messages with a page title and a timeout.
 */
package me.kyle.url;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;

import org.bukkit.Bukkit;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class MainTest {

	@Test
	public void chatLinksShowPageTitles() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/page", exchange -> {
			// Length 0 starts a chunked body with no end, so the title repeats forever.
			exchange.sendResponseHeaders(200, 0);
			while (true)
				exchange.getResponseBody().write("<title>A page title that is longer than thirty</title>".getBytes());
		});
		// /slow never sends a response, and the output is expected to show Timed out for it.
		server.createContext("/slow", exchange -> {
		});
		server.start();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		File config = new File("plugins/UrlTitle/config.yml");
		config.delete();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		System.setIn(new ByteArrayInputStream("Alex: hi\nSteve: see example.com/page or example.com/slow\n".getBytes()));
		Bukkit.main(null);
		// Waits at most 50 times 100 ms, five seconds in all, for a tellraw line for Steve.
		for (int i = 0; i < 50 && !out.toString().contains("[Steve]"); i++)
			Thread.sleep(100);
		System.setOut(stdout);
		server.stop(0);
		// Double quotes become single so the expected JSON can be written inline.
		String output = out.toString().replace('"', '\'');
		assertTrue(config.exists());
		assertTrue(output, output.contains("<Alex> hi\n[Alex] {'text':'','extra':[{'text':'<Steve> see '},{'text':'example.com/page','hoverEvent':{'action':"
				+ "'show_text','value':'A page title that is longer \\nthan thirty'},'clickEvent':{'action':'open_url','value':'http://example.com/page'}},{'text':' or '}"));
		assertTrue(output, output.contains("'value':'Timed out'}") && output.contains("[Steve] {"));
	}
}
