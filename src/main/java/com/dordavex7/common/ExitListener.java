/*
 * Marker type with no methods, passed where exit needs a callback.
 */
package com.dordavex7.common;

public interface ExitListener {
}
