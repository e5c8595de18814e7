/*
 * Adds an in-game debug overlay: a draggable round button on the activity's decor view that, when
 * tapped, opens a bottom panel listing device data, recorded events, recorded interface calls and
 * an integration checklist. Other code feeds it through addEvent and addInterfaceCall on the
 * shared instance; each record is stamped when created, and every page is rebuilt from the current
 * lists when its sidebar item is pressed. showDebugView is the entry point and does nothing
 * outside debug mode. The debugView and decorView fields hold the one button and the window root
 * it sits on. On release, a drag snaps the button sideways, and the last sidebar item asks before
 * removing the button.
 */
package com.ly.sdk.log;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ly.sdk.platform.LYPlatform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebugTools {

    /**
     * Created lazily by getInstance; the private constructor leaves that method as the only way to
     * obtain an instance.
     */
    private static DebugTools instance;
    /**
     * Seeds the checklist in display order; the list field already exists here because field
     * initializers run before the constructor body.
     */
    private DebugTools() {
        interfaceChecklist.add("init");
        interfaceChecklist.add("login");
        interfaceChecklist.add("pay");
        interfaceChecklist.add("isCanShowServicer");
        interfaceChecklist.add("showServicer");
        interfaceChecklist.add("getPublicData");
    }
    /**
     * Returns the shared instance, creating it on first use; the second null test runs under the
     * class lock so a thread that waited there does not build another instance.
     */
    public static DebugTools getInstance() {
        if (instance == null) {
            synchronized (DebugTools.class) {
                if (instance == null) {
                    instance = new DebugTools();
                }
            }
        }
        return instance;
    }

    /**
     * Names checked against recorded calls; an entry reports true once addInterfaceCall has been
     * called with exactly that name.
     */
    private List<String> interfaceChecklist = new ArrayList<>();

    /**
     * The floating button currently attached, or null when none is shown; removefromDecorView
     * resets it so the next add builds a fresh one.
     */
    private View debugView;

    /**
     * Window root the button was last added to; it stays set after removal and is compared with
     * the caller's decor view to skip duplicate adds.
     */
    private ViewGroup decorView;

    boolean isShow = false;
    /**
     * Recorded events in arrival order, only appended here; the event page renders them each time
     * it is opened.
     */
    private ArrayList<EventInDebug> eventList = new ArrayList<>();

    /**
     * No null check, so a null value is shown as the text null on the event page through string
     * concatenation.
     */
    public void addEvent(String eventName,String eventValue) {
        eventList.add(new EventInDebug(eventName,eventValue));
    }

    private void clearEvent() {
        eventList.clear();
    }
    /**
     * One recorded event; its time is fixed at construction, formatted to the second in the
     * default time zone.
     */
    class EventInDebug{
        public String eventName;
        public String eventParams;
        public String eventTime;

        public EventInDebug(String eventName, String eventParams) {
            this.eventName = eventName;
            this.eventParams = eventParams;
            this.eventTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
    }



    /**
     * Recorded interface calls in call order, shown on the call page and searched by
     * containsInterfaceName for the checklist.
     */
    private ArrayList<CallInterface> interfaceList = new ArrayList<>();

    public void addInterfaceCall(String interfaceName,String interfaceValue) {
        interfaceList.add(new CallInterface(interfaceName,interfaceValue));
    }
    private void clearInterface() {
        interfaceList.clear();
    }
    /**
     * One recorded interface call, timestamped when created rather than when displayed.
     */
    class CallInterface{
        public String interfaceName;
        public String interfaceParams;
        public String callTime;

        public CallInterface(String interfaceName, String interfaceParams) {
            this.interfaceName = interfaceName;
            this.interfaceParams = interfaceParams;
            this.callTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
    }





    /**
     * 入口
     * @param gameActivity
     */
    public void showDebugView(Activity gameActivity) {

        // Outside debug mode the call returns here and no button is added.
        if(!Log.isDebug(gameActivity)) {
            return;
        }
        addViewToDecorView(gameActivity);
    }

    /**
     * Builds the 40dp button, places it and wires drag, tap and snap handling; being public, it
     * skips the debug-mode check made in showDebugView.
     */
    public void addViewToDecorView(final Activity activity) {
        // Only one button exists at a time: repeated calls for the same activity are ignored, and
        // a button left on another (e.g. destroyed) activity's decor view is removed first.
        if (debugView != null && decorView == activity.getWindow().getDecorView()) {
            Log.i("LYSDK","debugView is showing");
            return;
        }
        // Must run before decorView is reassigned below, since it removes the old button from the
        // previously stored decor view.
        removefromDecorView();
        debugView = createDebugView(activity);

       decorView  = (ViewGroup) activity.getWindow().getDecorView();
        // 创建一个小的方形布局参数
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                dip2px(activity,40),
                dip2px(activity,40)
        );

        // On a FrameLayout decor view the button starts at the left edge, three quarters down;
        // dividing first keeps the value an int, e.g. 2401 / 4 * 3 = 600 * 3 = 1800.
        if(decorView instanceof FrameLayout) {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                    dip2px(activity,40),
                    dip2px(activity,40)
            );

            frameLayoutParams.gravity = Gravity.LEFT;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int screenHeight = displayMetrics.heightPixels;
            int defaultHeight = screenHeight / 4 * 3;
            frameLayoutParams.topMargin = defaultHeight;
            debugView.setLayoutParams(frameLayoutParams);
        } else {
            // Any other decor view type gets only the 40dp size, so placement is left to that
            // parent.
            debugView.setLayoutParams(layoutParams);
        }

        // 设置触摸事件监听器，以实现拖动效果
        debugView.setOnTouchListener(new View.OnTouchListener() {
            // Allowance in raw pixels, not dp, within which a touch still counts as a tap.
            private static final int CLICK_THRESHOLD = 10; // 点击阈值
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Records the view's position and the finger's screen position; returning true
                    // is what makes the later MOVE and UP events reach this listener.
                    case MotionEvent.ACTION_DOWN:
                        initialX = (int) v.getX();
                        initialY = (int) v.getY();
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Raw screen coordinates keep the offset independent of the view moving
                        // under the finger.
                        int deltaX = (int) (event.getRawX() - initialTouchX);
                        int deltaY = (int) (event.getRawY() - initialTouchY);
                        // Small jitters leave the button where it is, so a tap does not nudge it.
                        if(Math.abs(deltaX) <= CLICK_THRESHOLD && Math.abs(deltaY) <= CLICK_THRESHOLD){
                            return false;
                        }
                        // New position is the start position plus the total finger offset, e.g.
                        // start x 0 and a 150 px drag right gives x 150.
                        v.setX(initialX + deltaX);
                        v.setY(initialY + deltaY);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A release within 10 px of the press point on both axes opens the panel;
                        // anything farther counts as the end of a drag and snaps the button
                        // sideways.
                        if(Math.abs(event.getRawX() - initialTouchX) <= CLICK_THRESHOLD &&
                                Math.abs(event.getRawY() - initialTouchY) <= CLICK_THRESHOLD){
                            showPopupWindow(activity, decorView);
                        } else {
                            autoCloseSide(activity);
                        }
                        return false;
                    default:
                        break;
                }
                return false;
            }
        });

        // 将方形布局添加到 decorView 中
        decorView.addView(debugView);
    }

    /**
     * 自动靠边
     * @param activity
     */
    private void autoCloseSide(Activity activity ) {
        if (decorView == null) {
            return;
        }
        int screenWidth = decorView.getWidth();
        // 获取小方块的位置信息
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) debugView.getLayoutParams();
        // 判断小方块是否位于屏幕的边界位置
        boolean touchingLeftEdge = (int) debugView.getX() <= 0;
        boolean touchingRightEdge = (int) debugView.getX() + debugView.getWidth() >= screenWidth;
        int viewCurrentWidth = debugView.getWidth();

        int leftEdge = (int)debugView.getX();
        int rightEdge = leftEdge + debugView.getWidth();

        // A button already at or past either edge stays put; only one resting fully inside the
        // width is animated.
        if(touchingLeftEdge || touchingRightEdge) {

        } else {
           // Snaps left only when the whole button lies in the left half: with width 1080 and a
           // 110 px button, x 400 ends at 510 <= 540 and goes left, while x 450 ends at 560 and
           // goes right.
           boolean snapLeft = rightEdge <= (screenWidth/2)  ;

            float current = 0;
            float target = 0;
            if (snapLeft) {
                current = debugView.getTranslationX();
                target = 0;
            } else {


                // In landscape the right-hand target is also reduced by the navigation bar height,
                // e.g. 2400 - 110 - 100 = 2190.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    int barHeight = getNavigationBarHeight(activity);
                    current = debugView.getTranslationX();
                    target = screenWidth - viewCurrentWidth - barHeight;

                } else {
                    current = debugView.getTranslationX();
                    // Puts the button's right edge on the screen edge, e.g. 1080 - 110 = 970.
                    target = screenWidth - viewCurrentWidth;
                }
            }
            ObjectAnimator.ofFloat(debugView, "translationX", current, target - debugView.getLeft());
            float from = debugView.getX();

            // Animates the absolute x property from the current position to the target over 300
            // ms; y is unchanged.
            ObjectAnimator animator = ObjectAnimator.ofFloat(debugView, "x", from, target);
            animator.setDuration(300);
            animator.start();
        }
    }

    /**
     * 获取手机底部虚拟按键栏高度
     * @param context
     * @return
     */
    public int getNavigationBarHeight(Context context) {
        // Returns 0 when the system dimension is absent, since getIdentifier reports a missing
        // resource as 0; it does not check whether a bar is actually shown.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private View createDebugView(Activity activity) {

        Button debugBtnView = new Button(activity);
        debugBtnView.setText("✽");

        //字体颜色
        debugBtnView.setTextColor(Color.WHITE);

        // 设置文本大小
        debugBtnView.setTextSize(16);

        // 创建一个圆角矩形的 GradientDrawable
        GradientDrawable drawablebtn = new GradientDrawable();
        drawablebtn.setShape(GradientDrawable.RECTANGLE);
        // A 20dp radius on the 40dp square set in addViewToDecorView makes the background a
        // circle.
        float cornerRadius = dip2px(activity,20); // 设置圆角半径
        drawablebtn.setCornerRadius(cornerRadius);

        // 设置背景颜色
        drawablebtn.setColor(Color.parseColor("#ff333333"));

        // 设置背景到按钮上
        debugBtnView.setBackground(drawablebtn);

        return debugBtnView;
    }


    /**
     * 获取设备信息
     * @param gameActivity
     * @return
     */
    private ListView getDevInfo(Activity gameActivity) {
        // Entries appear in HashMap iteration order, so their order on screen is not fixed.
        HashMap<String, String> publicDataMap = LYPlatform.getInstance().getPublicData(gameActivity);

        List<String> stringList = new ArrayList<>();

        for (Map.Entry<String, String> entry : publicDataMap.entrySet()) {
            System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());
            // Entries are key:value; the tap handler copies what follows the first colon, e.g.
            // key:abc copies abc.
            stringList.add(entry.getKey()+":"+entry.getValue());
        }


        // 创建ArrayAdapter实例，将数据放入适配器中
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(gameActivity, android.R.layout.simple_list_item_1, stringList);

        // 创建ListView并将适配器设置给它
        ListView listView = new ListView(gameActivity);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClipboardManager clipboard = (ClipboardManager) gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);

                // position matches the index into stringList, since the adapter was built from it
                // with no filtering.
                String item = stringList.get(position);
                // 要复制到剪贴板的文本
                ClipData clip = ClipData.newPlainText("label", item.substring(item.indexOf(':')+1));
                // 将文本放入剪贴板
                clipboard.setPrimaryClip(clip);
            }
        });
        return listView;
    }

    /**
     * UI显示 事件列表
     * @param gameActivity
     * @return
     */
    private ListView getEventList(Activity gameActivity) {

        List<String> stringList = new ArrayList<>();


        for (EventInDebug eventInDebug : eventList) {
            // CRLF separators show each entry's name, time and parameters on three lines.
            stringList.add("事件："+eventInDebug.eventName  + "\r\n调用时间："+eventInDebug.eventTime + "\r\n参数："+eventInDebug.eventParams    );
        }


        // 创建ArrayAdapter实例，将数据放入适配器中
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(gameActivity, android.R.layout.simple_list_item_1, stringList);

        // 创建ListView并将适配器设置给它
        ListView listView = new ListView(gameActivity);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClipboardManager clipboard = (ClipboardManager) gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);

                // The cut below falls after the first full-width colon, right after the event
                // label, so the copy holds the event name followed by the time and parameter
                // lines.
                String item = stringList.get(position);
                // 要复制到剪贴板的文本
                ClipData clip = ClipData.newPlainText("label", item.substring(item.indexOf('：')+1));
                // 将文本放入剪贴板
                clipboard.setPrimaryClip(clip);
            }
        });
        return listView;
    }


    /**
     * UI显示 接口调用列表
     * @param gameActivity
     * @return
     */
    private ListView getInterfaceList(Activity gameActivity) {

        List<String> stringList = new ArrayList<>();


        for (CallInterface callInterface : interfaceList) {
            stringList.add("接口："+callInterface.interfaceName + "\r\n调用时间："+callInterface.callTime + "\r\n参数："+callInterface.interfaceParams   );
        }


        // 创建ArrayAdapter实例，将数据放入适配器中
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(gameActivity, android.R.layout.simple_list_item_1, stringList);

        // 创建ListView并将适配器设置给它
        ListView listView = new ListView(gameActivity);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClipboardManager clipboard = (ClipboardManager) gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);

                // Same cut as the event page: everything after the first full-width colon, i.e.
                // the interface name and the lines after it.
                String item = stringList.get(position);
                // 要复制到剪贴板的文本
                ClipData clip = ClipData.newPlainText("label", item.substring(item.indexOf('：')+1));
                // 将文本放入剪贴板
                clipboard.setPrimaryClip(clip);
            }
        });
        return listView;
    }

    /**
     * UI显示 接入检测列表
     * @param gameActivity
     * @return
     */
    private ListView getcheckList(Activity gameActivity) {

        List<String> stringList = new ArrayList<>();



        for (String interfaceName : interfaceChecklist) {

            // Status is the boolean from containsInterfaceName appended as text.
            stringList.add("检查项："+interfaceName +" 状态："+containsInterfaceName(interfaceName));
        }


        // 创建ArrayAdapter实例，将数据放入适配器中
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(gameActivity, android.R.layout.simple_list_item_1, stringList);

        // 创建ListView并将适配器设置给它
        ListView listView = new ListView(gameActivity);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClipboardManager clipboard = (ClipboardManager) gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);

                String item = stringList.get(position);
                // 要复制到剪贴板的文本
                ClipData clip = ClipData.newPlainText("label", item.substring(item.indexOf(':')+1));
                // 将文本放入剪贴板
                clipboard.setPrimaryClip(clip);
            }
        });
        return listView;
    }

    /**
     * Linear, case-sensitive search that stops at the first match, so repeated calls with one name
     * don't change the result.
     */
    private boolean containsInterfaceName(String name) {

        for (CallInterface callInterface : interfaceList) {
            if (callInterface.interfaceName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rounds to nearest for positive input: at density 2.75, 40dp gives 110 + 0.5 = 110.5,
     * truncated to 110.
     */
    public int dip2px( Context ctx, int dp)

    {

        float s = ctx.getResources().getDisplayMetrics().density;

        return (int) (dp * s + 0.5f);

    }

    /**
     * Gravity.BOTTOM with zero offsets places the panel at the bottom of the anchor's window.
     */
    private void showPopupWindow(Activity activity, View anchorView) {
        // 获取屏幕的宽高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // 宽度为屏幕宽度，高度为屏幕高度的四分之三
        int popupWidth = screenWidth ;
        // Same integer arithmetic as the button's start height, e.g. 2400 px gives 1800 px of
        // panel.
        int popupHeight = screenHeight / 4 * 3;

        // 创建 PopupWindow 的根布局
        LinearLayout popupRootLayout = new LinearLayout(activity);
        popupRootLayout.setLayoutParams(new ViewGroup.LayoutParams(popupWidth, popupHeight));
        popupRootLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 创建一个圆角矩形的 GradientDrawable
        GradientDrawable drawableRootLayout = new GradientDrawable();
        drawableRootLayout.setShape(GradientDrawable.RECTANGLE);
        float cornerRadius = dip2px(activity,20); // 设置圆角半径
        drawableRootLayout.setCornerRadius(cornerRadius);
        // 设置背景颜色
        drawableRootLayout.setColor(Color.parseColor("#cccccc"));

        popupRootLayout.setBackground(drawableRootLayout);

        // 创建侧边栏布局
        int sidebarWidth = dip2px(activity,100); // 侧边栏宽度
        LinearLayout sidebarLayout = new LinearLayout(activity);
        sidebarLayout.setLayoutParams(new LinearLayout.LayoutParams(sidebarWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        sidebarLayout.setOrientation(LinearLayout.VERTICAL);
        sidebarLayout.setBackgroundColor(Color.LTGRAY);

        // 创建内容区域布局
        int contentWidth = popupWidth - sidebarWidth;
        LinearLayout contentLayout = new LinearLayout(activity);
        // The content area takes the width left after the sidebar, e.g. 1080 - 300 = 780 px at
        // density 3.
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);

        // Device info is the page shown when the panel opens.
        updateContentView(activity,contentLayout,getDevInfo(activity));

        // 创建侧边栏项目
        String[] sidebarItems = {"设备信息", "事件查看", "接口调用","接入检测", "隐藏浮标"};
        for (String item : sidebarItems) {
            Button itemButton = new Button(activity);
            itemButton.setText(item);
            itemButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // 设置按钮点击事件，更新内容区域的视图
            itemButton.setTag(item);
            // The label doubles as the tag matched in the switch, so renaming a label here means
            // renaming its case too.
            itemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each page is rebuilt on every click, so it includes records added since the
                    // panel opened.
                    switch(v.getTag().toString()) {
                        case "设备信息":
                            updateContentView(activity, contentLayout, getDevInfo(activity));
                            break;
                        case "事件查看":
                            updateContentView(activity, contentLayout, getEventList(activity));
                            break;
                        case "接口调用":
                            updateContentView(activity, contentLayout, getInterfaceList(activity));
                            break;
                        case "接入检测":
                            updateContentView(activity, contentLayout, getcheckList(activity));
                            break;
                        case "隐藏浮标":
                            hideDebugView(activity);
                            break;
                        default:
                            break;
                    }
                }
            });

            sidebarLayout.addView(itemButton);
        }

        // 将侧边栏和内容区域布局添加到根布局中
        popupRootLayout.addView(sidebarLayout);
        popupRootLayout.addView(contentLayout);

        // 创建 PopupWindow 并设置内容
        addAnimationToview(popupRootLayout);
        // The final true makes the popup focusable; its size comes from these arguments rather
        // than the root's layout params.
        PopupWindow popupWindow = new PopupWindow(popupRootLayout, popupWidth, popupHeight, true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(android.R.drawable.screen_background_light_transparent));

        // 在屏幕底部显示 PopupWindow
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Only the positive button acts; the negative one has a null listener and just closes the
     * dialog.
     */
    private void hideDebugView(Activity activity) {
        AlertDialog alertDialog= new AlertDialog.Builder(activity).setTitle("提示")
                .setMessage("是否关闭调试工具")
                .setPositiveButton("确定", new DebugTools.RemoveFromDecorViewClickListener())
                .setNegativeButton("取消",null).create();
        alertDialog.show();
    }
    /**
     * Positive-button action for the close prompt, removing the button through the outer instance.
     */
    class RemoveFromDecorViewClickListener implements  DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            removefromDecorView();
        }
    }

    /**
     * Does nothing when either field is null, so a second call is a no-op; decorView stays set for
     * the comparison in addViewToDecorView.
     */
    private void removefromDecorView() {
        if (decorView != null && debugView != null) {
            decorView.removeView(debugView);
            debugView = null;
        }
    }

    /**
     * Slides the view up from one parent height below its place to its resting position in 200 ms;
     * fill-after keeps it at the end position.
     */
    private void addAnimationToview(View popupRootLayout) {
        Animation slideInFromBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f
        );
        slideInFromBottom.setDuration(200); // 动画持续时间
        slideInFromBottom.setFillAfter(true); // 保持动画后的状态
        popupRootLayout.startAnimation(slideInFromBottom);
    }

    /**
     * Replaces the page being shown, leaving the given view as the only child.
     */
    private void updateContentView(Activity activity, LinearLayout contentLayout, View listView) {
        contentLayout.removeAllViews();
        contentLayout.addView(listView);
    }


}
