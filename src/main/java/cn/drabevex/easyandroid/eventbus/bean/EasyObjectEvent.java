package cn.drabevex.easyandroid.eventbus.bean;

/**
 * A result that carries one object, plus the server's "extra" part (a JsonObject when the server sent one).
 */
public class EasyObjectEvent<T> extends EasyBaseEvent {
    /**
     * Null when "data" was absent, JSON null or not an object.
     */
    public T data;
    public Object extra;

    public EasyObjectEvent(int code, String message, T data, Object extra) {
        super(code, message);
        this.data = data;
        this.extra = extra;
    }
}
