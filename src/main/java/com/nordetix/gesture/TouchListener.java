package com.nordetix.gesture;

/**
 * Declares no methods. GestureHandler keeps an instance of it.
 */
public interface TouchListener {
}
