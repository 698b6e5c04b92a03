package com.quasalio.hooks;

import com.quasalio.explevel.ExpLevel;

import net.milkbowl.vault.permission.Permission;

/**
 * Finds the permission service that Vault registers with the server; CheckLevel and Command_Stats
 * read and change the players' groups through perms.
 */
public class VaultHook {
	private ExpLevel plugin;
	public Permission perms;

	public VaultHook(ExpLevel plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * load gives null when no plugin has registered a Permission provider, so false means perms
	 * stayed null.
	 */
	public boolean hookSetup() {
		perms = plugin.getServer().getServicesManager().load(Permission.class);
		return perms != null;
	}
}
