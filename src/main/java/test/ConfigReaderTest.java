/*
 * Builds two ConfigReader instances at class load, one from the root element of an XML file and
 * one from a Properties object read from a properties file, and prints what the XML reader loads.
 * main runs only the XML path. It prints database groups as their tab-separated nodes, enableRound
 * and startRound fields, then the maps from loadMcConfig and loadTtConfig as key-value pairs, with
 * a dashed separator after each block. Both readers are built once in the static block and shared
 * by the two test methods.
 */
package test;

import com.altratek.altraserver.extensions.db.DbGroupConfig;
import com.evderel.common.config.ConfReaderFactory;
import com.evderel.common.config.ConfigReader;

import java.io.FileInputStream;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ConfigReaderTest {
	private static Properties configProperties;
	private static ConfigReader xmlConfigReader;
	private static ConfigReader propConfigReader;

	static {
		String filePath = "F:\\exConfig.xml";
		Document dom = loadCfgFile(filePath);
		Element docEle = dom.getDocumentElement();

		xmlConfigReader = ConfReaderFactory.createConfigReader(docEle);
		// The same root element passed to the factory is also set on the reader with
		// setConfigElement.
		xmlConfigReader.setConfigElement(docEle);

		filePath = "F:\\conf.properties";
		configProperties = new Properties();
		FileInputStream inputFile;

		try {
			inputFile = new FileInputStream(filePath);

			configProperties.load(inputFile);
			inputFile.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		propConfigReader = ConfReaderFactory.createConfigReader(configProperties);
		propConfigReader.setConfigElement(configProperties);
	}

	public static void main(String[] args) {
		System.out.println("=================================================================================");
		System.out.println("=================================================================================");
		System.out.println("=================================================================================");
		XmlConfigReaderTest();
	}

	private static void XmlConfigReaderTest() {
		
		Map<String, DbGroupConfig> dbs = xmlConfigReader.loadDbConfig();
		// Keys come in the returned map's own iteration order, and each is printed with its group
		// on one line.
		for (String key : dbs.keySet()) {
			System.out.print(key + "\t");
			System.out.println(dbInfoToString(dbs.get(key)));
		}
		System.out.println("---------------------------------------------------------------------------------------------------------");
		Map<String, String> mcs = xmlConfigReader.loadMcConfig();
		printMap(mcs);
		System.out.println("---------------------------------------------------------------------------------------------------------");
		Map<String, String> tts = xmlConfigReader.loadTtConfig();
		printMap(tts);
		System.out.println("---------------------------------------------------------------------------------------------------------");
	}

	/**
	 * Gives the same output as XmlConfigReaderTest, but for the reader built from the properties
	 * file.
	 */
	private static void PropConfigReaderTest() {
		
		Map<String, DbGroupConfig> dbs = propConfigReader.loadDbConfig();
		for (String key : dbs.keySet()) {
			System.out.print(key + "\t");
			System.out.println(dbInfoToString(dbs.get(key)));
		}
		System.out.println("---------------------------------------------------------------------------------------------------------");
		Map<String, String> mcs = propConfigReader.loadMcConfig();
		printMap(mcs);
		System.out.println("---------------------------------------------------------------------------------------------------------");
		Map<String, String> tts = propConfigReader.loadTtConfig();
		printMap(tts);
		System.out.println("---------------------------------------------------------------------------------------------------------");
	}

	private static void printMap(Map<String, String> map) {
		for (String key : map.keySet()) {
			System.out.println(String.format("%s\t%s", key, map.get(key)));
		}
	}

	/**
	 * Fields are joined with tabs, matching the tab the callers print after the key.
	 */
	public static String dbInfoToString(DbGroupConfig di) {
		return String.format("%s\t%s\t%s", di.nodes, di.enableRound, di.startRound);
	}

	/**
	 * Works like ConfFactoryTest's loader: external entities are turned off, and any failure
	 * prints a trace and returns null, which makes the static block's getDocumentElement call
	 * throw.
	 */
	private static Document loadCfgFile(String cfgFile) {
		Document dom = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();

			dom = db.parse(cfgFile);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dom;
	}

}
