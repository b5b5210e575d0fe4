/*
 * Reports whether a class of that name can be loaded; when it is found, Class.forName also
 * initializes it.
 */
package cn.drabevex.easyandroid.util;

/**
 * Class look-ups by name.
 */
public class ClassUtils {

    public static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
