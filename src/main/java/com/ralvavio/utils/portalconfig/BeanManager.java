/*
 * Saves, loads and deletes one PortalAddress as a Java-serialized file, by default under the
 * Universal Image Loader cache directory and the fixed name from getName. Each operation joins
 * path and name with a slash. Writing and reading print their exceptions instead of throwing them,
 * so callers learn of failure only through a false or null result.
 */
package com.ralvavio.utils.portalconfig;

import android.content.Context;
import android.util.Log;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ralvavio.bean.portalconfig.PortalAddress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BeanManager {

	private static final String name = "portalAddress";

	/**
	 * Returns true only after the object is written and flushed. The stream is closed in finally
	 * whether or not writing succeeded, and a failing close leaves the result as it was.
	 */
	public static boolean writeObj(final PortalAddress obj,final String path,final String name) {
		boolean ifSuccess = false;
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(path + "/" + name));
			oos.writeObject(obj);
			oos.flush();
			ifSuccess = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(oos!=null){
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return ifSuccess;
	}
	
	public static String getPath(Context context){
		return StorageUtils.getCacheDirectory(context).getAbsolutePath();
	}
	
	public static String getName(){
		return name;
	}

	/**
	 * Returns null when the file is missing or unreadable, or its class is unknown. A stored
	 * object of another type makes the cast throw ClassCastException, which is not caught here.
	 */
	public static PortalAddress readObj(final String path,final String name) {
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(path + "/" + name));
			return (PortalAddress) ois.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}finally{
			if(ois!=null){
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * The logged flag stays true when no file existed, so it means the file is absent afterwards,
	 * not that a deletion took place.
	 */
	public static void deleteObj(final String path,final String name){
		File file = new File(path + "/" + name);
		boolean ifSuccess = true;
		if(file.exists()){
			 ifSuccess = file.delete();
		}
		Log.d("BeanManager.java", "delete" + ifSuccess + ",file path  \uff1a" + path + "/" + name);
	}

}
