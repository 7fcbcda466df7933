/*
 * Holds a message and a code that can be set but are read only by toString.
 */
package com.evrovan.dictionary.bean;

public class NormalStatus {
    private String msg;
    private int code;


    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "NormalStatus{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                '}';
    }
}
