/*
 * Request model type that declares no fields or methods.
 */
package com.braravel.feige.core.http.model.request;

public class Request {
}
