/*
 * Declares no fields beyond BaseEntity's, only a fixed serialVersionUID.
 */
package com.ralvavio.bean.zjsm;

/**
 * The video object of the hospital answer.
 */
public class HospitalVideo extends BaseEntity {
	private static final long serialVersionUID = 1L;
}
