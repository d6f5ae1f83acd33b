/*
 * Callback with no arguments, signalling either success or failure of an operation.
 */
package com.solbevio.code.listener;

public interface VoidCallback {

    void success();

    void failed();
}
