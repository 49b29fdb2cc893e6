/*
 * Init outcome: Success or fail, each called with a message.
 */
package com.dordavex7.common;

public interface InitListener {

    void Success(String msg);

    void fail(String msg);
}
