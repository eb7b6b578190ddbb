/*
 * Finds a resource id by name through reflection on the app's generated R class, such as R$xml,
 * and returns 0 when the class or field is missing.
 */
package com.nordetix.util.resource;

import java.lang.reflect.Field;

public class ResourceHelper {

    public static int getResourceId(String packageName, String folderName, String resName) {
        int resId = 0;

        try {
            Class<?> clazz = Class.forName(packageName + ".R$" + folderName);
            Field field = clazz.getField(resName);
            resId = field.getInt(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }
}
