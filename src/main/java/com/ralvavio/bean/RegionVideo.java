/*
 * Adds no fields of its own to BaseEntity.
 */
package com.ralvavio.bean;

/**
 * The video object of the regionInfo answer.
 */
public class RegionVideo extends BaseEntity {
	private static final long serialVersionUID = 1L;
}
