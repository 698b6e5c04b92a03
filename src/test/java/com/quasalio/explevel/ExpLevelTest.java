/*
 * Drives the ExpLevel plugin through the stub server and checks three things: what it prints, the
 * groups it gives players in the Vault permission stub, and the config.yml it writes. Each test
 * gets a fresh temporary folder, and setUp loads the plugin there with the bundled config. start
 * reloads the plugin with other YAML, while run feeds console lines to the loaded server. Both
 * reset the shared output buffer first, so each returns only the text its own lines produced.
 */
package com.quasalio.explevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExpLevelTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private ExpLevel plugin;
	private File config;
	private String bundled;

	@Before
	public void setUp() throws Exception {
		config = new File(folder.getRoot(), "plugins/ExpLevel/config.yml");
		// The plugin's own config.yml from the classpath; the last test compares the file saved on
		// disable against this exact text.
		bundled = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
		start(bundled);
	}

	/**
	 * Writes text as plugins/ExpLevel/config.yml, or leaves the folder as it is when text is null,
	 * then builds a new Server on the same folder and enables the plugin. A new Server registers a
	 * new Permission, so groups never carry over from an earlier start.
	 */
	private String start(String text) throws Exception {
		if (text != null) {
			config.getParentFile().mkdirs();
			Files.writeString(config.toPath(), text);
		}
		out.reset();
		server = new Server(folder.getRoot(), new PrintStream(out, true));
		// The test class loader is the one searched for plugin.yml and the bundled config.yml.
		plugin = (ExpLevel) server.load(getClass().getClassLoader());
		return out.toString();
	}

	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) server.handle(line);
		return out.toString();
	}

	/**
	 * Reads the group from the Permission that the plugin's VaultHook loaded; a player the plugin
	 * never moved reports "default".
	 */
	private String group(String name) {
		return plugin.vaultMgr.perms.getPrimaryGroup(server.getPlayer(name));
	}

	@Test
	public void enableReadsLevelsAndHooksVault() throws Exception {
		// An exact match, so enabling with the bundled config prints these three lines and nothing
		// else.
		assertEquals("[ExpLevel] Enabling...\n[ExpLevel] Setting up Levels.\n[ExpLevel] Hooked Vault\n", start(bundled));
	}

	@Test
	public void configWithoutLevelsWarnsAndStillEnables() throws Exception {
		// A config with no Levels key and one with an empty Levels map must both warn, and Vault
		// is still hooked after the warning.
		for (String text : new String[] { "DisplayMsg: true\n", "Levels: {}\n" }) {
			String log = start(text);
			assertTrue(log.contains("[ExpLevel] You may need to setup your Levels section"));
			assertTrue(log.endsWith("Hooked Vault\n"));
		}
	}

	@Test
	public void helpShowsAdminLinesOnlyToAdmins() throws Exception {
		assertTrue(run("explevel ?").contains("ExpLevel 1.0\n/explevel ? or help"));
		// explevel.player alone shows the player lines but not the admin ones; only after "op A"
		// does A see subexp.
		String player = run("join A", "perm A explevel.player", "as A explevel help");
		assertTrue(player.contains("[A] /expstats - Display"));
		assertFalse(player.contains("setexp"));
		assertTrue(run("op A", "as A explevel help").contains("[A] /explevel subexp"));
		assertEquals("[B] You do not have permission to use this command.\n", run("join B", "as B explevel help"));
	}

	@Test
	public void noOrUnknownSubcommandPrintsUsage() throws Exception {
		String usage = "/explevel <help|?|setexp|addexp|subexp> [PLAYER] [AMOUNT]\n";
		assertEquals(usage, run("explevel"));
		assertEquals(usage, run("explevel levelup"));
	}

	@Test
	public void setexpMovesPlayerToGroupReached() throws Exception {
		// 600 exp lifts A from "default" straight to Adept, and the level message goes to A, hence
		// the [A] prefix.
		assertEquals("Exp set.\n[A] Your level changed from default to Adept.\n", run("join A", "explevel setexp A 600"));
		assertEquals("Adept", group("A"));
	}

	@Test
	public void addexpAddsAndKeepsSumInRange() throws Exception {
		assertTrue(run("join A", "explevel addexp A 1500").startsWith("Exp added."));
		assertEquals("Expert", group("A"));
		// 100 + 2147483647 would wrap to a negative int; the plugin must stop at Integer.MAX_VALUE
		// instead.
		run("explevel setexp A 100", "explevel addexp A 2147483647");
		assertEquals(Integer.MAX_VALUE, server.getPlayer("A").getTotalExperience());
	}

	@Test
	public void subexpMovesDownAndClampsAtZero() throws Exception {
		// 600 - 200 = 400, under Adept's 500, so A drops to Novice.
		assertTrue(run("join A", "explevel setexp A 600", "explevel subexp A 200").endsWith("Exp subtracted.\n[A] Your level changed from Adept to Novice.\n"));
		run("explevel subexp A 1000");
		assertEquals(0, server.getPlayer("A").getTotalExperience());
		// From 0, subtracting -2147483648 would overflow to Integer.MIN_VALUE; the expected result
		// is Integer.MAX_VALUE.
		run("explevel subexp A -2147483648");
		assertEquals(Integer.MAX_VALUE, server.getPlayer("A").getTotalExperience());
	}

	@Test
	public void adminCommandsRejectBadInput() throws Exception {
		run("join A", "perm A explevel.player");
		for (String command : new String[] { "setexp", "addexp", "subexp" }) {
			assertTrue(run("explevel " + command + " A").startsWith("/explevel " + command + " <PLAYER> <"));
			assertEquals("Player Z not found.\n", run("explevel " + command + " Z 5"));
			assertTrue(run("explevel " + command + " A five").endsWith("> must be an integer number.\n"));
			// A holds explevel.player but is not op, which is not enough for the admin
			// subcommands.
			assertEquals("[A] You do not have permission to use this command.\n", run("as A explevel " + command + " A 5"));
		}
	}

	@Test
	public void expstatsShowsProgressAndHighestLevel() throws Exception {
		// At 300 exp the next level, Adept, is 200 away, so Adept starts at 500.
		assertTrue(run("join A", "perm A explevel.player", "explevel setexp A 300", "as A expstats").endsWith(
				"[A] Current Level: Novice\n[A] Current Experience: 300\n[A] Next Level: Adept\n[A] Exp needed for next Level: 200\n"));
		assertTrue(run("explevel setexp A 5000", "as A expstats").endsWith(
				"[A] Next Level: You are at the highest Level.\n[A] Exp needed for next Level: 0\n"));
		assertEquals("[B] /expstats (players with explevel.player only)\n", run("join B", "as B expstats"));
		// The console passes every permission check, yet it still gets the usage line, because
		// expstats needs a player.
		assertTrue(run("expstats").startsWith("/expstats ("));
	}

	@Test
	public void gameplayExpChecksTheNewTotal() throws Exception {
		// The stub server fires the event before adding the amount, so the plugin has to add it
		// itself: 400 + 150 = 550 reaches Adept, while the old total of 400 would not.
		assertTrue(run("join A", "perm A explevel.player", "exp A 400", "exp A 150").endsWith("[A] Your level changed from Novice to Adept.\n"));
		run("join B", "op B", "exp B 600");
		// Being op without explevel.player is not enough; gameplay exp leaves B in "default" even
		// at 600.
		assertEquals("default", group("B"));
	}

	@Test
	public void levelsOutOfOrderGiveTheSameGroups() throws Exception {
		String[] session = { "join A", "perm A explevel.player", "explevel setexp A 600", "as A expstats" };
		// DisplayMsg false turns off the level-change message, which the assertFalse on "changed"
		// below relies on.
		start("DisplayMsg: false\nLevels:\n  Novice: 0\n  Adept: 500\n  Expert: 1500\n");
		String ordered = run(session);
		start("DisplayMsg: false\nLevels:\n  Expert: 1500\n  Adept: 500\n  Novice: 0\n");
		// The same levels written in reverse file order must give output identical to the
		// ascending order.
		assertEquals(ordered, run(session));
		assertTrue(ordered.contains("[A] Current Level: Adept\n"));
		assertFalse(ordered.contains("changed"));
	}

	@Test
	public void disableWritesBundledConfigThenMergesDefaults() throws Exception {
		config.delete();
		// With no file on disk, enabling warns about Levels, even though the bundled defaults are
		// on the classpath.
		assertTrue(start(null).contains("You may need to setup your Levels section"));
		server.stop();
		// On stop, onDisable writes the bundled config back byte for byte.
		assertEquals(bundled, Files.readString(config.toPath()));
		start("Levels:\n  Rookie: 0\n");
		server.stop();
		// A file holding only Levels keeps its own keys first; the missing default keys are
		// appended after them on save.
		assertTrue(Files.readString(config.toPath()).startsWith("Levels:\n  Rookie: 0\nDisplayMsg: true\nLevelUpMsg:"));
	}
}
