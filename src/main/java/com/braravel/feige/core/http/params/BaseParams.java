/*
 * Base parameter type that declares no fields or methods.
 */
package com.braravel.feige.core.http.params;

public class BaseParams {
}
