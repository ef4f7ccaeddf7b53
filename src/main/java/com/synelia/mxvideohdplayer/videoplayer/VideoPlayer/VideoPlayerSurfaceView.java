/*
 * Sizes a SurfaceView for a video. applyVideoSize gets a display size from computeVideoSize,
 * writes it to the layout params and to savedWidth/savedHeight, sets the surface buffer to the
 * video's pixel size and shows the view. computeVideoSize picks a case from the screen
 * orientation, the video orientation and the layout, and scales with getScaleRatio, whose meaning
 * flips with screen orientation. updateZoomLimits separately fills the min and max sizes that the
 * getters return.
 */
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


    public VideoPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // parseBoolean(null) returns false, so the view starts unlocked.
        isLocked = Boolean.parseBoolean(null);
        // -1 marks each of these as unset until a method assigns it.
        maxHeight = -1;
        maxWidth = -1;
        minHeight = -1;
        minWidth = -1;
        savedHeight = -1;
        savedWidth = -1;
        zoomPercentage = -1;
    }

    /**
     * keepAspectRatio is passed as false here, so Stretch fills the whole screen. getLayoutParams
     * must not return null, so the view needs its layout params before this runs.
     */
    public void applyVideoSize(float width, float height, int videoWidth, int videoHeight, String layout) {
        videoSize = computeVideoSize(width, height, videoWidth, videoHeight, layout, false);
        originalLayoutParams = getLayoutParams();
        originalLayoutParams.height = this.videoSize.height;
        savedHeight = this.videoSize.height;
        originalLayoutParams.width = this.videoSize.width;
        savedWidth = this.videoSize.width;
        setLayoutParams(originalLayoutParams);
        // The buffer keeps the video's pixel size while the params set the on-screen size, so the
        // frames are scaled to the view.
        getHolder().setFixedSize(videoWidth, videoHeight);
        setVisibility(View.VISIBLE);
    }

    /**
     * Portrait screens get width/height, and all others, square included, get height/width: a
     * 1920x1080 video gives 1.778 in portrait and 0.5625 in landscape. Callers must pass positive
     * sizes, and computeVideoSize checks this first.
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

    /**
     * width and height are the available area, read only by the portrait Fit Screen and 100%
     * cases. If either video side is not positive, the VideoSize is returned as constructed.
     */
    public final VideoFileUtils.VideoSize computeVideoSize(float width, float height, int orignalVideoWidth, int orignalVideoHeight, String layout, boolean keepAspectRatio) {
        VideoFileUtils.VideoSize videoSize = new VideoFileUtils.VideoSize();
        String requestedLayout = null;
        // 100% is sized as Fit Screen first, and requestedLayout keeps it for the shrink at the
        // end.
        if (layout == "100%") {
            requestedLayout = "100%";
            layout = "Fit Screen";
        }
        if (orignalVideoWidth > 0 && orignalVideoHeight > 0) {
            int sign = 1;
            Resources resources = this.getContext().getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // density times 0 is always 0, so every "screenHeight - dimension" below equals
            // screenHeight.
            int dimension = (int) (getContext().getResources().getDisplayMetrics().density *
                    0f);
            float scaleRatio = getScaleRatio(orignalVideoWidth, orignalVideoHeight);
            // A square screen matches neither orientation branch, so only the 100% step can size
            // it.
            if (layout != "Stretch") {
                if (screenWidth < screenHeight) {
                    // Portrait screen, wider video, ratio above 1. Fit Screen with a 1080x2000
                    // area and a 1920x1080 video: 1080/1.778 = 607 is not above 2000, so the
                    // result is 1080 wide and 607 tall. Other layouts fill the screen height and
                    // overflow the width.
                    if (orignalVideoWidth > orignalVideoHeight) {
                        if (layout == "Fit Screen") {
                            if (width / scaleRatio > height) {
                                videoSize.height = (int) height;
                                videoSize.width = (int) (height * scaleRatio);
                            } else {
                                videoSize.height = (int) (width / scaleRatio);
                                videoSize.width = (int) width;
                            }
                        } else {
                            videoSize.height = screenHeight;
                            videoSize.width = (int) (screenHeight * scaleRatio);
                        }
                    } else if (orignalVideoWidth <= orignalVideoHeight) {
                        if (layout == "Fit Screen") {
                            if (height * scaleRatio > width) {
                                videoSize.height = (int) (width / scaleRatio);
                                videoSize.width = (int) width;
                            } else {
                                videoSize.height = (int) height;
                                videoSize.width = (int) (height * scaleRatio);
                            }
                        } else {
                            videoSize.height = screenHeight;
                            videoSize.width = (int) (screenHeight * scaleRatio);
                        }
                    }
                } else if (screenWidth > screenHeight) {
                    if (orignalVideoWidth > orignalVideoHeight) {
                        // heightAtFullWidth is the video height at full screen width, and
                        // spareHeight is the vertical space left over (negative when the video
                        // overflows).
                        int heightAtFullWidth = (int) (screenWidth * scaleRatio);
                        int spareHeight = screenHeight - heightAtFullWidth;
                        if (layout != "Fit Screen") {
                            if (spareHeight < 0) {
                                sign = -1;
                            }
                            // sign flips a negative spareHeight, so the height is heightAtFullWidth
                            // + 1.5*|spareHeight|. For a 2400x1080 screen and a 1920x1080 video,
                            // heightAtFullWidth = 1350, spareHeight = -270, height = 1755 and
                            // width = 1755/0.5625 = 3120.
                            videoSize.height = (int) (heightAtFullWidth + (sign * 1.5d * spareHeight));
                            videoSize.width = (int) (videoSize.height / scaleRatio);
                        } else if (screenWidth * scaleRatio <= orignalVideoHeight) {
                            videoSize.height = screenHeight - dimension;
                            videoSize.width = (int) ((screenHeight - dimension) / scaleRatio);
                        } else {
                            // Too tall at full width: the screen height bounds it, as above.
                            if (heightAtFullWidth >= screenHeight) {
                                videoSize.height = screenHeight - dimension;
                                videoSize.width = (int) ((screenHeight - dimension) / scaleRatio);
                            } else {
                                videoSize.height = heightAtFullWidth;
                                videoSize.width = screenWidth;
                            }
                        }
                    } else if (orignalVideoWidth >= orignalVideoHeight) {
                        videoSize.height = screenHeight - dimension;
                        videoSize.width = screenHeight - dimension;
                    } else if (layout != "Fit Screen") {
                        videoSize.height = (int) (screenWidth * scaleRatio);
                        videoSize.width = screenWidth;
                    } else {
                        videoSize.height = screenHeight - dimension;
                        videoSize.width = (int) ((screenHeight - dimension) / scaleRatio);
                    }
                }
            } else {
                videoSize.height = screenHeight;
                videoSize.width = screenWidth;
                // With keepAspectRatio set, Stretch keeps the aspect ratio on one axis instead
                // of filling both.
                if (keepAspectRatio) {
                    if (orignalVideoWidth > orignalVideoHeight) {
                        videoSize.width = (int) (screenHeight / scaleRatio);
                    } else {
                        videoSize.height = (int) (screenWidth * scaleRatio);
                    }
                }
            }
            // In portrait, the bound side becomes two thirds of the available area; in landscape
            // it becomes half the fitted size. A 1080-wide portrait area and a 1920x1080 video
            // give 720 wide and 405 tall.
            if (requestedLayout == "100%") {
                if (orignalVideoWidth <= orignalVideoHeight) {
                    if (screenWidth <= screenHeight) {
                        videoSize.height = (int) (height / 1.5d);
                        videoSize.width = (int) (videoSize.height * scaleRatio);
                    } else {
                        videoSize.height = videoSize.height / 2;
                        videoSize.width = (int) (videoSize.height / scaleRatio);
                    }
                } else if (screenWidth <= screenHeight) {
                    videoSize.width = (int) (width / 1.5d);
                    videoSize.height = (int) (videoSize.width / scaleRatio);
                } else {
                    videoSize.width = videoSize.width / 2;
                    videoSize.height = (int) (videoSize.width * scaleRatio);
                }
            }
        }

        return videoSize;
    }

    /**
     * Max sizes come from a screen side times 3 or 4, min sizes from a third of a video side, and
     * the other axis from the ratio. A 1920x1080 video on a 2400x1080 screen gets widths 640 to
     * 7200 and heights 360 to 4050.
     */
    public void updateZoomLimits(int orignalVideoWidth, int orignalVideoHeight) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        float scaleRatio = getScaleRatio(orignalVideoWidth, orignalVideoHeight);

        if (orignalVideoWidth > orignalVideoHeight) {
            if (screenWidth > screenHeight) {
                this.maxWidth = screenWidth * 3;
                this.minWidth = orignalVideoWidth / 3;
                this.minHeight = (int) (this.minWidth * scaleRatio);
                this.maxHeight = (int) (maxWidth * scaleRatio);
                return;
            }
            this.maxHeight = screenHeight * 4;
            this.minHeight = orignalVideoHeight / 3;
            this.minWidth = (int) (this.minHeight * scaleRatio);
            this.maxWidth = (int) (maxHeight * scaleRatio);
        } else if (screenWidth <= screenHeight) {
            this.maxWidth = screenWidth * 3;
            this.minWidth = orignalVideoWidth / 3;
            this.minHeight = (int) (minWidth / scaleRatio);
            this.maxHeight = (int) (this.maxWidth / scaleRatio);
        } else {
            this.maxHeight = screenHeight * 4;
            this.minHeight = orignalVideoHeight / 3;
            this.minWidth = (int) (this.minHeight / scaleRatio);
            this.maxWidth = (int) (this.maxHeight / scaleRatio);
        }
    }

    /**
     * The min and max getters return -1 until updateZoomLimits runs.
     */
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
