/*
 * Mutable user record with a getter and a setter per field. Unset ints read as 0 and unset
 * booleans as false, so id 0 looks the same as an id that was never set.
 */
package com.ixdarel.userdvehicleguest.user;

/**
 * 登录返回的用户信息
 */
public class UserInfo {
    private int id;
    private String token;
    private String mobile;
    private String avatar;
    private String fullname;
    private int count;
    private boolean salesman;
    private boolean agent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The boolean accessors are named getSalesman and getAgent, not isSalesman and isAgent, so
     * code that looks accessors up by name must use these names.
     */
    public boolean getSalesman() {
        return salesman;
    }

    public void setSalesman(boolean salesman) {
        this.salesman = salesman;
    }

    public boolean getAgent() {
        return agent;
    }

    public void setAgent(boolean agent) {
        this.agent = agent;
    }
}
