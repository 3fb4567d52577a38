/*
 * Holds one role as read-only data. Gson fills the private fields by reflection and the getters
 * return them unchanged. Every field is text except createTime, so a missing key leaves the others
 * null and createTime 0.
 */
package com.weltania.android.bean;

/** A game role, filled from the game's JSON with Gson. */
public class WeltaNiaRole {

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * A long, while the SDK takes text: ShuYouChannelTest sends 1700000000 and expects
     * roleCreateTime "1700000000".
     */
    private long createTime;
    private String rolePower;
    private String vipLevel;
    private String partyName;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getRolePower() {
        return rolePower;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getPartyName() {
        return partyName;
    }
}
