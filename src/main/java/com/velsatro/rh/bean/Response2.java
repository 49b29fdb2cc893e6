/*
 * Generic envelope pairing a numeric status code and a message with a payload of any JsonParsable
 * type.
 */
package com.velsatro.rh.bean;

public class Response2<T extends JsonParsable> {

    private int code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Only code 0 is success; because an int field starts at 0, an envelope whose code was never
     * set also counts as success.
     */
    public boolean isSuccess() {
        switch (code) {
            case 0:
                return true;
        }
        return false;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
