/*
 * Plain holder for one group chat's data, filled through setters after the no-argument
 * constructor; only the group id can be read back.
 */
package com.quarovex.freeppsdk;

import java.util.Set;

/**
 * A group chat: id, name, owner, create time and member ids.
 */
public class Group {

	private String m_groupId;
	private String m_groupName;
	private String m_owner;
	private long m_createTime;
	/**
	 * Keeps a reference to the caller's set, so later changes to that set show through here.
	 */
	private Set<String> m_memberList;

	public Group() {
	}

	public String getGroupId() {
		return m_groupId;
	}

	public void setGroupId(String groupId) {
		m_groupId = groupId;
	}

	public void setGroupName(String groupName) {
		m_groupName = groupName;
	}

	public void setOwner(String owner) {
		m_owner = owner;
	}

	public void setCreateTime(long createTime) {
		m_createTime = createTime;
	}

	public void setMemberList(Set<String> memberList) {
		m_memberList = memberList;
	}
}
