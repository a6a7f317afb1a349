package com.cydetec.lib.network.model;

import java.io.Serializable;

/**
 * Stand-in for the network library's reply envelope {"errno":0,"error":"","data":...}: errno 0 is
 * success, error carries the server's message, data the payload.
 */
public class Result<T> implements Serializable {
    public int errno;
    public String error;
    public T data;

    public T getData() {
        return data;
    }

    public int getErrno() {
        return errno;
    }

    public String getError() {
        return error;
    }
}
