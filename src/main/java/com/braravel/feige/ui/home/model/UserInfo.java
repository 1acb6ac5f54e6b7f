/*
 * Holds a user's profile: contact details, position, upload limit, storage size as text, and
 * department and duty lists. It has no persistence annotations; each field is set and read only
 * through its accessor pair. Dep and Duty are inner, not static, classes, so each instance is tied
 * to an enclosing UserInfo and is created in code as userInfo.new Dep().
 */
package com.braravel.feige.ui.home.model;

import java.util.List;

public class UserInfo {

    private String email;

    private String iconURL;

    private String password;

    private String phoneNumber;

    private String positionId;

    private String positionName;

    /**
     * Limit held as a long, whereas storageSize is kept as text.
     */
    private long uploadLimit;

    private String realname;

    private String username;

    private String storageSize;

    /**
     * Both lists are null until set; the getters hand back the stored list itself, so changes a
     * caller makes to it show up here.
     */
    private List<Dep> deptList;
    private List<Duty> dutiesList;

    public String getEmail() {
        return email;
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public long getUploadLimit() {
        return uploadLimit;
    }

    public String getRealname() {
        return realname;
    }

    public String getUsername() {
        return username;
    }

    public String getStorageSize() {
        return storageSize;
    }

    public List<Dep> getDeptList() {
        return deptList;
    }

    public List<Duty> getDutiesList() {
        return dutiesList;
    }

    public void setDeptList(List<Dep> deptList) {
        this.deptList = deptList;
    }

    public void setDutiesList(List<Duty> dutiesList) {
        this.dutiesList = dutiesList;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setUploadLimit(long uploadLimit) {
        this.uploadLimit = uploadLimit;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setStorageSize(String storageSize) {
        this.storageSize = storageSize;
    }

    /**
     * Department entry with string id and name; as an inner class it also holds a hidden reference
     * to its UserInfo.
     */
    public class Dep {
        private String deptId;
        private String deptName;

        public String getDeptId() {
            return deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }
    }

    /**
     * Duty entry holding only a name, tied to an enclosing UserInfo the same way as Dep.
     */
    public class Duty {
        private String dutiesName;

        public String getDutiesName() {
            return dutiesName;
        }

        public void setDutiesName(String dutiesName) {
            this.dutiesName = dutiesName;
        }
    }
}
