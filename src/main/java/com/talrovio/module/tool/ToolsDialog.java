/*
 * Builds a white rounded panel in code and shows it as a centered window through WindowManager,
 * with every size scaled from one base width. The constructor fixes that width, prepares the
 * window parameters and styles the panel. setTitle, setContent and setButtonEvent then stack
 * children in the order they are called, so the caller decides the vertical layout. show attaches
 * the panel, and each button click removes it again before passing the pressed button to the
 * listener.
 */
package com.talrovio.module.tool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToolsDialog extends LinearLayout {
    private Context mContext;
    /**
     * Base width for all sizes, for example 900 px on a 1080 x 1920 screen.
     */
    private int mLayoutWidth;
    private OnButtonClickListener mListener;
    private WindowManager mWinManager;
    private WindowManager.LayoutParams mWinParams;

    public ToolsDialog(Context context) {
        super(context);
        this.mContext = context;
        // Must be set before onInit, which reads it for the panel width and corner radius.
        this.mLayoutWidth = getLayoutWidth(context);
        onInitWindow(context);
        onInit(context);
    }

    private int getLayoutWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the shorter side keeps the result the same in portrait and landscape; integer
        // arithmetic truncates: 1080 * 5 = 5400, / 6 = 900.
        return (Math.min(metrics.widthPixels, metrics.heightPixels) * 5) / 6;
    }

    private void onInit(Context context) {
        setOrientation(VERTICAL);
        // Panel is two thirds of the base width (900 * 400 / 600 = 600 px), and its height follows
        // its children.
        setLayoutParams(new LinearLayout.LayoutParams((this.mLayoutWidth * 400) / 600, ViewGroup.LayoutParams.WRAP_CONTENT));
        GradientDrawable dra = new GradientDrawable();
        dra.setColor(Color.WHITE);
        // Radius 900 * 8 / 600 = 12 px.
        dra.setCornerRadius((this.mLayoutWidth * 8) / 600);
        setBackground(dra);
    }

    private void onInitWindow(Context context) {
        this.mWinManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.mWinParams = new WindowManager.LayoutParams();
        this.mWinParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.mWinParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The window is centered and wraps the panel.
        this.mWinParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        this.mWinParams.format = PixelFormat.TRANSLUCENT;
        this.mWinParams.gravity = Gravity.CENTER;
    }

    /**
     * Only meaningful after show has attached the panel, since the window manager throws when
     * asked to remove a view it does not hold.
     */
    public void dimiss() {
        this.mWinManager.removeViewImmediate(this);
    }

    /**
     * Only hides the panel; it stays attached, so dimiss is still needed to remove it.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Each call adds one horizontal row with an equal-weight button per label and replaces the
     * stored listener; buttons from earlier rows read the field at click time, so they report to
     * the newest listener too.
     */
    public void setButtonEvent(OnButtonClickListener listener, String... button) {
        this.mListener = listener;
        LinearLayout layout = new LinearLayout(this.mContext);
        layout.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams layoutPs = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (String text : button) {
            final Button btn = new Button(this.mContext);
            LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            // Margins come out negative: with base 900, -12 px on left, top and right, and -6 +
            // -12 = -18 px at the bottom.
            int margin = (-(this.mLayoutWidth * 8)) / 600;
            ps.setMargins(margin, margin, margin, (margin / 2) + margin);
            btn.setText(text);
            // Sizes are in pixels, so they scale with the panel: 900*34/600 = 51 px.
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.mLayoutWidth * 34) / 600);
            btn.setGravity(Gravity.CENTER);
            btn.setLayoutParams(ps);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The panel is removed before the listener runs, so a listener that opens
                    // another dialog does so after this one is gone.
                    ToolsDialog.this.dimiss();
                    if (ToolsDialog.this.mListener != null) {
                        ToolsDialog.this.mListener.onClick(btn);
                    }
                }
            });
            layout.addView(btn);
        }
        addView(layout, layoutPs);
    }

    public void setContent(String content) {
        TextView view = new TextView(this.mContext);
        view.setText(content);
        // Content text is 900 * 36 / 600 = 54 px, a little smaller than the title's 57 px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.mLayoutWidth * 36) / 600);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        int padding = (this.mLayoutWidth * 40) / 600;
        // 60 px on the sides and 30 px below, none above.
        view.setPadding(padding, 0, padding, padding / 2);
        addView(view);
    }

    public void setTitle(String title) {
        TextView view = new TextView(this.mContext);
        view.setText(title);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.mLayoutWidth * 38) / 600);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        int padding = (this.mLayoutWidth * 40) / 600;
        // 30 px above and none below; with the content's zero top padding, title and content text
        // sit directly together.
        view.setPadding(padding, padding / 2, padding, 0);
        addView(view);
    }

    public void show() {
        // Attaches the panel with the window parameters from onInitWindow; dimiss is the matching
        // removal.
        this.mWinManager.addView(this, this.mWinParams);
    }

    /**
     * Receives the clicked Button itself, so a caller with several labels can tell them apart by
     * its text.
     */
    public interface OnButtonClickListener {
        void onClick(Button button);
    }
}
