/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.ralsaro.mebox_ebox.interfaces;

public interface BaseEvent {
}
