/*
 * Serializable list reply that holds an array of T behind getList and setList, plus a message and
 * a total. The array is stored and returned by reference, so callers share it, and total is set
 * separately from the array's length.
 */
package com.evvedor.candy.net.model.base;

public class ListModel<T> extends BaseModel {
    private static final long serialVersionUID = 1L;
    private T[] mdata;
    private String message;
    private int total;

    public T[] getList() {
        return this.mdata;
    }

    public String getMessage() {
        return this.message;
    }

    public int getTotal() {
        return this.total;
    }

    public void setList(T[] mdata) {
        this.mdata = mdata;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
