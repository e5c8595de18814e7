/*
 * Single-method callback interface; implementers react when asked to close the page.
 */
package com.talrovio.module.h5sdk.imp;

/**
 * H5页面关闭
 */
public interface CloseViewListener {
    void close();
}
