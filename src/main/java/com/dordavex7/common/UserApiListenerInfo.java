/*
 * Callback handed an object when the user logs out.
 */
package com.dordavex7.common;

public interface UserApiListenerInfo {

    void onLogout(Object obj);
}
