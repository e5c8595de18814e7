/*
 * Plain generic holder of a response's code, message and payload, with a readable toString.
 */
package com.talrovio.module.tool.http.response;

/**
 * 工具模块的返回结构 {code, msg, data}
 */
public class ToolsRespDTO<T> {
	public int code;
	public String msg;
	public T data;

	@Override
	public String toString() {
		return "ToolsRespDTO{code=" + code + ", msg='" + msg + "', data=" + data + '}';
	}
}
