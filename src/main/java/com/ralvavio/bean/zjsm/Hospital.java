/*
 * Declares no fields beyond BaseEntity's, only a fixed serialVersionUID.
 */
package com.ralvavio.bean.zjsm;

/**
 * Entry of the hospital answers.
 */
public class Hospital extends BaseEntity {
	private static final long serialVersionUID = 1L;
}
