// Stand-in for the Minecraft server (Bukkit API): a console program that loads plugin jars and reads lines from
// standard input: join NAME, perm NAME NODE, op NAME, exp NAME AMOUNT, as NAME COMMAND ARGS..., stop, or a console command.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final Logger logger = Logger.getLogger("Minecraft");
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Player> players = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print(message);
		}

		public boolean hasPermission(String node) {
			return true;
		}

		public boolean isOp() {
			return true;
		}
	};

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		logger.setUseParentHandlers(false);
		Arrays.stream(logger.getHandlers()).forEach(logger::removeHandler);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				print(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		servicesManager.register(Permission.class, new Permission());
	}

	/** Prints to the console, colour codes removed. */
	public void print(String text) {
		out.println(text.replaceAll("\u00A7.", ""));
	}

	/** Loads the plugin whose plugin.yml and config.yml the class loader holds, and enables it. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()), loader);
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	/**
	 * Matches the whole name, ignoring case; Bukkit's getPlayer also accepts the start of an
	 * online player's name.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	private Player online(String name) {
		return Objects.requireNonNull(getPlayer(name), name + " is not online");
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		for (JavaPlugin plugin : plugins) {
			Command command = plugin.getCommand(words[0]);
			if (command != null) {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command: " + words[0]);
	}

	/** Runs one console line, then one tick of the scheduler. */
	public void handle(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split("\\s+", 3);
		switch (words[0]) {
		case "join":
			players.put(words[1].toLowerCase(), new Player(this, words[1]));
			break;
		case "perm":
			online(words[1]).grant(words[2]);
			break;
		case "op":
			online(words[1]).setOp(true);
			break;
		case "exp":
			PlayerExpChangeEvent event = new PlayerExpChangeEvent(online(words[1]), Integer.parseInt(words[2]));
			pluginManager.callEvent(event);
			// The amount is read back after the listeners run, but this event has no setAmount, so
			// listeners cannot change it as Bukkit's PlayerExpChangeEvent allows.
			event.getPlayer().setTotalExperience(event.getPlayer().getTotalExperience() + event.getAmount());
			break;
		case "as":
			dispatchCommand(online(words[1]), words[2]);
			break;
		default:
			dispatchCommand(console, line);
		}
		// Scheduled tasks run once per handled line, not on a real server's steady twenty ticks a
		// second.
		scheduler.tick();
	}

	public void stop() {
		plugins.forEach(JavaPlugin::onDisable);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		for (String jar : args) {
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				if (!line.isBlank()) server.handle(line);
			} catch (Exception e) {
				server.print("Could not run '" + line + "': " + e);
			}
		}
		server.stop();
	}
}
