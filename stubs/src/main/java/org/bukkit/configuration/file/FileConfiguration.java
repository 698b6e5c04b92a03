// Stand-in for the Bukkit API: a plugin's config.yml, read and written with SnakeYAML, its bundled defaults behind it.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	private final Map<String, Object> defaults;
	private final Options options = new Options();

	/**
	 * Reads the file and the defaults while it is built, unlike Bukkit, whose FileConfiguration
	 * constructors read nothing and are filled by load.
	 */
	public FileConfiguration(File file, InputStream defaults) throws IOException {
		super(read(file.exists() ? new FileInputStream(file) : null));
		this.defaults = read(defaults);
	}

	private static Map<String, Object> read(InputStream in) throws IOException {
		try (in) {
			Map<String, Object> map = in == null ? null : new Yaml().load(in);
			return map == null ? new LinkedHashMap<>() : map;
		}
	}

	@Override
	public Object get(String path) {
		Object value = super.get(path);
		return value != null ? value : find(defaults, path);
	}

	public Options options() {
		return options;
	}

	public void save(File file) throws IOException {
		Map<String, Object> saved = new LinkedHashMap<>(values);
		if (options.copyDefaults) defaults.forEach(saved::putIfAbsent);
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)) {
			new Yaml(dumper).dump(saved, writer);
		}
	}

	public static class Options {
		private boolean copyDefaults;

		/** When true, saving writes the default keys that the file lacks. */
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}
}
