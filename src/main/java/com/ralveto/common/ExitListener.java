/*
 * Marker type without methods, given where exit expects a callback.
 */
package com.ralveto.common;

public interface ExitListener {
}
