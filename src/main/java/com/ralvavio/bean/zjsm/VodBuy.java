/*
 * Serializable purchase bean that holds a price string, a lock flag, a day count and a list of
 * OperationProduct entries, each stored and returned as given.
 */
package com.ralvavio.bean.zjsm;

import java.util.List;

public class VodBuy extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String amount;
	/**
	 * A boxed Boolean that is null until set; unboxing it unset throws NullPointerException.
	 */
	private Boolean isLock ;
	/**
	 * amount and days are strings, so any arithmetic on them needs parsing by the caller.
	 */
	private String days;
	/**
	 * Package-private, so other classes in this package can read or replace the list without the
	 * setter.
	 */
	List<OperationProduct> operationProducts;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	public Boolean getIsLock() {
		return isLock;
	}

	public void setIsLock(Boolean isLock) {
		this.isLock = isLock;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}
	
	public List<OperationProduct> getOperationProducts() {
		return operationProducts;
	}

	public void setOperationProducts(List<OperationProduct> operationProducts) {
		this.operationProducts = operationProducts;
	}
	

	/**
	 * Leaves out the inherited _id.
	 */
	@Override
	public String toString() {
		return "VodBuy [amount=" + amount 
				 + ", isLock=" + isLock 
				 + ", days="+ days	 
				 + ", operationProducts="	 
				+ operationProducts	  +"]";
	}

}
