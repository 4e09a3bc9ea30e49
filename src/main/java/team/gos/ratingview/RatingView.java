/*
 * Draws a row of max_rating copies of one image, by default a star, and colours each copy from the
 * left in proportion to a fractional rating. The constructor reads XML attributes and scales the
 * image to the configured size. onMeasure sizes the view to fit the row exactly. onDraw fills
 * coloured rectangles for the rated part and then draws the images over them with DST_ATOP inside
 * a separate layer, so the colour only shows within each image's opaque pixels. When clickable is
 * set, touches are turned into a rating snapped to step_size, and the listener is told of each
 * change.
 */
package team.gos.ratingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;

public class RatingView extends View {


    private static final String TAG = "RatingView";


    /**
     * The decoded image; it is replaced by a scaled copy whenever its pixel size differs from
     * src_width and src_height.
     */
    private Bitmap src;

    private float rating;
    //最大星型数量
    private int max_rating;
    //选中的颜色
    private int select_color;
    // 图片的大小
    private float src_width;
    /**
     * A value of 0 from the attributes means the image's own pixel size is used.
     */
    private float src_height;
    // 最低分值,步长评分
    private float min_rating;
    /**
     * In touch handling this is a fraction of one image's width, so 0.5 snaps the rating to half
     * images.
     */
    private float step_size;
    //是否可以编辑
    private boolean clickable;
    // 图片间距
    private float src_padding;

