/*
 * Shows its drawable as a filled circle, with an optional ring in a border colour. onMeasure sizes
 * the view and records innerWidth, the width left inside the border; onDraw turns the drawable
 * into a bitmap, scales it so its shorter side matches the canvas width, masks a square of it into
 * a circle and paints that through a BitmapShader as a circle sized from innerWidth.
 */
package com.gardatix.dho.doc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.gardatix.dho.doc.R;

public class CircularImageView extends ImageView {

    private int borderWidth = 0;
    private int borderColor = Color.WHITE;

    private Paint borderPaint = null;
    private Paint imagePaint = null;

    /**
     * When false the ring is not drawn, but borderWidth still takes space in measure and draw.
     */
    private boolean showBorder = false;

    private Bitmap bitmap;
    private BitmapShader shader;
    /**
     * Measured width minus both borders, written by onMeasure and read by onDraw; 0 before the
     * first measure.
     */
    private int innerWidth;

    public CircularImageView(Context context) {
        super(context);
        initPaints();
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularImageView, defStyle, 0);
        // Attribute indices: 0 is the show-border flag, 1 the colour, 2 the width in pixels.
        this.borderWidth = a.getDimensionPixelSize(2, 0);
        this.borderColor = a.getColor(1, Color.WHITE);
        this.showBorder = a.getBoolean(0, false);
        a.recycle();
        initPaints();
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        this.imagePaint = new Paint();
        this.imagePaint.setAntiAlias(true);

        this.borderPaint = new Paint();
        this.borderPaint.setAlpha(254);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(this.borderColor);

        // The view is drawn in a software layer, composited with borderPaint as the layer paint.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, this.borderPaint);
    }

    public void setBorderWidth(int width) {
        // Only invalidates; innerWidth picks up the new width at the next measure pass.
        this.borderWidth = width;
        this.invalidate();
    }

    public void setBorderColor(int color) {
        // The colour goes straight to the paint; the borderColor field is left unchanged.
        if (this.borderPaint != null)
            this.borderPaint.setColor(color);

        this.invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Any other drawable (a vector, a colour) is first drawn at the view's size into a
        // bitmap. When it is null, the last bitmap is drawn again.
        final Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable != null) {
            bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            final Rect bounds = drawable.copyBounds();
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
            drawable.setBounds(bounds);
        }
        if (null != bitmap) {
            final Bitmap source = bitmap;
            final Bitmap target = source;
            final int size = canvas.getWidth();

            Bitmap cropped = target;
            if (cropped.getWidth() != size || cropped.getHeight() != size) {
                // The smaller ratio wins so the shorter side lands on size: a 400x300 bitmap with
                // size 150 has scale min(2.67, 2) = 2 and becomes 200x150.
                final float scale = Math.min(((float) cropped.getWidth()) / size, ((float) cropped.getHeight()) / size);
                final Bitmap scaled = Bitmap.createScaledBitmap(cropped, (int) (cropped.getWidth() / scale), (int) (cropped.getHeight() / scale), false);
                cropped = scaled;
            }

            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas myCanvas = new Canvas(output);
            Paint myPaint = new Paint();
            Rect r = new Rect(0, 0, size, size);
            myPaint.setAntiAlias(true);
            myPaint.setFilterBitmap(true);
            myPaint.setDither(true);
            myCanvas.drawARGB(0, 0, 0, 0);
            myPaint.setColor(Color.parseColor("#BAB399"));
            myCanvas.drawCircle((size) / 2 + 0.7f, (size) / 2 + 0.7f, (size) / 2 + 0.1f, myPaint);
            myPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // With SRC_IN the bitmap shows only where the disc was drawn; the source rect r takes
            // the top-left size x size part of the scaled bitmap.
            myCanvas.drawBitmap(cropped, r, r, myPaint);
            shader = new BitmapShader(output, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            imagePaint.setShader(shader);

            int circleCenter = innerWidth / 2;

            // The ring is drawn first and the image circle over it, so the visible ring is
            // borderWidth thick: with width 100 and border 5, innerWidth is 90, both circles
            // centre at (50, 50), the ring radius is 46 and the image radius 41.
            if (showBorder)
                canvas.drawCircle(circleCenter + borderWidth,
                        circleCenter + borderWidth, circleCenter + borderWidth - 4.0f,
                        this.borderPaint);
            canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth,
                    circleCenter - 4.0f, this.imagePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //The parent has determined an exact size for the child.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // At most a size, the whole size is taken; unspecified, the previous width (inner width
        // and border) is kept, and that is 0 before the first measure.
        int width = widthMode == MeasureSpec.UNSPECIFIED ? innerWidth + borderWidth * 2 : widthSize;
        //The parent has determined an exact size for the child.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Outside EXACTLY mode the height follows the width, so the circle fits.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : width;
        // Two extra pixels are added, so a width of 300 with a non-exact height measures 300 x
        // 302.
        height += 2;
        // innerWidth depends only on the width, so the drawn circle follows the width even when an
        // exact height is shorter.
        innerWidth = width - borderWidth * 2;
        setMeasuredDimension(width, height);
    }

}
