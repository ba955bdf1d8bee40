// Stand-in for the server: settings held as nested sections under dotted paths, with defaults and a header.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {
	public class Options {
		private String header;
		private boolean copyDefaults;

		public Options header(String header) {
			this.header = header;
			return this;
		}

		public String header() {
			return header;
		}

		/** The header set here is always written, so there is nothing to copy. */
		public Options copyHeader(boolean copy) {
			return this;
		}

		public Options copyDefaults(boolean copy) {
			copyDefaults = copy;
			return this;
		}
	}

	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();
	protected final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final Options options = new Options();

	public Options options() {
		return options;
	}

	public void set(String path, Object value) {
		put(values, path, value);
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	/** The value, a section (as a map) or the default at the path; null if none. */
	public Object get(String path) {
		// A section comes back as a plain Map, where Bukkit gives a ConfigurationSection.
		Object v = find(values, path);
		return v != null ? v : find(defaults, path);
	}

	public String getString(String path) {
		Object v = get(path);
		return v == null ? null : v.toString();
	}

	public double getDouble(String path) {
		Object v = get(path);
		// A number stored as text gives 0 here, unlike Bukkit, which parses a string such as "1.5"
		// to 1.5.
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		Object v = get(path);
		return v instanceof Boolean && (Boolean) v;
	}

	public abstract void save(File file) throws IOException;

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> root, String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				if (value == null) {
					return;
				}
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	@SuppressWarnings("unchecked")
	private static Object find(Map<String, Object> root, String path) {
		Object v = root;
		for (String key : path.split("\\.")) {
			if (!(v instanceof Map)) {
				return null;
			}
			v = ((Map<String, Object>) v).get(key);
		}
		return v;
	}

	/** The values to write: with copyDefaults, every default the values lack is added. */
	protected Map<String, Object> toWrite() {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		if (options.copyDefaults) {
			merge(out, defaults);
		}
		merge(out, values);
		return out;
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> into, Map<String, Object> from) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			Object have = into.get(e.getKey());
			if (e.getValue() instanceof Map) {
				Map<String, Object> section = have instanceof Map ? (Map<String, Object>) have : new LinkedHashMap<String, Object>();
				merge(section, (Map<String, Object>) e.getValue());
				into.put(e.getKey(), section);
			} else {
				into.put(e.getKey(), e.getValue());
			}
		}
	}
}
