package cn.drabevex.easyandroid.eventbus.bean;

/**
 * Result of a request or a task: code 0 is success, any other code goes with a message.
 */
public class EasyBaseEvent {
    /**
     * Public and mutable. EasyHttp fills in -1 when the server sent no usable code.
     */
    public int code;
    public String message;

    public EasyBaseEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
