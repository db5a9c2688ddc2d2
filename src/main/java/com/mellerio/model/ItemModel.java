/*
 * Lets a model name the class of view that displays it.
 */
package com.mellerio.model;

/**
 * 获取模型标识,对应其他View
 */
public interface ItemModel {
	Class<?> getItemClass();
}
