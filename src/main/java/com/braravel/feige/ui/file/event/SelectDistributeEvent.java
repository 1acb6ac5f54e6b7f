/*
 * Carries a list of MemberBean. The list is stored as passed in, so the public field and the
 * getter share it with the sender.
 */
package com.braravel.feige.ui.file.event;

import com.braravel.feige.ui.file.model.MemberBean;

import java.util.List;

public class SelectDistributeEvent {

    public List<MemberBean> memberBeans;

    public SelectDistributeEvent(List<MemberBean> memberBeans) {
        this.memberBeans = memberBeans;
    }

    public List<MemberBean> getMemberBeans() {
        return memberBeans;
    }
}
