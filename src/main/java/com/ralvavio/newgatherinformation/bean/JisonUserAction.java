package com.ralvavio.newgatherinformation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户行为
 * 
 * S：会话ID<br>
 * A：行为参数<br>
 * I：行为数据集合
 */
public class JisonUserAction implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 会话ID
	 */
	private String S;
	/**
	 * 行为参数
	 */
	private String A;

	/**
	 * 集合数据
	 */
	private List<?> I;

	/**
	 * 无参数构造
	 */
	public JisonUserAction() {

	}

	/**
	 * @param sessionId
	 *            会话ID
	 * @param action
	 *            动作参数
	 * @param items
	 *            集合数据
	 */
	public JisonUserAction(String sessionId, String action, List<?> items) {
		// The items list is stored by reference, not copied, so later changes by the caller show
		// up here.
		S = sessionId;
		A = action;
		I = items;
	}

	/**
	 * @return 会话ID
	 */
	public String getS() {
		return S;
	}

	/**
	 * @param sessionId
	 *            会话ID
	 */
	public void setS(String sessionId) {
		S = sessionId;
	}

	/**
	 * @return 行为参数
	 */
	public String getA() {
		return A;
	}

	/**
	 * @param action
	 *            行为参数
	 */
	public void setA(String action) {
		A = action;
	}

	/**
	 * @return 集合数据
	 */
	public List<?> getI() {
		// The returned list is the same instance that is held, and it is null if never set.
		return I;
	}

	/**
	 * @param items
	 *            集合数据
	 */
	public void setI(List<?> items) {
		I = items;
	}

}
