package com.ralvavio.newgatherinformation.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * 实体类的父类
 * 
 */
public abstract class BaseEntity implements Serializable{
	
	/**
	 * Subclasses declare their own serialVersionUID; changing this one breaks reading previously
	 * serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 参数为空的默认填充字符串 */
	protected transient String NULL = "NULL";
	
	/**
	 * NULL is transient, so it is skipped by Java serialization and restored in readObject.
	 */
	public BaseEntity(){
		
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		NULL = "NULL";
	}
}
