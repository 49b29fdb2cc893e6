/*
 * One callback that receives any result object on success.
 */
package com.dordavex7.common;

public interface ApiListenerInfo {

    void onSuccess(Object obj);
}
