/*
 * Casts untyped API response data. ListModel wrappers give a total, a message or their list, and
 * parseModel also accepts data that already is the wanted class.
 */
package com.evvedor.candy.util;

import com.evvedor.candy.net.model.base.ListModel;

public class ResponseParser {

    public static int getTotalCount(Object data) {
        return ((ListModel) data).getTotal();
    }

    public static <T> T parseModel(Object data, Class<T> cls) {
        // Only an exact class match returns here; a subclass goes on to the ListModel cast. Data
        // that is neither cls nor a ListModel throws ClassCastException. After the cast, the first
        // list element is returned; a null or empty list gives a fresh no-arg instance, and if
        // that fails the data itself comes back uncast.
        if (data.getClass() == cls) {
            return (T) data;
        }
        ListModel listModel = (ListModel) data;
        Object[] list = listModel.getList();
        if (list != null && list.length > 0) {
            return (T) list[0];
        }
        try {
            return cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) data;
    }

    public static String extractMessage(Object data) {
        if (data instanceof String) {
            return (String) data;
        }
        ListModel listModel = (ListModel) data;
        return listModel.getMessage();
    }

    public static <T> T[] parseList(Object data, Class<T> cls) {
        ListModel listModel = (ListModel) data;
        return (T[]) listModel.getList();
    }
}
