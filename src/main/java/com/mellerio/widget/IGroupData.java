/*
 * Declares a source of a groups list and a members list, element types unspecified.
 */
package com.mellerio.widget;

import java.util.List;

public interface IGroupData {
	public List<?> getGroups();

	public List<?> getMembers();
}
