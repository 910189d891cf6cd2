/*
 * Holds the four values of one diary list request (option, type, uid and u_type) as Strings.
 * Setters store whatever is passed, null included, and the swap to "" happens only when a getter
 * reads the field.
 */
package com.belvodex.fengdream_parents.diary.list;

/**
 * Diary list request. Getters never return null: an unset value is sent as "".
 */
public class DiaryUpBean {
    private String option;
    private String type;
    private String uid;
    private String u_type;

    public String getOption() {
        return option == null ? "" : option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getU_type() {
        return u_type == null ? "" : u_type;
    }

    public void setU_type(String u_type) {
        this.u_type = u_type;
    }
}
