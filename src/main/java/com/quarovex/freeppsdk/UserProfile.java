/*
 * Plain holder for a user's profile fields, filled through setters after the no-argument
 * constructor; only the nickname can be read back.
 */
package com.quarovex.freeppsdk;

/**
 * A user's profile as the engine reports it (frp, nkn, urn, pv, av).
 */
public class UserProfile {

	private String m_freepp;
	private String m_nickname;
	private String m_userName;
	private String m_profileVersion;
	private String m_avatarVersion;

	public UserProfile() {
	}

	public void setFreepp(String freepp) {
		m_freepp = freepp;
	}

	public String getNickname() {
		return m_nickname;
	}

	public void setNickname(String nickname) {
		m_nickname = nickname;
	}

	public void setUserName(String userName) {
		m_userName = userName;
	}

	/**
	 * The profile and avatar versions are kept as the strings given; nothing here parses or
	 * compares them.
	 */
	public void setProfile_version(String profileVersion) {
		m_profileVersion = profileVersion;
	}

	public void setAvatar_version(String avatarVersion) {
		m_avatarVersion = avatarVersion;
	}
}