    private Paint paint;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingView);
        max_rating = typedArray.getInt(R.styleable.RatingView_max_rating, 5);
        step_size = typedArray.getFloat(R.styleable.RatingView_step_size, 1);
        rating = typedArray.getFloat(R.styleable.RatingView_rating, 0);
        min_rating = typedArray.getFloat(R.styleable.RatingView_min_rating, 0);
        clickable = typedArray.getBoolean(R.styleable.RatingView_clickable, false);
        int src_id = typedArray.getResourceId(R.styleable.RatingView_src, R.drawable.ic_rating_star);
        src = BitmapFactory.decodeResource(getResources(), src_id);
        select_color = typedArray.getColor(R.styleable.RatingView_rate_color, Color.GRAY);
        src_width = typedArray.getDimension(R.styleable.RatingView_src_width, 0);
        src_height = typedArray.getDimension(R.styleable.RatingView_src_height, 0);
        src_padding = typedArray.getDimension(R.styleable.RatingView_src_padding, 0);

        typedArray.recycle();
        // A zero size falls back to the bitmap's own dimensions; the scaling step below then does
        // nothing for that axis.
        if (src_width == 0) {
            src_width = src.getWidth();
        }
        if (src_height == 0) {
            src_height = src.getHeight();
        }
        // For example, a 48x48 image with src_width and src_height of 24 is scaled down to 24x24.
        if (src_width != src.getWidth() || src_height != src.getHeight()) {
            src = imageScale(src, (int) src_width, (int) src_height);
        }

        paint = new Paint();
        paint.setAntiAlias(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs from the parent are ignored. For 5 images 40 wide with padding 8, the
        // row is 5*40 + 4*8 = 232, and the view's own padding is added to that.
        float width = max_rating * src_width + (max_rating - 1) * src_padding;
        setMeasuredDimension((int) (getPaddingLeft() + getPaddingRight() + width), (int) (src_height + getPaddingTop() + getPaddingBottom()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRatingView(canvas);
    }

    /**
     * 请求父控件不要拦截触摸事件，使RatingView处于ListView或ScrollView中时仍然可以接收到MOVE事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable) {
            return super.onTouchEvent(event);
        }
        // ACTION_UP does not recompute the rating; it reports the last value with pressDone true.
        // Any other action, such as CANCEL, reports with pressDone false. Returning true keeps the
        // MOVE events coming.
        boolean pressDone = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            measureRatingVal(event.getX());
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            measureRatingVal(event.getX());
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            pressDone = true;
        }
        invalidate();
        if (ratingChangeListener != null) {
            ratingChangeListener.onChanged(this, rating, pressDone);
        }
        return true;
    }

    /**
     * The value is clamped to [min_rating, max_rating], and the listener is called with pressDone
     * true even when the value has not changed.
     */
    public void setRating(float val) {
        if (val < min_rating) {
            rating = min_rating;
        } else if (val > max_rating) {
            rating = max_rating;
        } else {
            rating = val;
        }
        if (ratingChangeListener != null) {
            ratingChangeListener.onChanged(this, rating, true);
        }
        invalidate();
    }

    /**
     * The size already held is reused, so the new image is scaled to the current cell size rather
     * than to its own.
     */
    public void replaceSrc(@DrawableRes int srcID) {
        src = BitmapFactory.decodeResource(getResources(), srcID);
        if (src_width != src.getWidth() || src_height != src.getHeight()) {
            src = imageScale(src, (int) src_width, (int) src_height);
        }
    }


    /**
     * The touch x is converted into image units and rounded up to the next step. With width 40,
     * padding 10, step 0.5 and no view padding, x=105 gives val 2.1. The part past the whole
     * images is 0.1*50 = 5px, and ceil(5/20)*0.5 = 0.5, so the rating is 2.5.
     */
    private void measureRatingVal(float touch_x) {
        // 每个图片加上间距所占的宽度为一个单位
        float val = (touch_x - getPaddingLeft()) / (src_width + src_padding);
        if (val < min_rating) {
            this.rating = min_rating;
        } else if (val > max_rating) {
            this.rating = max_rating;
        } else {
            int val_zheng = (int) val;
            float val_xiao = val - val_zheng;
            // A touch in the gap after an image counts as that whole image, so x=145 in the
            // example gives 3.
            if (val_xiao * (src_width + src_padding) >= src_width) {
                this.rating = val_zheng + 1;
            } else {
                float val_real = val_zheng + (int) Math.ceil((val_xiao * (src_width + src_padding)) / (src_width * step_size)) * step_size;
                this.rating = val_real;
            }
        }
    }

    /**
     * The separate layer makes DST_ATOP combine the images only with the rectangles drawn here,
     * not with the view background already on the canvas.
     */
    private void drawRatingView(Canvas canvas) {
        // 创建一个图层
        int saved = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        // 绘制目标图
        drawRating(canvas);
        // 绘制源图
        drawSrc(canvas);
        // 恢复画布
        canvas.restoreToCount(saved);
    }

    private void drawSrc(Canvas canvas) {
        // This mode stays set on the shared paint, so later drawRating calls use it too. Drawn
        // onto the empty layer as non-overlapping rectangles, they come out unchanged.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        for (int i = 0; i < max_rating; i++) {
            float top = getPaddingTop();
            float left = getPaddingLeft() + i * (src_width + src_padding);
            canvas.drawBitmap(src, left, top, paint);
        }
    }

    /**
     * For rating 3.4 and width 40, three full rectangles are drawn, then a 16px wide one starting
     * at the fourth image.
     */
    private void drawRating(Canvas canvas) {
        int top_size = (int) rating;
        float bottom_size = rating - top_size;
        // 画矩形
        for (int i = 0; i < top_size; i++) {
            Bitmap rect = createBitmap((int) src_width, (int) src_height, select_color);
            float top = getPaddingTop();
            float left = getPaddingLeft() + i * src_width + i * src_padding;
            canvas.drawBitmap(rect, left, top, paint);
        }
        // A partial width that truncates to 0 is skipped, since Bitmap.createBitmap rejects a zero
        // width.
        if ((int) (src_width * bottom_size) > 0) {
            Bitmap rect = createBitmap((int) (src_width * bottom_size), (int) src_height, select_color);
            float top = getPaddingTop();
            float left = getPaddingLeft() + (top_size) * src_width + (top_size) * src_padding;
            canvas.drawBitmap(rect, left, top, paint);
        }
    }

    //生成一个矩形的bitmap
    private Bitmap createBitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }


    /**
     * The bitmap is scaled independently on each axis with filtering. For example, 48x32 scaled to
     * 24x24 uses factors 0.5 and 0.75.
     */
    public static Bitmap imageScale(Bitmap bitmap, int dst_w, int dst_h) {
        int src_w = bitmap.getWidth();
        int src_h = bitmap.getHeight();
        float scale_w = ((float) dst_w) / src_w;
        float scale_h = ((float) dst_h) / src_h;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
    }


    public float getRating() {
        return rating;
    }

    /**
     * rating发生变化时,会调用的Listener
     */
    public interface OnRatingChangeListener {
        /**
         * pressDone is true when the finger lifts or the value comes from setRating, and false for
         * DOWN and MOVE updates.
         */
        void onChanged(RatingView ratingView, float rating, boolean pressDone);
    }

    /**
     * While this is null, rating changes are not reported.
     */
    private OnRatingChangeListener ratingChangeListener;

    public void setOnRatingChangeListener(OnRatingChangeListener ratingChangeListener) {
        this.ratingChangeListener = ratingChangeListener;
    }
}
