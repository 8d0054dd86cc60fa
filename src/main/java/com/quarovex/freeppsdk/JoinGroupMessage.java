/*
 * Carries a join notice: the group, its name, the inviter and the members who joined, all fixed in
 * the constructor.
 */
package com.quarovex.freeppsdk;

import java.util.Set;

/**
 * Notice that members joined a group, invited by invitorId.
 */
public class JoinGroupMessage extends Message {

	private String m_groupId;
	private String m_groupName;
	private String m_invitorId;
	/**
	 * Holds the caller's set itself, not a copy.
	 */
	private Set<String> m_joinMembers;

	public JoinGroupMessage(String groupId, String groupName, String invitorId,
			Set<String> joinMembers, int createTime) {
		super(createTime);
		m_groupId = groupId;
		m_groupName = groupName;
		m_invitorId = invitorId;
		m_joinMembers = joinMembers;
	}
}
