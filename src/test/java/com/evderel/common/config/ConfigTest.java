/*
 * Tests the config package: SecurityHelper decrypting colon-separated hex,
 * CommonEnvVarConfigReader starting once from a folder or from the classpath, and
 * ConfReaderFactory building readers from an XML element and from Properties. The XML and
 * properties inputs hold the same settings, and both readers must yield equal mc, tt, other and db
 * results. KeptLog is installed once for the class so that errors logged by the code under test
 * can be counted.
 */
package com.evderel.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.altratek.altraserver.extensions.db.DbGroupConfig;
import com.altratek.altraserver.extensions.db.DbNodeConfig;
import com.evderel.common.KeptLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class ConfigTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Shared by all tests; each test that counts errors clears its list first, since earlier tests
	 * may have logged.
	 */
	private static KeptLog log;

	@BeforeClass
	public static void setUpLog() {
		log = KeptLog.install();
	}

	@Test
	public void securityHelperDecryptsColonHex() {
		assertEquals("db-password", SecurityHelper.Instance().decrypt("20:A1:D2:3D:1E:6C:41:1B:E1:43:D3:28:75:70:97:9F"));

		log.errors.clear();
		// A byte that is not hex ("ZZ") makes decrypt return null and log exactly one error
		// instead of throwing.
		assertNull(SecurityHelper.Instance().decrypt("F7:FC:ZZ"));
		assertEquals(1, log.errors.size());
	}

	@Test
	public void commonEnvVarConfigReaderInitsOnceFromTheFolder() throws Exception {
		// initByCustom throws a RuntimeException when the folder lacks the env-var file.
		try {
			CommonEnvVarConfigReader.initByCustom(folder.newFolder("empty").getPath());
			fail("no file");
		} catch (RuntimeException expected) {
		}

		try (FileOutputStream out = new FileOutputStream(folder.newFile(CommonEnvVarConfigReader.COMMON_EVN_VAR_FILE))) {
			out.write("name=aobi\ndebug=true\nport=8080\n".getBytes(StandardCharsets.ISO_8859_1));
		}
		// Values come back typed: "true" is read as a boolean and "8080" as an int.
		CommonEnvVarConfigReader.initByCustom(folder.getRoot().getPath());
		CommonEnvVarConfigReader reader = CommonEnvVarConfigReader.getInstance();
		assertEquals("aobi", reader.getStringValueByKey("name"));
		assertTrue(reader.getBooleanValueByKey("debug"));
		assertEquals(8080, reader.getIntValueByKey("port"));

		// A second initByCustom throws even for the same folder, so init happens once per loaded
		// class; this is why the jar case below needs its own class loader.
		try {
			CommonEnvVarConfigReader.initByCustom(folder.getRoot().getPath());
			fail("second init");
		} catch (RuntimeException expected) {
		}

		// the default file, found on the classpath inside a jar; the class is loaded afresh, as no instance is made there yet
		File jar = folder.newFile("conf.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry(CommonEnvVarConfigReader.COMMON_EVN_VAR_FILE));
			out.write("name=jar\n".getBytes(StandardCharsets.ISO_8859_1));
		}
		// The loader's parent is null, so it does not delegate to the test's loader and defines
		// its own copy of CommonEnvVarConfigReader from the compiled classes' location. That copy
		// is a different Class, so it is reached by reflection.
		URL classes = CommonEnvVarConfigReader.class.getProtectionDomain().getCodeSource().getLocation();
		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes, jar.toURI().toURL() }, null)) {
			Class<?> fresh = loader.loadClass(CommonEnvVarConfigReader.class.getName());
			Object inJar = fresh.getMethod("getInstance").invoke(null);
			assertEquals("jar", fresh.getMethod("getStringValueByKey", String.class).invoke(inJar, "name"));
		}
	}

	@Test
	public void xmlAndPropertiesGiveTheSameSettings() throws Exception {
		// Insertion order keeps the XML attributes and the properties in the same order; the map
		// also holds the expected field values of node 0.
		Map<String, String> node0 = new LinkedHashMap<String, String>();
		node0.put("driver", "com.mysql.jdbc.Driver");
		node0.put("ip", "127.0.0.1");
		node0.put("dbName", "mmo");
		node0.put("user", "aobi");
		node0.put("password", "pw");
		node0.put("poolMin", "1");
		node0.put("poolMax", "3");
		node0.put("checkoutTimeout", "12000");
		node0.put("idleConnectionTestPeriod", "60");
		node0.put("maxIdleTime", "1800");
		node0.put("preferredTestQuery", "SELECT 1");
		node0.put("testConnectionOnCheckin", "true");

		// In XML each element's name attribute is the key; in properties the key is "kind.name",
		// and a db node field is "db.group.index.field". Group "log" has no nodes; group "work"
		// has node 0 with every field and node 1 with only an ip. The node tag is left open so the
		// loop can add attributes.
		StringBuilder xml = new StringBuilder("<config>"
				+ "<mc name=\"pair\" value=\"127.0.0.1:1/127.0.0.1:2,127.0.0.1:3\"/>"
				+ "<tt name=\"Tt500w\" value=\"127.0.0.1:4\"/>"
				+ "<other name=\"initial_params_mc\" value=\"-MaxConn 7\"/>"
				+ "<db name=\"log\" startRound=\"0\" enableRound=\"false\"/>"
				+ "<db name=\"work\" startRound=\"2\" enableRound=\"true\"><node");
		StringBuilder props = new StringBuilder("mc.pair=127.0.0.1:1/127.0.0.1:2,127.0.0.1:3\n"
				+ "tt.Tt500w=127.0.0.1:4\n"
				+ "other.initial_params_mc=-MaxConn 7\n"
				+ "db.log.startRound=0\ndb.log.enableRound=false\n"
				+ "db.work.startRound=2\ndb.work.enableRound=true\ndb.work.1.ip=127.0.0.2\n");
		// Each entry becomes both an attribute of node 0 and a db.work.0 property, so the two
		// inputs describe the same node.
		for (Map.Entry<String, String> en : node0.entrySet()) {
			xml.append(' ').append(en.getKey()).append("=\"").append(en.getValue()).append('"');
			props.append("db.work.0.").append(en.getKey()).append('=').append(en.getValue()).append('\n');
		}
		xml.append("/><node ip=\"127.0.0.2\"/></db></config>");

		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		Properties properties = new Properties();
		properties.load(new StringReader(props.toString()));

		// Both readers face the same assertions, so the test shows the two formats give equal
		// results.
		for (ConfigReader reader : new ConfigReader[] { ConfReaderFactory.createConfigReader(root),
				ConfReaderFactory.createConfigReader(properties) }) {
			assertEquals(Map.of("pair", "127.0.0.1:1/127.0.0.1:2,127.0.0.1:3"), reader.loadMcConfig());
			assertEquals(Map.of("Tt500w", "127.0.0.1:4"), reader.loadTtConfig());
			assertEquals(Map.of("initial_params_mc", "-MaxConn 7"), reader.loadOtherConfig());

			Map<String, DbGroupConfig> dbs = reader.loadDbConfig();
			assertEquals(2, dbs.size());
			assertEquals(0, dbs.get("log").nodes.size());
			assertFalse(dbs.get("log").enableRound);
			DbGroupConfig work = dbs.get("work");
			assertEquals(2, work.startRound);
			assertTrue(work.enableRound);
			assertEquals(2, work.nodes.size());
			// Every public field of DbNodeConfig is read by reflection and turned into a string,
			// so ints and booleans compare with the strings in node0 (poolMax 3 becomes "3"). The
			// twelve field names must match the twelve keys exactly.
			Map<String, String> read = new HashMap<String, String>();
			for (Field f : DbNodeConfig.class.getFields()) {
				read.put(f.getName(), String.valueOf(f.get(work.nodes.get(0))));
			}
			assertEquals(node0, read);
			assertEquals("127.0.0.2", work.nodes.get(1).ip);
		}
	}
}
