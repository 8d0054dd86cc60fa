/*
 * Carries a leave notice: the group, the members who left and a leave reason code, all fixed in
 * the constructor along with the create time.
 */
package com.quarovex.freeppsdk;

import java.util.Set;

/**
 * Notice that members left a group.
 */
public class LeaveGroupMessage extends Message {

	private String m_groupId;
	private Set<String> m_leaveMembers;
	private int m_leaveReason;

	public LeaveGroupMessage(String groupId, Set<String> leaveMembers, int leaveReason,
			int createTime) {
		super(createTime);
		m_groupId = groupId;
		m_leaveMembers = leaveMembers;
		m_leaveReason = leaveReason;
	}
}
