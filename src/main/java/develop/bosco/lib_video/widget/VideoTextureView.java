/*
 * A TextureView that sizes itself to keep the video's aspect ratio inside the measure specs it
 * receives. adaptVideoSize records the video dimensions and requests a layout. For a rotation of
 * 90 or 270 degrees, onMeasure swaps the width and height specs before fitting.
 */
package develop.bosco.lib_video.widget;

import android.content.Context;
import android.view.TextureView;

public class VideoTextureView extends TextureView {
    /**
     * Both stay 0 until adaptVideoSize is called. While either one is 0, onMeasure keeps the
     * getDefaultSize result.
     */
    private int videoWidth;
    private int videoHeight;

    public VideoTextureView(Context context) {
        super(context);
    }

    @Override
    public void setRotation(float rotation) {
        // Layout is requested only when the angle actually changes, because onMeasure reads the
        // rotation to decide whether to swap the specs.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 旋转90或270度时交换宽高测量规格
        float rotation = getRotation();
        // Only exactly 90 and 270 swap the specs; values such as -90 or 450 are measured
        // unswapped.
        if (rotation == 90f || rotation == 270f) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }
        // 未指定时使用视频尺寸，否则使用spec中的size
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // TextureView的大小会随着视频size而调整（默认自适应视频大小）
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // width，height均已exactly提供
                // (videoWidth/videoHeight) < (width/height) 等价于 (videoWidth*height) < (width*videoHeight)
                if (videoWidth * height < width * videoHeight) {
                    // 高不变，调整宽
                    // 调整后：width/height == videoWidth/videoHeight
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    // 宽不变，调整高
                    // 调整后：width/height == videoWidth/videoHeight
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // width已exactly提供，height只提示已上限
                // 1.高按videoWidth/videoHeight规则但未超上限，则高=width*videoHeight/videoWidth
                // 2.高按videoWidth/videoHeight规则且超上限，则宽=height*videoWidth/videoHeight
                int adjustedHeight = width * videoHeight / videoWidth;
                // Example: exact width 720 and AT_MOST height 300 for a 1920x1080 video.
                // adjustedHeight is 405, which is above 300, so width = 300*1920/1080 = 533.
                if (heightSpecMode == MeasureSpec.AT_MOST && adjustedHeight > height) {
                    // 高不变，调整宽
                    // 调整后：width/height == videoWidth/videoHeight
                    width = height * videoWidth / videoHeight;
                } else {
                    height = adjustedHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // height已exactly提供，width只提示已上限
                // 1.宽按videoWidth/videoHeight规则且未超上限，则宽=height*videoWidth/videoHeight
                // 2.宽按videoWidth/videoHeight规则但超上限，则高=width*videoHeight/videoWidth
                int adjustedWidth = height * videoWidth / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && adjustedWidth > width) {
                    // 宽不变，调整高
                    // 调整后：width/height == videoWidth/videoHeight
                    height = width * videoHeight / videoWidth;
                } else {
                    width = adjustedWidth;
                }
            } else {
                // width和height都只限制了上限没有给出exactly
                // 取规则的宽和高，如果按规则超过上限则尝试调整
                int adjustedWidth = videoWidth;
                // Example: AT_MOST 720x1280 for a 1920x1080 video. 1080 is within 1280, so height
                // = 1080. adjustedWidth 1920 exceeds 720, so height = 1080*720/1920 = 405 and
                // width stays 720.
                if (heightSpecMode == MeasureSpec.AT_MOST && videoHeight > height) {
                    // 高取上限，调整宽
                    adjustedWidth = adjustedWidth * height / videoHeight;
                } else {
                    height = videoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && adjustedWidth > width) {
                    // 宽取上限，调整高
                    height = videoHeight * width / videoWidth;
                } else {
                    width = adjustedWidth;
                }
            }
        }
        // onMeasure must always end by storing a size, or the View framework throws.
        setMeasuredDimension(width, height);
    }

    public void adaptVideoSize(int videoWidth, int videoHeight) {
        // Layout is requested only when the size really changes, so repeated calls with the same
        // dimensions cost nothing.
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }
}
