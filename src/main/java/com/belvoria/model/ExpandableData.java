/*
 * One group of an expandable list: a display name and a raw list of records that the adapter
 * casts.
 */
package com.belvoria.model;

import java.util.List;

/**
 * 可展开列表的一组：组名（月份）和该组的记录
 */
public class ExpandableData {
	private String groupName = "";
	/**
	 * May stay null, which the adapter treats as no children.
	 */
	private List list;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}
}
