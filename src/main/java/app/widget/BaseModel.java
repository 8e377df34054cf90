/*
 * ApiService.post parses every answer into a subclass and routes it by code.
 */
package app.widget;

/**
 * A server answer: code 0 is success, otherwise msg says why.
 */
public class BaseModel {
    public int code;
    public String msg;
}
