/*
 * Lazily created singleton whose showDialog builds a button dialog from a parameter map and
 * reports the text of the tapped button back to the game. Parameters are read on the caller's
 * thread, while the dialog is built and shown on the activity's UI thread. Each click sends a
 * RespDTO with code 200, named showDialog, through the tool module's listener.
 */
package com.talrovio.module.tool;

import android.app.Activity;
import android.widget.Button;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.utils.StringUtil;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.List;
import java.util.Map;

/**
 * ToolsModule.callFunc 按方法名反射调用这里的公开方法
 */
public class ToolsHandler {
	private static volatile ToolsHandler mInstance;

	public static ToolsHandler getInstance() {
		if (mInstance == null) {
			synchronized (ToolsHandler.class) {
				if (mInstance == null) {
					mInstance = new ToolsHandler();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 弹出对话框：title、content、buttons(列表或逗号分隔的文字)，点击的按钮文字回调给游戏
	 */
	public void showDialog(Map<String, Object> params) {
		final Activity activity = ToolsModule.getInstance().getActivity();
		// The activity comes from the tool module's init; if it or the map is missing, the call
		// ends with only a warning.
		if (activity == null || params == null) {
			LogUtils.w("ToolsHandler:showDialog|activity或参数为空");
			return;
		}
		Object buttons = params.get("buttons");
		// A List gives one label per element; anything else is turned into text and split on
		// commas, e.g. "OK,Cancel" gives two buttons.
		final String[] texts = buttons instanceof List
				? ((List<?>) buttons).stream().map(StringUtil::toString).toArray(String[]::new)
				: StringUtil.toString(buttons).split(",");
		final String title = StringUtil.toString(params.get("title"));
		final String content = StringUtil.toString(params.get("content"));
		// Views must be created on the UI thread, so the dialog is built inside this runnable from
		// values captured as finals beforehand.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToolsDialog dialog = new ToolsDialog(activity);
				dialog.setTitle(title);
				dialog.setContent(content);
				dialog.setButtonEvent(new ToolsDialog.OnButtonClickListener() {
					@Override
					public void onClick(Button button) {
						// The listener is looked up at click time rather than when the dialog
						// opens; if there is none, the click is not reported.
						OnModuleListener listener = ToolsModule.getInstance().getModuleListener();
						if (listener != null) {
							RespDTO<String> respDTO = new RespDTO<>();
							respDTO.code = 200;
							respDTO.msg = "showDialog";
							respDTO.data = button.getText().toString();
							listener.onModule(ToolsModule.getInstance().getModuleName(), "showDialog", JsonUtils.toJSONString(respDTO));
						}
					}
				}, texts);
				dialog.show();
			}
		});
	}
}
