package cn.drabevex.easyandroid.eventbus.bean;

import java.util.List;

/**
 * A result that carries a list, plus the server's "extra" part (a JsonObject when the server sent one).
 */
public class EasyListEvent<T> extends EasyBaseEvent {
    /**
     * Null when "data" was absent or no array. An empty array gives an empty list, not null.
     */
    public List<T> list;
    public Object extra;

    public EasyListEvent(int code, String message, List<T> list, Object extra) {
        super(code, message);
        this.list = list;
        this.extra = extra;
    }
}
