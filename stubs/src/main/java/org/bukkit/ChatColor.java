// Stand-in for the Bukkit API: the colour and format codes that chat messages carry.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only these six of Bukkit's codes exist here.
	 */
	BLUE('9'), GOLD('6'), RED('c'), WHITE('f'), YELLOW('e'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
