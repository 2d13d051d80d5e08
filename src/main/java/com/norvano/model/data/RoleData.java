/*
 * One role report for the SDK, all values as strings. toString gives them in field order, joined by "|".
 */
package com.norvano.model.data;

/**
 * Every field starts null and has only a setter, so a field never set reaches toString as null,
 * which String.join writes as the text "null". The order of the fields here is the order of the
 * slots in toString, so a new field must be placed there as well.
 */
public class RoleData {
    private String scene_Id, roleid, rolename, rolelevel, zoneid, zonename, balance, vip, partyname, rolectime, rolelevelmtime;

    public void setScene_Id(String scene_Id) {
        this.scene_Id = scene_Id;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public void setZonename(String zonename) {
        this.zonename = zonename;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public void setRolectime(String rolectime) {
        this.rolectime = rolectime;
    }

    public void setRolelevelmtime(String rolelevelmtime) {
        this.rolelevelmtime = rolelevelmtime;
    }

    @Override
    public String toString() {
        // Values are joined as they are and nothing is escaped, so a "|" inside one value adds a
        // slot. For example, scene levelUp, role r9, name Hero, level 30, zone z2 "S2", balance
        // 500, vip 5, party G, times 100 and 200 give "levelUp|r9|Hero|30|z2|S2|500|5|G|100|200".
        return String.join("|", scene_Id, roleid, rolename, rolelevel, zoneid, zonename, balance, vip, partyname,
                rolectime, rolelevelmtime);
    }
}
