/*
 * Shows a microphone image with a translucent black rectangle drawn from the top edge; the
 * rectangle gets shorter as the recorder's amplitude rises. While a recorder is set and
 * AudioRecorder's static state equals 2, each draw schedules another draw 100 ms later, so the
 * level keeps updating until the state changes or the recorder is cleared.
 */
package com.gardatix.dho.doc.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quarovex.freeppsdk.util.DeviceUtil;
import com.gardatix.dho.doc.R;

import unnamed.AudioRecorder;

public class RecordingView extends ImageView {

    private Paint    paint;
    private Rect     bounds;
    private AudioRecorder recorder;
    /**
     * The full-scale amplitude used both as a cap and as the divisor; it is lowered to 6554 on
     * devices that DeviceUtil flags.
     */
    private int      maxAmplitude = 32768;

    public RecordingView(Context context) {
        super(context);
        initView(context);
        if (DeviceUtil.isNotSupportMaxAmplitude()) {
            maxAmplitude = 6554;
        }

    }

    public RecordingView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        if (DeviceUtil.isNotSupportMaxAmplitude()) {
            maxAmplitude = 6554;
        }

    }

    private void initView(Context context) {
        bounds = new Rect();
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.micphone));
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#000000"));
        // Must come after setColor, because setColor with an opaque colour resets alpha to 255; 35
        // out of 255 leaves the image visible through the shade.
        paint.setAlpha(35);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int amplitude = 0;
        if (recorder != null) {
            amplitude = recorder.getAmplitude();
            if (amplitude > maxAmplitude) {
                amplitude = maxAmplitude;
            }
        }
        // The product is computed in int before widening; with height 200, amplitude 16384 and max
        // 32768 this gives 100, so the top half is shaded. The cap above keeps the value within
        // the height, so the rectangle's bottom is never negative.
        float rect = amplitude * getHeight() / maxAmplitude;
        bounds.set(0, 0, getWidth(), (int) (getHeight() - rect));
        canvas.drawRect(bounds, paint);
        if (recorder != null && AudioRecorder.getState() == 2) {
            postInvalidateDelayed(100);
        }
    }

    /**
     * A null recorder draws a full-height shade and stops the redraw loop; otherwise the
     * invalidate starts the loop.
     */
    public void setRecorder(AudioRecorder recorder) {
        this.recorder = recorder;
        invalidate();
    }

}
