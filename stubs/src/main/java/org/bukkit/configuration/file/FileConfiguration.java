// Bukkit API stand-in
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
	private final Map<String, Object> values;

	public FileConfiguration(Map<String, Object> values) {
		this.values = values;
	}

	public int getInt(String path) {
		// A missing path throws here; Bukkit returns 0.
		return (Integer) values.get(path);
	}

	public boolean getBoolean(String path) {
		return (Boolean) values.get(path);
	}
}
