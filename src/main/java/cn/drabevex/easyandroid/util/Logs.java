package cn.drabevex.easyandroid.util;

/**
 * The other version's name for {@link LogUtils}.
 */
public class Logs {

    /**
     * Same tag and output as LogUtils.e.
     */
    public static void error(Throwable throwable, String message) {
        LogUtils.e(throwable, message);
    }
}
