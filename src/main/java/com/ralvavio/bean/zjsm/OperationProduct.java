/*
 * Declares no fields beyond BaseEntity's, only a fixed serialVersionUID.
 */
package com.ralvavio.bean.zjsm;

/**
 * Entry of the productList answer.
 */
public class OperationProduct extends BaseEntity {
	private static final long serialVersionUID = 1L;
}
