/*
 * Adds no fields of its own to BaseEntity.
 */
package com.ralvavio.bean;

/**
 * Entry of the adList answer.
 */
public class Advert extends BaseEntity {
	private static final long serialVersionUID = 1L;
}
