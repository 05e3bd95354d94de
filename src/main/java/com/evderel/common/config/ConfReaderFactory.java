/*
 * Builds a ConfigReader from an XML root or a Properties object and keeps the most recent one in a
 * static field for later lookup.
 */
package com.evderel.common.config;

import java.util.Properties;

import org.w3c.dom.Element;

/**
 * 生成并保存当前的配置读取器
 * 
 */
public class ConfReaderFactory {

	private static ConfigReader configReader;

	public static ConfigReader createConfigReader(Element element) {
		ConfigReader reader = new ConfigReader();
		reader.setConfigElement(element);
		configReader = reader;
		return reader;
	}

	public static ConfigReader createConfigReader(Properties properties) {
		ConfigReader reader = new ConfigReader();
		reader.setConfigElement(properties);
		configReader = reader;
		return reader;
	}

	/**
	 * Returns null until a create method has run.
	 */
	public static ConfigReader getConfigReader() {
		return configReader;
	}
}
