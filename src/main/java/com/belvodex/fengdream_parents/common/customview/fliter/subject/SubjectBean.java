/*
 * Models a two-level subject list: each subject has a name in s_name and a list son of
 * sub-subjects, each of which holds only its own s_name.
 */
package com.belvodex.fengdream_parents.common.customview.fliter.subject;

import java.util.List;

public class SubjectBean {
    private String s_name;
    private List<SonBean> son;

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public List<SonBean> getSon() {
        return son;
    }

    public void setSon(List<SonBean> son) {
        this.son = son;
    }

    /**
     * Static, so a parser can create it without an outer SubjectBean.
     */
    public static class SonBean {
        private String s_name;

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }
    }
}
