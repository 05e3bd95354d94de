/*
 * Loads one properties file into a process-wide singleton and serves its values as strings,
 * booleans or ints. The file is read once, either from the classpath root or from a given
 * directory. initByCustom or initByDefault must run before the first getInstance call, because
 * getInstance creates the default instance and any later init call then throws. A missing or
 * unreadable file is logged and raised as a RuntimeException.
 */
package com.evderel.common.config;

import com.evderel.common.ApplicationLocal;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class CommonEnvVarConfigReader {

	private CommonEnvVarConfigReader() {
		URL url = getClass().getResource("/" + COMMON_EVN_VAR_FILE);
		if(url == null) {
			ApplicationLocal.instance().error("<CommonEnvVarConfigReader> can not find config file!!!");
			throw new RuntimeException("<CommonEnvVarConfigReader> can not find config file!!!");
		}
		
		innerInit(url.toString());
	}
	private CommonEnvVarConfigReader(String customFilePath) {
		innerInit(new File(combinePath(customFilePath, COMMON_EVN_VAR_FILE)).toURI().toString());
	}
	
	public static synchronized CommonEnvVarConfigReader getInstance() {
		if (instance != null) {
			return instance;
		}

		instance = new CommonEnvVarConfigReader();
		return instance;
	}
	
	public static synchronized void initByDefault(){
		initByCustom(null);
	}
	
	public static synchronized void initByCustom(String customFilePath){
		if (instance != null) {
			throw new RuntimeException("<CommonEnvVarConfigReader> had inited!");
		}
		
		if(customFilePath == null) {
			instance = new CommonEnvVarConfigReader();
		} else {
			instance = new CommonEnvVarConfigReader(customFilePath);
		}
	}
	
	/**
	 * 组合路径
	 * 
	 * 处理相对路径和绝对路径
	 */
	private static String combinePath(String path1, String path2) {
		// An empty part is just concatenated, so an empty directory yields the bare file name,
		// resolved against the working directory. Otherwise "conf" and the file name give
		// "conf/common_env_var.properties" on Unix.
		if(path1.length() == 0 || path2.length() == 0) {
			return path1 + path2;  
		}
		File file1 = new File(path1);  
		File file2 = new File(file1,path2);  
		return file2.getPath();  
	}
	
	private void innerInit(String url)
	{
		configProperties = new Properties();
		try {
			InputStream inputFile = new URL(url).openStream();
			configProperties.load(inputFile);
			inputFile.close();
		} catch (Throwable e) {
			ApplicationLocal.instance().error("<CommonEnvVarConfigReader> load config file error!", e);
			throw new RuntimeException("<CommonEnvVarConfigReader> load config file error!", e);
		}
	}
	
	public Set<Map.Entry<Object, Object>> getConfigPropertiesEntrySet()
	{
		return configProperties.entrySet();
	}
	
	public String getStringValueByKey(String key) {
		return configProperties.getProperty(key);
	}
	
	/**
	 * A missing key yields null, which parses to false here but makes getIntValueByKey throw
	 * NumberFormatException.
	 */
	public boolean getBooleanValueByKey(String key) {
		return Boolean.parseBoolean(getStringValueByKey(key));
	}
	
	public int getIntValueByKey(String key) {
		return Integer.parseInt(getStringValueByKey(key));
	}

	private Properties configProperties;
	public static final String COMMON_EVN_VAR_FILE = "common_env_var.properties";
	private static CommonEnvVarConfigReader instance;
}
