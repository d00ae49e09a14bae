package me.kyle.url;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.kyle.msgutil.FancyMessage;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	public static Plugin p;

	// These could be customized by a FileConfiguration
	private Pattern pattern = Pattern
			.compile("((?:http(?:s)?://)?(?:[wW]{3}\\.)?[a-zA-Z-]+\\.[a-zA-Z]{2,7}[a-zA-Z0-9\\._/~%\\-\\+&\\#\\?!=\\(\\)@]*)");
	private static Pattern titlePattern = Pattern.compile("<title>(.+?)</title>", Pattern.DOTALL);
	private static int timeout = 1000;
	private int splitLength = 30;
	private boolean showTimes;
	private ExecutorService pool;

	@Override
	public void onEnable() {
		p = this;
		pool = Executors.newCachedThreadPool();
		getServer().getPluginManager().registerEvents(this, p);
		if (!new File(getDataFolder(), "config.yml").exists())
			saveDefaultConfig();
		FileConfiguration c = getConfig();
		timeout = c.getInt("timeout-time");
		showTimes = c.getBoolean("show-times");
		splitLength = c.getInt("split-length");

	}

	/**
	 * Gets a webpage title from a webpage
	 * 
	 * @param link
	 *            the url
	 * @return The content title
	 * @throws Exception
	 *             if IO errors are thrown or there is an error with the match
	 */
	public static String getTitle(final String link) throws Exception {
		URL url = new URL(link);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setReadTimeout(timeout);
		con.setConnectTimeout(timeout);
		con.addRequestProperty("User-Agent", "Mozilla/4.76");
		con.setDoOutput(true);
		StringBuilder html = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), Charset.forName("UTF-8")))) {
			long end = System.currentTimeMillis() + timeout;
			char[] buffer = new char[1024];
			int read;
			while (html.length() < 1 << 20 && System.currentTimeMillis() < end && (read = reader.read(buffer, 0, buffer.length)) != -1)
				html.append(buffer, 0, read);
		}
		Matcher m = titlePattern.matcher(html.toString());
		if (m.find()) {
			return m.group(1);
		}
		return "No page title";
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		if (e.getMessage().matches(".+" + pattern.pattern() + ".+")) {
			e.setCancelled(true);
			// It's to be assumed that the format contains the player name and the message
			final String message = String.format(e.getFormat(), e.getPlayer().getDisplayName(), e.getMessage());
			pool.execute(new Runnable() {

				@Override
				public void run() {
					Matcher m = pattern.matcher(message);
					FancyMessage fm = new FancyMessage();
					int last = 0;
					while (m.find()) {
						int i = m.start();
						fm.text(message.substring(last, i));
						last = i + m.group().length();
						String url = m.group();
						if (!url.startsWith("http://") && !url.startsWith("https://"))
							url = "http://" + url;
						String title = "No title provided";
						long start = System.currentTimeMillis();
						try {
							title = getTitle(url);
						} catch (SocketTimeoutException ex) {
							title = "Timed out";
						} catch (UnknownHostException ex) {
							title = "Unknown host";
						} catch (Exception ex) {
							title = "Error";
							ex.printStackTrace();
						} finally {
							if (showTimes)
								title += " (" + (System.currentTimeMillis() - start) + "MS)";
						}
						List<String> strings = new ArrayList<String>(Arrays.asList(title));
						// Split up the title
						for (int si=0; strings.get(si).length() > splitLength;si++) {
							String s = strings.get(si);
							int lasti = getLastPossibleFullWordIndex(s, splitLength);
							strings.set(si,s.substring(0,lasti));
							strings.add(s.substring(lasti));
						}
						fm.then().text(m.group()).tooltip(strings).link(url);
						fm.then();
					}
					if (fm.getMessageParts().size() == 1) { // nothing happened
						fm.text(message);
						last = message.length();
					}
					if (last != message.length())
						fm.then().text(message.substring(last));
					fm.then().text("");
					fm.send(e.getRecipients());
				}
			});
		}
	}

	/**
	 * Gets the last word that can fit into the given index without splitting it
	 * up
	 * 
	 * @param s
	 *            the string
	 * @param split
	 *            the index that should be aimed for
	 * @return the index where the last possible word starts, or split if none does
	 */
	public int getLastPossibleFullWordIndex(final String s, final int split) {
		int i = 0;
		int li = split;
		boolean space = false;
		for (char c : s.toCharArray()) {
			if (c == ' ')
				space = true;
			else {
				if (space)
					li = i;
				space = false;
			}
			i++;
			if (i > split)
				return li;
		}
		return li;
	}

}
