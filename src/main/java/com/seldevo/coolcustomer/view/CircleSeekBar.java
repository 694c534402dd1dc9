package com.seldevo.coolcustomer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆弧形的档位选择:弧上三个档位 0 弱、1 中、2 强,手指在弧上抬起时选中最近的档位
 */
public class CircleSeekBar extends View {

    public interface OnModeSwitchedListener {
        void onSwitched(int currMode);
    }

    private static final String[] MODE_NAMES = {"弱", "中", "强"};
    // 弧从左下(150°)顺时针到右下(30°),三个档位在起点、顶点和终点
    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;

    private int currMode;
    private OnModeSwitchedListener listener;
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float modeAngle(int mode) {
        return START_ANGLE + SWEEP_ANGLE * mode / (MODE_NAMES.length - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - textPaint.getTextSize() * 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setColor(0x55FFFFFF);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.WHITE);
        canvas.drawArc(oval, START_ANGLE, modeAngle(currMode) - START_ANGLE, false, arcPaint);
        for (int i = 0; i < MODE_NAMES.length; i++) {
            double rad = Math.toRadians(modeAngle(i));
            float x = cx + (float) Math.cos(rad) * radius;
            float y = cy + (float) Math.sin(rad) * radius;
            arcPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, arcPaint.getStrokeWidth() * (i == currMode ? 1.5f : 0.8f), arcPaint);
            arcPaint.setStyle(Paint.Style.STROKE);
            float textR = radius + textPaint.getTextSize() * 1.3f;
            canvas.drawText(MODE_NAMES[i], cx + (float) Math.cos(rad) * textR,
                    cy + (float) Math.sin(rad) * textR + textPaint.getTextSize() / 3, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 触点相对圆心的角度,换算成从弧起点顺时针的角度
            double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
            float fromStart = (float) ((angle - START_ANGLE + 720) % 360);
            int mode = 0;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < MODE_NAMES.length; i++) {
                float d = Math.abs(fromStart - (modeAngle(i) - START_ANGLE));
                d = Math.min(d, 360 - d);
                if (d < best) {
                    best = d;
                    mode = i;
                }
            }
            if (mode != currMode) {
                setCurrMode(mode);
                if (listener != null) {
                    listener.onSwitched(mode);
                }
            }
        }
        return true;
    }

    public void setCurrMode(int currMode) {
        this.currMode = currMode;
        invalidate();
    }

    public void setOnModeSwitchedListener(OnModeSwitchedListener listener) {
        this.listener = listener;
    }
}
