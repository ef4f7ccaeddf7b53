package com.synelia.mxvideohdplayer.videoplayer.VideoPlayer;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class VideoPlayerSurfaceView extends SurfaceView {

    public boolean isLocked;
    public int maxHeight;
    public int maxWidth;
    public int minHeight;
    public int minWidth;
    public ViewGroup.LayoutParams originalLayoutParams;
    public int savedHeight;
    public int savedWidth;
    public int zoomPercentage;
    public VideoFileUtils.VideoSize videoSize;


    public VideoPlayerSurfaceView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        // Boolean.parseBoolean(null) returns false, so the view starts unlocked.
        isLocked = Boolean.parseBoolean(null);
        // -1 marks "not yet computed". updateZoomLimits fills the min/max fields and
        // applyVideoSize fills the saved ones.
        maxHeight = -1;
        maxWidth = -1;
        minHeight = -1;
        minWidth = -1;
        savedHeight = -1;
        savedWidth = -1;
        zoomPercentage = -1;
    }

    public void applyVideoSize(float width, float height, int videoWidth, int videoHeight, String varPlayLayout) {
        videoSize = computeVideoSize(width, height, videoWidth, videoHeight, varPlayLayout, false);
        // getLayoutParams() must be non-null here, so the view needs to come from a layout or
        // already have params set.
        originalLayoutParams = getLayoutParams();
        originalLayoutParams.height = this.videoSize.height;
        savedHeight = this.videoSize.height;
        originalLayoutParams.width = this.videoSize.width;
        savedWidth = this.videoSize.width;
        setLayoutParams(originalLayoutParams);
        // The surface buffer keeps the video's own pixel size while the view takes the computed
        // size, so frames are scaled to fit the view.
        getHolder().setFixedSize(videoWidth, videoHeight);
        setVisibility(View.VISIBLE);
    }

    /**
     * Portrait screens return width/height and landscape screens return height/width. A 1920x1080
     * video gives 1.777 in portrait and 0.5625 in landscape. Sizes must be positive, or the ratio
     * is infinite or NaN.
     */
    public final float getScaleRatio(int orignalVideoWidth, int orignalVideoHeight) {
        float scaleRatio = 1;
        DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            scaleRatio = ((float) orignalVideoWidth / (float) orignalVideoHeight);
        } else {
            scaleRatio = ((float) orignalVideoHeight / (float) orignalVideoWidth);
        }
        return scaleRatio;
    }

    public final VideoFileUtils.VideoSize computeVideoSize(float width, float height, int orignalVideoWidth, int orignalVideoHeight, String layout, boolean flag) {
        VideoFileUtils.VideoSize videoSize = new VideoFileUtils.VideoSize();
        String str = null;
        // "100%" is laid out as Fit Screen first, then scaled down in the block at the end.
        if (layout == "100%") {
            str = "100%";
            layout = "Fit Screen";
        }
        // A non-positive video dimension returns the new VideoSize with no fields set.
        if (orignalVideoWidth > 0 && orignalVideoHeight > 0) {
            int i = 1;
            Resources resources = this.getContext().getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            int i2 = displayMetrics.widthPixels;
            int i3 = displayMetrics.heightPixels;
            // density times 0 is always 0, so every "i3 - dimension" below equals i3.
            int dimension = (int) (getContext().getResources().getDisplayMetrics().density *
                    0f);
            float scaleRatio = getScaleRatio(orignalVideoWidth, orignalVideoHeight);
            int i5;
            int i6;
            if (layout != "Stretch") {
                if (i2 < i3) {
                    if (orignalVideoWidth > orignalVideoHeight) {
                        if (layout == "Fit Screen") {
                            // Portrait screen with a landscape video, where scaleRatio > 1. For a
                            // 1080x1920 view and a 1920x1080 video, 1080/1.777 = 607, which is not
                            // above 1920, so the size is 1080x607.
                            if (width / scaleRatio > height) {
                                videoSize.height = (int) height;
                                videoSize.width = (int) (height * scaleRatio);
                            } else {
                                float f2 = width / scaleRatio;
                                videoSize.height = (int) f2;
                                videoSize.width = (int) width;
                            }
                        } else {
                            videoSize.height = i3;
                            videoSize.width = (int) (i3 * scaleRatio);
                        }
                    } else if (orignalVideoWidth <= orignalVideoHeight) {
                        if (layout == "Fit Screen") {
                            // For a 1080x1920 view and a 720x1280 video (ratio 0.5625),
                            // 1920*0.5625 = 1080, which is not above 1080, so the size is
                            // 1080x1920.
                            if (height * scaleRatio > width) {
                                videoSize.height = (int) (width / scaleRatio);
                                videoSize.width = (int) width;
                            } else {
                                videoSize.height = (int) height;
                                videoSize.width = (int) (height * scaleRatio);
                            }
                        } else {
                            videoSize.height = i3;
                            videoSize.width = (int) (i3 * scaleRatio);
                        }
                    }
                } else if (i2 > i3) {
                    if (orignalVideoWidth > orignalVideoHeight) {
                        // i7 is the video height at full screen width, and i8 is the vertical
                        // space left over (negative when the video overflows).
                        int i7 = (int) (i2 * scaleRatio);
                        int i8 = i3 - i7;
                        if (layout != "Fit Screen") {
                            if (i8 < 0) {
                                i = -1;
                            }
                            // i flips a negative i8, so the height is i7 + 1.5*|i8|. For a
                            // 2400x1080 screen and a 1920x1080 video, i7 = 1350, i8 = -270, height
                            // = 1755 and width = 1755/0.5625 = 3120.
                            videoSize.height = (int) (i7 + (i * 1.5d * i8));
                            videoSize.width = (int) (videoSize.height / scaleRatio);
                        } else if (i2 * scaleRatio <= orignalVideoHeight) {
                            videoSize.height = i3 - dimension;
                            videoSize.width = (int) ((i3 - dimension) / scaleRatio);
                        } else {
                            // Too tall at full width: the screen height bounds it, as above.
                            if (i7 >= i3) {
                                videoSize.height = i3 - dimension;
                                videoSize.width = (int) ((i3 - dimension) / scaleRatio);
                            } else {
                                videoSize.height = i7;
                                videoSize.width = i2;
                            }
                        }
                    } else if (orignalVideoWidth >= orignalVideoHeight) {
                        // Reached only for a square video on a landscape screen, which is sized as
                        // a square of screen height.
                        videoSize.height = i3 - dimension;
                        videoSize.width = i3 - dimension;
                    } else if (layout != "Fit Screen") {
                        videoSize.height = (int) (i2 * scaleRatio);
                        videoSize.width = i2;
                    } else {
                        videoSize.height = i3 - dimension;
                        videoSize.width = (int) ((i3 - dimension) / scaleRatio);
                    }
                }
            } else {
                videoSize.height = i3;
                videoSize.width = i2;
                // With flag set, Stretch keeps the aspect ratio on one axis instead of filling
                // both.
                if (flag) {
                    if (orignalVideoWidth > orignalVideoHeight) {
                        videoSize.width = (int) (i3 / scaleRatio);
                    } else {
                        videoSize.height = (int) (i2 * scaleRatio);
                    }
                }
            }
            // This replaces the fit result. For a portrait 1080-wide view and a 16:9 video, width
            // = 1080/1.5 = 720 and height = 405.
            if (str == "100%") {
                if (orignalVideoWidth <= orignalVideoHeight) {
                    if (i2 <= i3) {
                        videoSize.height = (int) (height / 1.5d);
                        videoSize.width = (int) (videoSize.height * scaleRatio);
                    } else {
                        i5 = videoSize.height / 2;
                        videoSize.height = i5;
                        i6 = (int) (i5 / scaleRatio);
                        videoSize.width = i6;
                    }
                } else if (i2 <= i3) {
                    i6 = (int) (width / 1.5d);
                    videoSize.width = i6;
                    i5 = (int) (videoSize.width / scaleRatio);
                    videoSize.height = i5;
                } else {
                    i6 = videoSize.width / 2;
                    videoSize.width = i6;
                    i5 = (int) (videoSize.width * scaleRatio);
                    videoSize.height = i5;
                }
            }
        }

        return videoSize;
    }

    public void updateZoomLimits(int orignalVideoWidth, int orignalVideoHeight) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int i = displayMetrics.widthPixels;
        int i2 = displayMetrics.heightPixels;
        float scaleRatio = getScaleRatio(orignalVideoWidth, orignalVideoHeight);

        // For a 2400x1080 landscape screen and a 1920x1080 video (ratio 0.5625), maxWidth = 7200,
        // minWidth = 640, minHeight = 360, maxHeight = 4050.
        if (orignalVideoWidth > orignalVideoHeight) {
            if (i > i2) {
                this.maxWidth = (int) (i * 3);
                this.minWidth = (int) (orignalVideoWidth / 3);
                this.minHeight = (int) (this.minWidth * scaleRatio);
                this.maxHeight = (int) (maxWidth * scaleRatio);
                return;
            }
            this.maxHeight = i2 * 4;
            this.minHeight = orignalVideoHeight / 3;
            this.minWidth = (int) (this.minHeight * scaleRatio);
            this.maxWidth = (int) (maxHeight * scaleRatio);
        } else if (i <= i2) {
            this.maxWidth = (int) (i * 3);
            this.minWidth = orignalVideoWidth / 3;
            this.minHeight = (int) (minWidth / scaleRatio);
            this.maxHeight = (int) (this.maxWidth / scaleRatio);
        } else {
            this.maxHeight = i2 * 4;
            this.minHeight = orignalVideoHeight / 3;
            this.minWidth = (int) (this.minHeight / scaleRatio);
            this.maxWidth = (int) (this.maxHeight / scaleRatio);
        }
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getZoomPercentage() {
        return zoomPercentage;
    }

}
