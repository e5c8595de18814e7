/*
 * Game-side callback that receives a module name, a function name and a JSON result.
 */
package com.talrovio.onesdk.wrapper;

/**
 * 游戏侧的模块回调：模块名、方法名、结果JSON
 */
public interface OnModuleListener {
    void onModule(String module, String function, String result);
}
