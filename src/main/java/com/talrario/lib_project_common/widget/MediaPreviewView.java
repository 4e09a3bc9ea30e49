/*
 * Shows a list of image URLs as a grid of ImageView tiles inside a FrameLayout, with an
 * arrangement chosen by the number of URLs, and rounds the outer corners of the whole grid.
 * setMedia_data stores the list, marks it changed, detaches the tiles and requests a layout.
 * onMeasure then fetches or creates a tile per index through getChildView, re-attaches it and
 * measures it to an exact size. onLayout places the tiles from those measured sizes and starts an
 * image load for each URL; it reads tiles that onMeasure created, so measuring must come first.
 * dispatchDraw paints the tiles into an offscreen layer and erases the four corner areas from it.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends FrameLayout for its child handling only; onMeasure and onLayout decide every tile size
 * and position themselves.
 */
public class MediaPreviewView extends FrameLayout {
    /**
     * Corner radii in pixels, one per corner, used as the side of each erased corner square and as
     * half the width of its arc's oval; a value of 0 or less skips that corner.
     */
    private float mLeftTopRadius = 16;
    private float mLeftBottomRadius = 16;
    private float mRightTopRadius = 16;
    private float mRightBottomRadius = 16;
    /**
     * Ratio of the first block's height to the view width: height = (int)(widthSize * 0.45), so a
     * 1000 px wide view gives 450 px. That is the whole height for one to five items and the
     * height the upper two rows share for six or more.
     */
    private float scale = 0.45f;
    // 数据源是否改变了
    private boolean data_changed = false;
    /**
     * Spacing in pixels between neighbouring tiles, both horizontally and vertically; it is read
     * from a dimension resource when the instance is created, and each layout subtracts it before
     * dividing width or height among the tiles.
     */
    private int gap_size = getResources().getDimensionPixelSize(R.dimen.w_4);
    /**
     * URLs to show. The list object passed to setMedia_data is held directly; its size picks the
     * branch in onMeasure and onLayout, and only its first nine entries get a tile. The setter can
     * make it null, which both those methods check.
     */
    private List<String> media_data = new ArrayList<>();
    /**
     * Pool of tiles indexed by position. getChildView appends to it on demand and nothing removes
     * from it, so tiles made for a longer list stay here, detached, after a shorter list is set,
     * and are reused when the count grows again.
     */
    private List<ImageView> child_views = new ArrayList<>();
    private final Paint roundPaint;
    private final Paint imagePaint;

    public MediaPreviewView(@NonNull Context context) {
        this(context, null);
    }

    public MediaPreviewView(@NonNull Context context,
                            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so both paints are set up whichever constructor is
     * used.
     */
    public MediaPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //画笔
        roundPaint = new Paint();
        roundPaint.setColor(0xFFFFFFFF);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where the source is absent, so filling a shape with
        // this paint erases the pixels already under it; of the white colour only its full alpha
        // matters.
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        imagePaint = new Paint();
        // Paint for the offscreen layer in dispatchDraw; with no transfer mode, the layer is
        // composited back over the parent normally when it is restored.
        imagePaint.setXfermode(null);
    }

