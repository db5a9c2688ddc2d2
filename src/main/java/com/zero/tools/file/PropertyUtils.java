/*
 * Loads a Properties object from a file path or a stream and reads single values from it, logging
 * instead of throwing on each failure. The path overload hands its stream, or null if the file
 * could not be opened, to the stream overload, which returns null for a null stream. getValue
 * returns null for null arguments, an empty object or a missing key.
 */
package com.zero.tools.file;

import com.zero.tools.debug.Logs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Properties文件操作，只使用了get
 */
public class PropertyUtils {

	/**
	 * 普通读写方式获取Properties
	 * @param path 文件全路径
	 * @return Properties
	 */
	public static Properties getProperty(String path){
		File file = new File(path);
		InputStream in = null;
		try {
			in = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			Logs.e(path + "is not exist");
			e.printStackTrace();
		}
		return getProperty(in);
	}
	
	/**
	 * 通过InputStream Streams获取Properties
	 * @param inputStream InputStream
	 * @return Properties
	 */
	public static Properties getProperty(InputStream inputStream){
		if (inputStream == null) {
			Logs.e("InputStream is null");
			return null;
		}
		Properties properties = new Properties();
		try{
			// If load fails partway, the entries read so far are still returned.
			properties.load(inputStream);
		} catch (IOException e) {
			Logs.e("getProperty Exception");
			e.printStackTrace();
		} 
		return properties;
	}
	
	public static String getValue(Properties properties, String key) {
		String value = null;
		if(properties == null || key == null) {
			if (properties == null && key == null) {
				Logs.e("prop and key are null");
			} else if(properties == null){
				Logs.e("prop is null");
			} else if(key == null){
				Logs.e("key is null");
			}
			return value;
		}
		// An empty object, such as one from a stream that failed to load, returns null before any
		// key lookup.
		if(properties.isEmpty()) {
			Logs.e("prop is a empty file");
			return value;
		} else if(properties.containsKey(key)) {
			value = properties.getProperty(key, "");
		} else {
			Logs.e("not contain the " + key + "key");
		}
		return value;
	}
}
