/*
 * Plugin entry point that builds the shared level table, Vault hook and level checker, which the
 * commands and the experience listener reach through its public fields. On enable it reads each
 * key under Levels in the config as a group and its number as the experience threshold. It sorts
 * the pairs, loads them into the table, and then registers the two commands, the listener and the
 * Vault hook. On disable it writes the config back, copying in any missing defaults.
 */
package com.quasalio.explevel;

import com.quasalio.CommandEx.Command_ExpLevel;
import com.quasalio.CommandEx.Command_Stats;
import com.quasalio.Listener_base.Listener_Exp;
import com.quasalio.hooks.VaultHook;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ExpLevel extends JavaPlugin {

	public final Logger logger = Logger.getLogger("Minecraft");
	
	public LevelData Levels = new LevelData();
	
	public VaultHook vaultMgr = new VaultHook(this);
	public CheckLevel checkLevel = new CheckLevel(this);
	
	// Fired when plugin is first enabled
	@Override
	public void onEnable() {
		logger.info("[" + getDescription().getName() + "] Enabling...");
		
		String[] groups = null;
		getConfig();
		
		
		try{
			// getConfigurationSection returns null when there is no Levels section, and the
			// following call then throws the NullPointerException caught below.
			groups = getConfig().getConfigurationSection("Levels").getKeys(false).toArray(new String[0]);
		} catch(NullPointerException e) {
			getServer().getConsoleSender().sendMessage( "[" + getDescription().getName() + "] " + ChatColor.RED + "You may need to setup your Levels section in the config.yml file. Please stop server and do so.");
		}
		
		
		if(groups != null) {
			logger.info("[" + getDescription().getName() + "] Setting up Levels.");
			
			int count = groups.length;
			
			// CheckLevel and LevelData need the table ascending by amount, whatever the file's order.
			Arrays.sort(groups, Comparator.comparingInt(group -> getConfig().getInt("Levels." + group)));
			
			int[] values = new int[groups.length];
			
			for(int i = 0; i < count; i++){
				// Values are read again after the sort so that values[i] stays paired with
				// groups[i].
				values[i] = getConfig().getInt("Levels."+ groups[i]);
			}
			
			Levels.newLevelData(groups, values);

			// An empty Levels section still loads a table with zero entries, so level checks
			// change nothing until the config is filled in.
			if(count == 0){
				getServer().getConsoleSender().sendMessage( "[" + getDescription().getName() + "] " + ChatColor.RED + "You may need to setup your Levels section in the config.yml file. Please stop server and do so.");
			}
		}
		
		// Register Commands
		getCommand("explevel").setExecutor( new Command_ExpLevel(this) );
		getCommand("expstats").setExecutor( new Command_Stats(this) );
		
		// Register Listeners
		getServer().getPluginManager().registerEvents(new Listener_Exp(this), this);

		// Hook into Vault
		if(vaultMgr.hookSetup()) logger.info("[" + getDescription().getName() + "]" + " Hooked Vault");

	}
	
	// Fired when plugin is disabled
	@Override
	public void onDisable() {
		logger.info("[" + getDescription().getName() + "] Disabling...");
		
		// Save config on disable
		FileConfiguration config = getConfig();
		config.options().copyDefaults(true);
		File configFile = new File(getDataFolder() + "/config.yml");

		// If there is no config file yet, the bundled default is written; otherwise the current
		// in-memory config is saved over it.
		if (!configFile.exists()) {
			saveDefaultConfig();
		}else {
			saveConfig();
		}
	}
}
