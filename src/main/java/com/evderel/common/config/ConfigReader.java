/*
 * Flattens configuration into one Properties map and slices it by key prefix. XML input is
 * rewritten into the dotted keys a Properties file uses, so both sources share the same loaders.
 * loadDbConfig goes further and regroups the db keys into DbGroupConfig objects whose nodes are
 * filled by reflection. setConfigElement must run before any loader.
 */
package com.evderel.common.config;

import com.altratek.altraserver.extensions.db.DbGroupConfig;
import com.altratek.altraserver.extensions.db.DbNodeConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 读取mc、tt、db及其他配置.
 * 
 * Properties格式：mc.节点=服务器, tt.节点=服务器, other.键=值,
 * db.组.startRound=整数, db.组.enableRound=布尔, db.组.序号.字段=值
 * 
 * XML格式（传入的是根元素）：&lt;mc name="节点" value="服务器"/&gt;, &lt;tt .../&gt;, &lt;other .../&gt;,
 * &lt;db name="组" startRound=".." enableRound=".."&gt;&lt;node 字段="值" .../&gt;&lt;/db&gt;
 * 
 * XML读入时转成与Properties相同的键.
 */
public class ConfigReader {

	private static final String MC_PREFIX = "mc.";
	private static final String TT_PREFIX = "tt.";
	private static final String OTHER_PREFIX = "other.";
	private static final String DB_PREFIX = "db.";
	private static final String START_ROUND = "startRound";
	private static final String ENABLE_ROUND = "enableRound";

	/**
	 * Null until setConfigElement runs; the Properties overload keeps the caller's object itself,
	 * so later changes to it show up in the loaders.
	 */
	private Properties configProperties;

	public void setConfigElement(Properties properties) {
		configProperties = properties;
	}

	public void setConfigElement(Element root) {
		configProperties = new Properties();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (!(children.item(i) instanceof Element)) {
				continue;
			}
			Element e = (Element) children.item(i);
			String name = e.getAttribute("name");
			if (!e.getTagName().equals("db")) {
				// For example, an mc element with name n1 and value h:11211 gives mc.n1=h:11211; a
				// repeated tag and name keeps the last value.
				configProperties.setProperty(e.getTagName() + "." + name, e.getAttribute("value"));
				continue;
			}
			String group = DB_PREFIX + name + ".";
			configProperties.setProperty(group + START_ROUND, e.getAttribute(START_ROUND));
			configProperties.setProperty(group + ENABLE_ROUND, e.getAttribute(ENABLE_ROUND));
			// Matches node elements at any depth in document order, so for group main the first
			// node's host attribute becomes db.main.0.host.
			NodeList nodes = e.getElementsByTagName("node");
			for (int n = 0; n < nodes.getLength(); n++) {
				NamedNodeMap attrs = nodes.item(n).getAttributes();
				for (int a = 0; a < attrs.getLength(); a++) {
					Node attr = attrs.item(a);
					configProperties.setProperty(group + n + "." + attr.getNodeName(), attr.getNodeValue());
				}
			}
		}
	}

	public Map<String, String> loadMcConfig() {
		return loadConfig(MC_PREFIX);
	}

	public Map<String, String> loadTtConfig() {
		return loadConfig(TT_PREFIX);
	}

	public Map<String, String> loadOtherConfig() {
		return loadConfig(OTHER_PREFIX);
	}

	public Map<String, DbGroupConfig> loadDbConfig() {
		Map<String, String> dbConfig = loadConfig(DB_PREFIX);
		Map<String, DbGroupConfig> dbs = new HashMap<String, DbGroupConfig>();
		for (String key : dbConfig.keySet()) {
			// Keys arrive with db. removed, as main.startRound or main.0.host; the group is the
			// text before the first dot, and a key with no dot makes substring throw.
			String group = key.substring(0, key.indexOf('.'));
			if (dbs.containsKey(group)) {
				continue;
			}
			List<DbNodeConfig> nodes = new ArrayList<DbNodeConfig>();
			Map<String, String> fields;
			// Reads indexes 0, 1, 2 and so on until one has no keys, so a gap ends the list; the
			// trailing dot stops index 1 from matching index 10.
			while (!(fields = loadConfig(DB_PREFIX + group + "." + nodes.size() + ".")).isEmpty()) {
				nodes.add(createDbNode(fields));
			}
			// A missing startRound throws NumberFormatException, while a missing enableRound reads
			// as false.
			int startRound = Integer.parseInt(dbConfig.get(group + "." + START_ROUND));
			boolean enableRound = Boolean.parseBoolean(dbConfig.get(group + "." + ENABLE_ROUND));
			dbs.put(group, new DbGroupConfig(startRound, nodes, enableRound));
		}
		return dbs;
	}

	// 按字段名给DbNodeConfig赋值
	private static DbNodeConfig createDbNode(Map<String, String> fields) {
		DbNodeConfig node = new DbNodeConfig();
		for (Map.Entry<String, String> en : fields.entrySet()) {
			try {
				// Only public fields are found; an unknown name becomes IllegalArgumentException,
				// while a non-numeric int value throws NumberFormatException unchanged.
				Field f = DbNodeConfig.class.getField(en.getKey());
				String value = en.getValue();
				if (f.getType() == int.class) {
					f.setInt(node, Integer.parseInt(value));
				} else if (f.getType() == boolean.class) {
					f.setBoolean(node, Boolean.parseBoolean(value));
				} else {
					f.set(node, value);
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException("unknown db node field: " + en.getKey(), e);
			}
		}
		return node;
	}

	private Map<String, String> loadConfig(String prefix) {
		Map<String, String> config = new HashMap<String, String>();
		// Keys from the Properties defaults are included too.
		for (String key : configProperties.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				config.put(key.substring(prefix.length()), configProperties.getProperty(key));
			}
		}
		return config;
	}
}
