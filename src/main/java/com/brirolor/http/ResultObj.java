/*
 * A Result carrying a single payload of type T, which is null until setData is called. toString
 * prints it after the base fields, under the same "Result{" prefix.
 */
package com.brirolor.http;

public class ResultObj<T> extends Result {
    protected T Data;

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "Result{" +
                "State=" + State +
                ", Code=" + Code +
                ", Msg='" + Msg + '\'' +
                ", Data=" + Data +
                '}';
    }
}
