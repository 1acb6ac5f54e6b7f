package com.braravel.feige.service;

/**
 * Base for socket replies: a numeric code, a type string and a payload of type T.
 */
public abstract class BaseSocketResponse<T> {

    private int code;
    private String type;
    private T data;
}
