/*
 * Mutable holder for the role the game reports: role id, name and level, zone id and name, and
 * scene_Id. All six are strings, so levels and ids are kept as text and may be empty or null.
 */
package com.velsatro.rh.entity;

/**
 * The game's current role. scene_Id tells what the report is for: enterServer, levelUp or
 * createRole.
 */
public class GameRoleInfo {

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String zoneId;
    private String zoneName;
    /**
     * Plain string; nothing here checks that it is one of the three scene values.
     */
    private String scene_Id;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getScene_Id() {
        return scene_Id;
    }

    public void setScene_Id(String scene_Id) {
        this.scene_Id = scene_Id;
    }
}
