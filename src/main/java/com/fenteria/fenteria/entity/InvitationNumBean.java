package com.fenteria.fenteria.entity;

/**
 * activity/toInvitation reply: num, the invitations counted so far.
 */
public class InvitationNumBean extends HttpBaseBean {
    private int num;

    public int getNum() {
        return num;
    }
}
