/*
 * Single-method callback for the user's agreement to a protocol.
 */
package com.ly.sdk.protocol;

public interface IProtocolListener {
    void onAgreed();
}
