/*
 * Reads the system build.prop once, on the first getInstance call, and serves lookups with a
 * default from that cached Properties object.
 */
package com.taltevel.common.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProperties {

	private final Properties properties;
	private static BuildProperties instance = null;

	private BuildProperties() throws IOException {
		properties = new Properties();
		 // The file lies under Environment.getRootDirectory(), the system partition.
		 properties
		 .load(new FileInputStream(new File(Environment
		 .getRootDirectory(), "build.prop")));
		LogUtil.logInfo("BuildProperties properties : "
				+ properties.toString());
	}
	
	public static BuildProperties getInstance() throws IOException {
		// If loading throws, instance stays null and the next call tries again.
		if(instance == null) {
			instance = new BuildProperties();
		}
		return instance;
	}

	public String getProperty(String name, String defaultValue) {
		return properties.getProperty(name, defaultValue);
	}

}
