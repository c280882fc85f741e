/*
 * Data holder for a response made of a numeric code, a message and a nested object holding one
 * content string.
 */
package com.evvitia.printing.paper.loginAndVip.model;

/**
 * @描述 隐私协议获取实体
 */
public class PolicyModel {

    //用户已存在编码
    public static final int USEREXISTCODE = 1;
    public static final int SUCCESSCODE = 200;
    public static final int ERRORCODE = 0;
    /**
     * An unassigned code defaults to 0, which equals ERRORCODE, and an unassigned obj defaults to
     * null.
     */
    public int code;
    public String msg;
    public Obj obj;


    public static class Obj{
        public String privContent;
    }



}
