/*
 * Unchecked exception that carries an integer code alongside its message; getMessage returns the
 * stored message and getCode returns the code.
 */
package com.fenvitia.BeanLife.data.error;

public class ApiException extends RuntimeException {

    private int code;
    private String message;

    public ApiException(String message,int code) {
        super(message);
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
    public int getCode() {
        return code;
    }

}
