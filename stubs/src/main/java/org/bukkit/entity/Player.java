// Bukkit API stand-in
package org.bukkit.entity;

public interface Player {
	String getName();

	default String getDisplayName() {
		return getName();
	}
}
