// Bukkit API and Minecraft server stand-in
package org.bukkit;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
	private static final PluginManager pluginManager = new PluginManager();

	public static Server getServer() {
		return () -> pluginManager;
	}

	public static CommandSender getConsoleSender() {
		return new CommandSender() {
		};
	}

	/**
	 * Unlike Bukkit, which runs the command, this stub prints the second word in brackets and the
	 * rest, so "tellraw Steve {...}" prints "[Steve] {...}".
	 */
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ", 3);
		System.out.println("[" + words[1] + "] " + words[2]);
		return true;
	}

	// Enables the plug-in, then fires a chat event for each line "name: message"
	public static void main(String[] args) throws Exception {
		Map<String, String> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).newInstance();
		plugin.enable(new File("plugins", description.get("name")));
		Map<String, Player> players = new LinkedHashMap<>();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String[] words = in.nextLine().split(": ", 2);
			Player player = players.computeIfAbsent(words[0], name -> () -> name);
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, words[1], new LinkedHashSet<>(players.values()));
			pluginManager.callEvent(event);
			if (!event.isCancelled())
				System.out.println(String.format(event.getFormat(), player.getDisplayName(), words[1]));
		}
	}
}