    /**
     * Every branch first takes a tile per index through getChildView, which attaches it if needed,
     * and then measures it with EXACTLY specs, so this method fixes the tile sizes and onLayout
     * only positions them. The list size picks the branch, and the last branch covers nine or more
     * entries.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lets FrameLayout measure the view and any attached tiles, which carry MATCH_PARENT
        // params. When there is data, the explicit measure calls below replace the tile sizes and
        // setMeasuredDimension replaces this view's, so the FrameLayout result stands only for a
        // null or empty list.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (media_data == null || media_data.isEmpty()) return;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (media_data.size() == 1) {
            // One item: a single tile measured with the incoming width spec as given, and with a
            // height of 0.45 of that width.
            int height = (int) (widthSize * scale);
            ImageView iv0 = getChildView(0);
            iv0.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            int width_height_spec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            setMeasuredDimension(widthMeasureSpec, width_height_spec);
        } else if (media_data.size() == 2) {
            int height = (int) (widthSize * scale);
            // Two items side by side: the gap comes out first and the rest is halved. With width
            // 1000 and a 10 px gap, each tile is (1000 - 10) >> 1 = 495 px wide and 450 high; an
            // odd remainder pixel is dropped.
            int child_width = (widthSize - gap_size) >> 1;
            ImageView iv0 = getChildView(0);
            ImageView iv1 = getChildView(1);
            iv0.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            iv1.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            int width_height_spec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            setMeasuredDimension(widthMeasureSpec, width_height_spec);
        } else if (media_data.size() == 3) {
            int height = (int) (widthSize * scale);
            // Three columns share the width after two gaps, and two half-height rows share the
            // height after one gap. With width 1000 and a 10 px gap, child_width = 980 / 3 = 326
            // and child_height = (450 - 10) >> 1 = 220; the division leaves 2 px unused on the
            // right.
            int child_width = (widthSize - 2 * gap_size) / 3;
            int child_height = (height - gap_size) >> 1;
            ImageView iv0 = getChildView(0);
            ImageView iv1 = getChildView(1);
            ImageView iv2 = getChildView(2);
            // The first tile spans the two left columns plus the gap between them (2 * 326 + 10 =
            // 662 in the example) and the full height, leaving the third column for two stacked
            // half-height tiles.
            iv0.measure(MeasureSpec.makeMeasureSpec(2 * child_width + gap_size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            iv1.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv2.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            int width_height_spec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            setMeasuredDimension(widthMeasureSpec, width_height_spec);
        } else if (media_data.size() == 4) {
            int height = (int) (widthSize * scale);
            int child_width = (widthSize - 2 * gap_size) / 3;
            int child_height = (height - gap_size) >> 1;
            ImageView iv0 = getChildView(0);
            ImageView iv1 = getChildView(1);
            ImageView iv2 = getChildView(2);
            ImageView iv3 = getChildView(3);
            // Four items: the first two tiles are full-height columns, and the last two stack in
            // the third column.
            iv0.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            iv1.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            iv2.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv3.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            int width_height_spec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            setMeasuredDimension(widthMeasureSpec, width_height_spec);
        } else if (media_data.size() == 5) {
            int height = (int) (widthSize * scale);
            int child_width = (widthSize - 2 * gap_size) / 3;
            int child_height = (height - gap_size) >> 1;
            ImageView iv0 = getChildView(0);
            ImageView iv1 = getChildView(1);
            ImageView iv2 = getChildView(2);
            ImageView iv3 = getChildView(3);
            ImageView iv4 = getChildView(4);
            // Five items: the first tile is a full-height left column, and the other four are
            // half-height, two per row in the second and third columns.
            iv0.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            iv1.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv2.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv3.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv4.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            int width_height_spec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            setMeasuredDimension(widthMeasureSpec, width_height_spec);
        } else if (media_data.size() == 6) {
            int height = (int) (widthSize * scale);
            int child_width = (widthSize - 2 * gap_size) / 3;
            int child_height = (height - gap_size) >> 1;
            // From six items on, a third row of half-height tiles is added under the first block,
            // so the height becomes height + child_height, 450 + 220 = 670 in the example.
            int total_height = height + child_height;
            ImageView iv0 = getChildView(0);
            ImageView iv1 = getChildView(1);
            ImageView iv2 = getChildView(2);
            ImageView iv3 = getChildView(3);
            ImageView iv4 = getChildView(4);
            ImageView iv5 = getChildView(5);
            // Six items: the same wide first tile and right-hand pair as with three items, plus
            // three tiles for the bottom row.
            iv0.measure(MeasureSpec.makeMeasureSpec(2 * child_width + gap_size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            iv1.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv2.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv3.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv4.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv5.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            int width_height_spec = MeasureSpec.makeMeasureSpec(total_height, MeasureSpec.EXACTLY);
            setMeasuredDimension(widthMeasureSpec, width_height_spec);
        } else if (media_data.size() == 7) {
            int height = (int) (widthSize * scale);
            int child_width = (widthSize - 2 * gap_size) / 3;
            int child_height = (height - gap_size) >> 1;
            int total_height = height + child_height;
            ImageView iv0 = getChildView(0);
            ImageView iv1 = getChildView(1);
            ImageView iv2 = getChildView(2);
            ImageView iv3 = getChildView(3);
            ImageView iv4 = getChildView(4);
            ImageView iv5 = getChildView(5);
            ImageView iv6 = getChildView(6);
            // Seven items: the four-item top block (two full-height columns and a stacked pair in
            // the third column) plus three tiles for the bottom row.
            iv0.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            iv1.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            iv2.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv3.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv4.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv5.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv6.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            int width_height_spec = MeasureSpec.makeMeasureSpec(total_height, MeasureSpec.EXACTLY);
            setMeasuredDimension(widthMeasureSpec, width_height_spec);
        } else if (media_data.size() == 8) {
            int height = (int) (widthSize * scale);
            int child_width = (widthSize - 2 * gap_size) / 3;
            int child_height = (height - gap_size) >> 1;
            int total_height = height + child_height;
            ImageView iv0 = getChildView(0);
            ImageView iv1 = getChildView(1);
            ImageView iv2 = getChildView(2);
            ImageView iv3 = getChildView(3);
            ImageView iv4 = getChildView(4);
            ImageView iv5 = getChildView(5);
            ImageView iv6 = getChildView(6);
            ImageView iv7 = getChildView(7);
            // Eight items: the five-item top block (a full-height left column and a two-by-two set
            // of half-height tiles) plus three tiles for the bottom row.
            iv0.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            iv1.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv2.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv3.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv4.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv5.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv6.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv7.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            int width_height_spec = MeasureSpec.makeMeasureSpec(total_height, MeasureSpec.EXACTLY);
            setMeasuredDimension(widthMeasureSpec, width_height_spec);
        } else {
            // Nine or more items end up here. Only indexes 0 to 8 get a tile, so entries after the
            // ninth are not shown.
            int height = (int) (widthSize * scale);
            int child_width = (widthSize - 2 * gap_size) / 3;
            int child_height = (height - gap_size) >> 1;
            int total_height = height + child_height;
            ImageView iv0 = getChildView(0);
            ImageView iv1 = getChildView(1);
            ImageView iv2 = getChildView(2);
            ImageView iv3 = getChildView(3);
            ImageView iv4 = getChildView(4);
            ImageView iv5 = getChildView(5);
            ImageView iv6 = getChildView(6);
            ImageView iv7 = getChildView(7);
            ImageView iv8 = getChildView(8);
            // Every tile is child_width by child_height, giving a three-by-three grid of equal
            // tiles.
            iv0.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv1.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv2.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv3.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv4.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv5.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv6.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv7.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            iv8.measure(MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_height, MeasureSpec.EXACTLY));
            int width_height_spec = MeasureSpec.makeMeasureSpec(total_height, MeasureSpec.EXACTLY);
            setMeasuredDimension(widthMeasureSpec, width_height_spec);
        }
    }

    /**
     * Places each tile from its measured size, putting a new tile right of or below an already
     * placed neighbour by reading that neighbour's right or bottom edge, so the calls within a
     * branch must keep their order. Coordinates start at this view's own top-left corner. After
     * placing the tiles it starts the image loads.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (media_data == null || media_data.isEmpty()) return;
        // Skips both placing and loading unless setMedia_data has run since the last full pass or
        // this view's bounds changed, so a layout pass that changes neither leaves the tiles and
        // their images as they were.
        if (!data_changed && !changed) return;
        if (media_data.size() == 1) {
            ImageView iv0 = getChildView(0);
            // A single tile takes the full size of this view; the bounds given are in the
            // parent's coordinates, so they are converted to this view's own before use.
            iv0.layout(0, 0, right - left, bottom - top);
        } else if (media_data.size() == 2) {
            ImageView iv0 = getChildView(0);
            ImageView iv1 = getChildView(1);
            int child_width = iv0.getMeasuredWidth();
            int child_height = iv0.getMeasuredHeight();
            // Both tiles take the first tile's height; the second starts one gap right of the
            // first's right edge, 495 + 10 = 505 in the example.
            iv0.layout(0, 0, child_width, child_height);
            int left_offset = iv0.getRight() + gap_size;
            iv1.layout(left_offset, 0, left_offset + iv1.getMeasuredWidth(), child_height);
        } else if (media_data.size() == 3) {
            ImageView iv0 = getChildView(0);
            ImageView iv1 = getChildView(1);
            ImageView iv2 = getChildView(2);
            // The wide tile sits at the origin. The two small tiles share the column to its right,
            // with the lower one starting one gap below the upper one's bottom (220 + 10 = 230 in
            // the example).
            iv0.layout(0, 0, iv0.getMeasuredWidth(), iv0.getMeasuredHeight());
            int left_offset = iv0.getRight() + gap_size;
            iv1.layout(left_offset, 0, left_offset + iv1.getMeasuredWidth(), iv1.getMeasuredHeight());
            iv2.layout(left_offset, iv1.getBottom() + gap_size, left_offset + iv2.getMeasuredWidth(), iv1.getBottom() + gap_size + iv2.getMeasuredHeight());
        } else if (media_data.size() == 4) {
            ImageView iv0 = getChildView(0);
            ImageView iv1 = getChildView(1);
            ImageView iv2 = getChildView(2);
            ImageView iv3 = getChildView(3);
            // Tiles 0 and 1 go across the top from the origin; tiles 2 and 3 both take the column
            // right of tile 1, with tile 3 one gap below tile 2.
            iv0.layout(0, 0, iv0.getMeasuredWidth(), iv0.getMeasuredHeight());
            iv1.layout(iv0.getRight() + gap_size, 0,
                    iv0.getRight() + gap_size + iv1.getMeasuredWidth(), 0 + iv1.getMeasuredHeight());
            iv2.layout(iv1.getRight() + gap_size, 0,
                    iv1.getRight() + gap_size + iv2.getMeasuredWidth(), iv2.getMeasuredHeight());
            iv3.layout(iv1.getRight() + gap_size, iv2.getBottom() + gap_size,
                    iv1.getRight() + gap_size + iv3.getMeasuredWidth(), iv2.getBottom() + gap_size + iv3.getMeasuredHeight());
        } else if (media_data.size() == 5) {
            ImageView iv0 = getChildView(0);
            ImageView iv1 = getChildView(1);
            ImageView iv2 = getChildView(2);
            ImageView iv3 = getChildView(3);
            ImageView iv4 = getChildView(4);
            // Tile 0 is the left column. Tiles 1 and 2 fill the top of the other two columns, and
            // tiles 3 and 4 go below them, their top taken from tile 1's bottom plus a gap.
            iv0.layout(0, 0, iv0.getMeasuredWidth(), iv0.getMeasuredHeight());
            iv1.layout(iv0.getRight() + gap_size, 0,
                    iv0.getRight() + gap_size + iv1.getMeasuredWidth(), 0 + iv1.getMeasuredHeight());
            iv2.layout(iv1.getRight() + gap_size, 0,
                    iv1.getRight() + gap_size + iv2.getMeasuredWidth(), iv2.getMeasuredHeight());

            int iv3_left_offset = iv0.getRight() + gap_size;
            int iv3_top_offset = iv1.getBottom() + gap_size;
            int iv3_right_offset = iv3_left_offset + iv3.getMeasuredWidth();
            int iv3_bottom_offset = iv3_top_offset + iv3.getMeasuredHeight();
            iv3.layout(iv3_left_offset, iv3_top_offset,
                    iv3_right_offset, iv3_bottom_offset);
            iv4.layout(iv3.getRight() + gap_size, iv3_top_offset,
                    iv3.getRight() + gap_size + iv4.getMeasuredWidth(), iv3_bottom_offset);
        } else if (media_data.size() == 6) {
            ImageView iv0 = getChildView(0);
            ImageView iv1 = getChildView(1);
            ImageView iv2 = getChildView(2);
            ImageView iv3 = getChildView(3);
            ImageView iv4 = getChildView(4);
            ImageView iv5 = getChildView(5);
            // Tile 0 is the wide block at the origin, with tiles 1 and 2 stacked to its right.
            // Tiles 3 to 5 form a row that starts one gap below tile 0's bottom, 450 + 10 = 460 in
            // the example, each tile one gap right of the previous one.
            iv0.layout(0, 0, iv0.getMeasuredWidth(), iv0.getMeasuredHeight());
            iv1.layout(iv0.getRight() + gap_size, 0,
                    iv0.getRight() + gap_size + iv1.getMeasuredWidth(), iv1.getMeasuredHeight());
            iv2.layout(iv0.getRight() + gap_size, iv1.getBottom() + gap_size,
                    iv0.getRight() + gap_size + iv2.getMeasuredWidth(), iv1.getBottom() + gap_size + iv2.getMeasuredHeight());

            iv3.layout(0, iv0.getBottom() + gap_size,
                    iv3.getMeasuredWidth(), iv0.getBottom() + gap_size + iv3.getMeasuredHeight());
            iv4.layout(iv3.getRight() + gap_size, iv0.getBottom() + gap_size,
                    iv3.getRight() + gap_size + iv4.getMeasuredWidth(), iv0.getBottom() + gap_size + iv4.getMeasuredHeight());
            iv5.layout(iv4.getRight() + gap_size, iv0.getBottom() + gap_size,
                    iv4.getRight() + gap_size + iv5.getMeasuredWidth(), iv0.getBottom() + gap_size + iv5.getMeasuredHeight());
        } else if (media_data.size() == 7) {
            ImageView iv0 = getChildView(0);
            ImageView iv1 = getChildView(1);
            ImageView iv2 = getChildView(2);
            ImageView iv3 = getChildView(3);
            ImageView iv4 = getChildView(4);
            ImageView iv5 = getChildView(5);
            ImageView iv6 = getChildView(6);
            // Top block as in the four-item case; tiles 4 to 6 form the bottom row one gap below
            // tile 0.
            iv0.layout(0, 0, iv0.getMeasuredWidth(), iv0.getMeasuredHeight());
            iv1.layout(iv0.getRight() + gap_size, 0,
                    iv0.getRight() + gap_size + iv1.getMeasuredWidth(), iv1.getMeasuredHeight());
            iv2.layout(iv1.getRight() + gap_size, 0,
                    iv1.getRight() + gap_size + iv2.getMeasuredWidth(), iv2.getMeasuredHeight());
            iv3.layout(iv1.getRight() + gap_size, iv2.getBottom() + gap_size,
                    iv1.getRight() + gap_size + iv3.getMeasuredWidth(), iv2.getBottom() + gap_size + iv3.getMeasuredHeight());
            iv4.layout(0, iv0.getBottom() + gap_size,
                    iv4.getMeasuredWidth(), iv0.getBottom() + gap_size + iv4.getMeasuredHeight());
            iv5.layout(iv4.getRight() + gap_size, iv0.getBottom() + gap_size,
                    iv4.getRight() + gap_size + iv5.getMeasuredWidth(), iv0.getBottom() + gap_size + iv5.getMeasuredHeight());
            iv6.layout(iv5.getRight() + gap_size, iv0.getBottom() + gap_size,
                    iv5.getRight() + gap_size + iv5.getMeasuredWidth(), iv0.getBottom() + gap_size + iv6.getMeasuredHeight());
        } else if (media_data.size() == 8) {
            ImageView iv0 = getChildView(0);
            ImageView iv1 = getChildView(1);
            ImageView iv2 = getChildView(2);
            ImageView iv3 = getChildView(3);
            ImageView iv4 = getChildView(4);
            ImageView iv5 = getChildView(5);
            ImageView iv6 = getChildView(6);
            ImageView iv7 = getChildView(7);
            // Top block as in the five-item case, with tiles 3 and 4 one gap below tiles 1 and 2.
            // Tile 5 starts the bottom row one gap below tile 0, while tiles 6 and 7 take their
            // tops from the tiles above them; in the example all three tops come to 450 + 10 =
            // 460.
            iv0.layout(0, 0, iv0.getMeasuredWidth(), iv0.getMeasuredHeight());
            iv1.layout(iv0.getRight() + gap_size, 0,
                    iv0.getRight() + gap_size + iv1.getMeasuredWidth(), iv1.getMeasuredHeight());
            iv2.layout(iv1.getRight() + gap_size, 0,
                    iv1.getRight() + gap_size + iv1.getMeasuredWidth(), iv2.getMeasuredHeight());
            iv3.layout(iv0.getRight() + gap_size, iv1.getBottom() + gap_size,
                    iv0.getRight() + gap_size + iv3.getMeasuredWidth(), iv1.getBottom() + gap_size + iv3.getMeasuredHeight());
            iv4.layout(iv3.getRight() + gap_size, iv2.getBottom() + gap_size,
                    iv3.getRight() + gap_size + iv3.getMeasuredWidth(), iv2.getBottom() + gap_size + iv4.getMeasuredHeight());

            iv5.layout(0, iv0.getBottom() + gap_size,
                    iv5.getMeasuredWidth(), iv0.getBottom() + gap_size + iv5.getMeasuredHeight());
            iv6.layout(iv5.getRight() + gap_size, iv3.getBottom() + gap_size,
                    iv5.getRight() + gap_size + iv6.getMeasuredWidth(), iv3.getBottom() + gap_size + iv6.getMeasuredHeight());
            iv7.layout(iv6.getRight() + gap_size, iv4.getBottom() + gap_size,
                    iv6.getRight() + gap_size + iv7.getMeasuredWidth(), iv4.getBottom() + gap_size + iv7.getMeasuredHeight());
        } else {
            ImageView iv0 = getChildView(0);
            ImageView iv1 = getChildView(1);
            ImageView iv2 = getChildView(2);
            ImageView iv3 = getChildView(3);
            ImageView iv4 = getChildView(4);
            ImageView iv5 = getChildView(5);
            ImageView iv6 = getChildView(6);
            ImageView iv7 = getChildView(7);
            ImageView iv8 = getChildView(8);
            // Three rows of three. Each later tile in a row starts one gap right of its left
            // neighbour, and each tile below the first row starts one gap below the tile above it,
            // so with the example sizes the rows begin at 0, 230 and 460.
            iv0.layout(0, 0, iv0.getMeasuredWidth(), iv0.getMeasuredHeight());
            iv1.layout(iv0.getRight() + gap_size, 0,
                    iv0.getRight() + gap_size + iv1.getMeasuredWidth(), iv1.getMeasuredHeight());
            iv2.layout(iv1.getRight() + gap_size, 0,
                    iv1.getRight() + gap_size + iv2.getMeasuredWidth(), iv2.getMeasuredHeight());

            iv3.layout(0, iv0.getBottom() + gap_size,
                    iv3.getMeasuredWidth(), iv0.getBottom() + gap_size + iv3.getMeasuredHeight());
            iv4.layout(iv3.getRight() + gap_size, iv1.getBottom() + gap_size,
                    iv3.getRight() + gap_size + iv4.getMeasuredWidth(), iv1.getBottom() + gap_size + iv4.getMeasuredHeight());
            iv5.layout(iv4.getRight() + gap_size, iv2.getBottom() + gap_size,
                    iv4.getRight() + gap_size + iv5.getMeasuredWidth(), iv2.getBottom() + gap_size + iv5.getMeasuredHeight());

            iv6.layout(0, iv3.getBottom() + gap_size,
                    iv6.getMeasuredWidth(), iv3.getBottom() + gap_size + iv6.getMeasuredHeight());
            iv7.layout(iv6.getRight() + gap_size, iv4.getBottom() + gap_size,
                    iv6.getRight() + gap_size + iv7.getMeasuredWidth(), iv4.getBottom() + gap_size + iv7.getMeasuredHeight());
            iv8.layout(iv7.getRight() + gap_size, iv5.getBottom() + gap_size,
                    iv7.getRight() + gap_size + iv8.getMeasuredWidth(), iv5.getBottom() + gap_size + iv8.getMeasuredHeight());
        }
        // Runs after every tile is placed, so each ImageView already has its final bounds when its
        // load starts. The cap of nine matches the tiles onMeasure creates, and child_views.get(i)
        // relies on onMeasure having created them.
        int max_loop = Math.min(media_data.size(), 9);
        for (int i = 0; i < max_loop; i++) {
            String url = media_data.get(i);
            ImageView imageView = child_views.get(i);
            GlideImageUtil.loadNormalImageFromInternet(url, ImageView.ScaleType.CENTER_CROP, imageView);
        }
        // Cleared at the end so that later passes with unchanged bounds skip the work above; a
        // null or empty list returns earlier and leaves the flag set.
        data_changed = false;
    }

    /**
     * Draws the tiles into an offscreen layer the size of the canvas and then cuts the four
     * corners out of that layer. Only the tiles' pixels are erased, so whatever the parent drew
     * beneath shows through the rounded corners.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        //画笔透明圆角
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.ALL_SAVE_FLAG);
        // Children must be drawn before the corner paths: DST_OUT only removes pixels already in
        // the layer, so drawing the corners first would leave nothing to erase, and the tiles
        // would then cover them.
        super.dispatchDraw(canvas);
        this.drawTopLeft(canvas);
        this.drawTopRight(canvas);
        this.drawBottomLeft(canvas);
        this.drawBottomRight(canvas);
        // Pops the layer saved above and composites it onto the canvas with imagePaint; all
        // drawing in this method must stay between the two calls.
        canvas.restore();
    }

    /**
     * Takes the list as is, without copying. It marks the data as changed, so the next onLayout
     * places tiles and loads images even if the bounds are the same, and it detaches all tiles so
     * onMeasure re-adds only as many as the new size needs. A null or empty list leaves the view
     * with no children.
     */
    public void setMedia_data(List<String> media_data) {
        this.media_data = media_data;
        this.data_changed = true;
        // Detaches the tiles without a layout request per child; they stay in child_views for
        // reuse, and requestLayout then asks for a single measure and layout pass.
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Returns the pooled tile for index, creating one when the pool is shorter, and attaches it at
     * that index if it has no parent. Callers go from 0 upward, so a missing index equals the pool
     * size and the append puts the new tile at that position; the insertion index never exceeds
     * the current child count.
     */
    private ImageView getChildView(int index) {
        ImageView child_view = index >= 0 && index < child_views.size() ? child_views.get(index) : null;
        if (child_view == null) {
            child_view = new ImageView(getContext());
            child_view.setAdjustViewBounds(false);
            child_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            child_views.add(child_view);
        }
        // addViewInLayout attaches without asking for another layout, which matters because this
        // runs while measuring. The MATCH_PARENT params only affect FrameLayout's own measuring,
        // because the sizes used come from the explicit measure calls.
        if (child_view.getParent() == null) {
            addViewInLayout(child_view, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return child_view;
    }

    /**
     * 画左上角
     */
    private void drawTopLeft(Canvas canvas) {
        // The erased shape is the corner square minus a quarter circle: start at (0, r) on the
        // left edge, go up to the corner, go along to (r, 0), then come back along the arc. With r
        // = 16, that is the part of a 16 by 16 square lying outside a circle of radius 16 centred
        // at (16, 16).
        if (mLeftTopRadius > 0) {
            Path path = new Path();
            path.moveTo(0, mLeftTopRadius);
            path.lineTo(0, 0);
            path.lineTo(mLeftTopRadius, 0);
            // The oval is the 2r square at the corner. A start angle of -90 degrees puts the arc's
            // start at its top point (r, 0), where the path already is, and the sweep of -90 runs
            // counter-clockwise to its left point (0, r), where the path began.
            path.arcTo(new RectF(
                            0,
                            0,
                            mLeftTopRadius * 2,
                            mLeftTopRadius * 2),
                    -90,
                    -90);
            path.close();
            // Drawn with roundPaint, which erases this area from the layer set up in dispatchDraw.
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 画左下角
     */
    private void drawBottomLeft(Canvas canvas) {
        if (mLeftBottomRadius > 0) {
            // The same shape mirrored to the bottom edge, using the view's current height, so the
            // corner follows the measured size, including the taller three-row layouts.
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - mLeftBottomRadius);
            path.lineTo(0, height);
            path.lineTo(mLeftBottomRadius, height);
            // Start angle 90 is the oval's bottom point (r, height), and the clockwise sweep of 90
            // ends at its left point (0, height - r), the path's first point.
            path.arcTo(new RectF(
                            0,
                            height - mLeftBottomRadius * 2,
                            mLeftBottomRadius * 2,
                            height),
                    90,
                    90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 画右上角
     */
    private void drawTopRight(Canvas canvas) {
        if (mRightTopRadius > 0) {
            // Mirrored to the right edge, using the view's current width.
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - mRightTopRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, mRightTopRadius);
            // Start angle 0 is the oval's right point (width, r), reached by the line above, and
            // the sweep of -90 runs counter-clockwise up to its top point (width - r, 0).
            path.arcTo(new RectF(
                            width - mRightTopRadius * 2,
                            0,
                            width,
                            mRightTopRadius * 2),
                    0,
                    -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 画右下角
     */
    private void drawBottomRight(Canvas canvas) {
        if (mRightBottomRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - mRightBottomRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - mRightBottomRadius);
            // Start angle 0 is the oval's right point (width, height - r), and the clockwise sweep
            // of 90 ends at its bottom point (width - r, height), the path's first point.
            path.arcTo(new RectF(
                            width - mRightBottomRadius * 2,
                            height - mRightBottomRadius * 2,
                            width,
                            height),
                    0,
                    90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }
}
