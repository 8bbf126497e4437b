/*
 * Keeps a plug-in's settings as a flat map loaded from and dumped to YAML. Here a dotted key is
 * one top-level name, unlike Bukkit, where dots mean nested sections.
 */
package org.bukkit.configuration;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the game server's API, not the real one: a plug-in's settings, read from and saved
 * to its YAML file.
 */
public class Configuration {

	private final File file;

	private final Map<String, Object> values = new LinkedHashMap<>();

	public Configuration(File file) {
		this.file = file;
		if (!file.exists()) return;
		try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
			Map<String, Object> read = new Yaml().load(reader);
			if (read != null) values.putAll(read);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public String getString(String key, String def) {
		Object value = values.get(key);
		return value == null ? def : value.toString();
	}

	public int getInt(String key, int def) {
		Object value = values.get(key);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public void save() {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
			new Yaml(options).dump(values, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
