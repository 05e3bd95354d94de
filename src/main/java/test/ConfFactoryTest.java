/*
 * Reads a properties file and an XML file at class load, builds a ConfigReader from the XML root
 * element and keeps its database and cache maps in static fields. main then lists those maps by
 * key. The static initializer runs before main, so both maps are filled by the time they are
 * printed.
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

public class ConfFactoryTest {
	public static String propFilePath = "F:\\Test\\Test_DbConfigReader\\conf.properties";
	public static String xmlFilePath = "F:\\Test\\Test_DbConfigReader\\config.xml";

	public static Map<String, DbGroupConfig> dbs;
	public static Map<String, String> mcs;
	private static Properties configProperties;

	static {
		try {
			Configuration(propFilePath);
		} catch (Exception e) {
			System.out.println("init-error" + e.getMessage());
		}

		Document dom = loadCfgFile(xmlFilePath);
		Element docEle = dom.getDocumentElement();

		ConfigReader reader = ConfReaderFactory.createConfigReader(docEle);
		dbs = reader.loadDbConfig();
		mcs = reader.loadMcConfig();
	}

	public static void main(String[] args) {

		for (String key : dbs.keySet())
			System.out.println(key);
		System.out.println("===================================");
		for (String key : mcs.keySet())
			System.out.println(key);
	}

	/**
	 * 初始化参数文件
	 * 
	 * @throws Exception
	 */
	private static void Configuration(String filePath) throws Exception {
		System.out.println(filePath);
		// 初始化配置文件
		configProperties = new Properties();
		FileInputStream inputFile;

		inputFile = new FileInputStream(filePath);

		configProperties.load(inputFile);
		inputFile.close();
	}

	private static Document loadCfgFile(String cfgFile) {
		Document dom = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// External general and parameter entities are turned off before the builder is
			// created, so the settings apply to every parse it does.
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
