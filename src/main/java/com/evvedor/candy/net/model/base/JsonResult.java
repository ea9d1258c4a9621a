/*
 * Generic envelope for one server reply: a status code, a message, a total count and a payload of
 * type T. The message field is read and written through getErrorMessage and setErrorMessage, not
 * through accessors named after the field.
 */
package com.evvedor.candy.net.model.base;

public class JsonResult<T> {
    private T data;
    private String message;
    private int status;
    private int total;

    public T getData() {
        return this.data;
    }

    public String getErrorMessage() {
        return this.message;
    }

    public int getStatus() {
        return this.status;
    }

    public int getTotal() {
        return this.total;
    }

    public void setData(T data) {
    }

    public void setErrorMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
