/*
 * Shows one saved Instagram post passed in as JSON, with its media in a swipeable pager and dot
 * indicator, plus the poster's picture, name and caption. It also offers actions to delete the
 * post, copy the caption, set a wallpaper, share, repost to Instagram and open the poster's
 * profile. onCreate decodes the "array" extra into posts and picks the entry at "pos" into the
 * static currentPost. Each click handler then reads currentPost, and viewPager.getCurrentItem()
 * chooses which media item it acts on. Video playback is driven through static views held by
 * VideoPagerAdapter: onPause saves the position into resumePosition and onResume seeks back to it.
 */
package com.synelia.mxvideohdplayer.downloader.insatgram.activity;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synelia.mxvideohdplayer.MyApplication;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.veltalio.xvideosave.R;

import androidx.core.app.ShareCompat;

import app.instagram.VideoPagerAdapter;
import database.PostsDatabaseHelper;
import model.InstagramMediaOpener;
import model.InstagramPreviewItem;
import util.MediaPathResolver;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

import com.bumptech.glide.request.RequestOptions;

/**
 * State lives in public fields so the anonymous listeners created in onCreate can read and write
 * it after onCreate returns.
 */
public class InstagramPreviewActivity extends AppCompatActivity {

    public TextView captionText;
    public ImageView userProfileImage;
    public TextView userNameText;
    public SQLiteDatabase database;
    public ImageView backButton;
    public DotsIndicator dotsIndicator;
    public ViewPager viewPager;
    public ImageView deleteButton;
    public ImageView copyButton;
    public Context context;
    /**
     * Starts false, and each caption tap flips it. The first tap always expands to full text, and
     * the next one limits the caption to three lines with an ellipsis.
     */
    public boolean captionExpanded = false;
    /**
     * Page index to open first, taken from the "imgpos" extra (default 0).
     */
    public int imagePosition;
    /**
     * Replaced wholesale by the Gson result when the intent has "array"; otherwise it stays an
     * empty list.
     */
    public ArrayList<InstagramPreviewItem> posts = new ArrayList<>();
    public ImageView shareButton;
    public ImageView wallpaperButton;
    public ImageView repostButton;

    /**
     * Static, so it outlives this instance. It is only assigned when the intent carries "array";
     * otherwise onCreate uses whatever an earlier instance left here.
     */
    public static InstagramPreviewItem currentPost;

    /**
     * Registered as a field initializer so registration happens during construction, before the
     * activity starts, as the Activity Result API requires. Results are routed to onDeleteResult.
     */
    public ActivityResultLauncher<IntentSenderRequest> deleteLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(), this::onDeleteResult);

    /**
     * Only RESULT_OK shows the success toast; a cancelled or failed request shows nothing.
     */
    private void onDeleteResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) { // Get file deleted
            Toast.makeText(InstagramPreviewActivity.this, getString(com.veltalio.xvideosave.R.string.deleteMessage_sucess), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Milliseconds from VideoView.getCurrentPosition, written by pauseVideo and read by
     * resumeVideo. It starts at 0, so a resume with no prior pause seeks to the beginning.
     */
    public int resumePosition;

    /**
     * Acts on the static views held by VideoPagerAdapter rather than on views of this activity.
     * Callers check videoView for null first, as onPause does.
     */
    public final void pauseVideo() {
        // Save the position and pause the video
        resumePosition = VideoPagerAdapter.videoView.getCurrentPosition();
        VideoPagerAdapter.videoView.pause();
        VideoPagerAdapter.playPauseIcon.setImageResource(R.drawable.play);
    }

    /**
     * seekTo runs before start so playback continues from the saved position instead of where the
     * view last stopped. The icon switches to pause to show that it is playing.
     */
    public final void resumeVideo() {
        // Resume video from last known position
        VideoPagerAdapter.videoView.seekTo(resumePosition);
        VideoPagerAdapter.videoView.start();
        VideoPagerAdapter.playPauseIcon.setImageResource(R.drawable.pause);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram_preview);

        context = this;

        // Index into the decoded list; it must be below posts.size(), or posts.get throws
        // IndexOutOfBoundsException.
        int post_position = getIntent().getIntExtra("pos", 0);

        imagePosition = getIntent().getIntExtra("imgpos", 0);

        // Without "array", currentPost is left untouched.
        if (getIntent().hasExtra("array")) {
            String json = getIntent().getStringExtra("array");
            Gson gson1 = new Gson();
            // The anonymous TypeToken subclass keeps the generic type
            // ArrayList<InstagramPreviewItem>, so Gson builds InstagramPreviewItem objects instead
            // of generic maps.
            Type type1 = new TypeToken<ArrayList<InstagramPreviewItem>>() {
            }.getType();
            posts = gson1.fromJson(json, type1);
            currentPost = posts.get(post_position);
        }

        backButton = findViewById(R.id.imgBack);
        // Raises the back button above its sibling views so the pager cannot cover it and it stays
        // clickable.
        backButton.bringToFront();

        viewPager = findViewById(R.id.vwViewPager);
        dotsIndicator = findViewById(R.id.indicator);
        userProfileImage = findViewById(R.id.ivUserProfile);

        deleteButton = findViewById(R.id.ivDelete);
        copyButton = findViewById(R.id.ivCopy);
        wallpaperButton = findViewById(R.id.ivSetWallpaper);
        shareButton = findViewById(R.id.ivShare);
        userNameText = findViewById(R.id.tvUserName);
        captionText = findViewById(R.id.tvCaption);
        repostButton = findViewById(R.id.ivRepostInsta);

        // The adapter is given only the media list of currentPost. setCurrentItem follows
        // setAdapter because ViewPager needs the adapter's page count, and an index past the last
        // page is clamped to it.
        final VideoPagerAdapter adapterMedia = new VideoPagerAdapter(MyApplication.getAppContext(), currentPost.getMedia());
        viewPager.setAdapter(adapterMedia);
        viewPager.setCurrentItem(imagePosition);
        // Bound after the adapter is set so the indicator reads the final page count.
        dotsIndicator.setViewPager(viewPager);
        // With exactly one media item the dots are hidden, since there is nothing to swipe to.
        if (currentPost.getMedia().size() == 1) {
            dotsIndicator.setVisibility(View.GONE);
        } else {
            dotsIndicator.setVisibility(View.VISIBLE);
        }

        // A 1000-pixel corner radius exceeds half the side of any square avatar up to 2000 pixels,
        // so such avatars are drawn as circles.
        Glide.with(this).load(currentPost.getProfilePicture()).apply(RequestOptions.bitmapTransform(new RoundedCorners(1000))).into(userProfileImage);

        userNameText.setText(currentPost.getUserName());
        captionText.setText(currentPost.getCaption());

        // Toggles between the full caption and a three-line ellipsized preview, tracked by
        // captionExpanded.
        captionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (captionExpanded) {
                    captionText.setMaxLines(3);
                    captionText.setEllipsize(TextUtils.TruncateAt.END);
                    captionExpanded = false;
                } else {
                    captionText.setMaxLines(Integer.MAX_VALUE);
                    captionText.setEllipsize(null);
                    captionExpanded = true;
                }
            }
        });

        // Asks for confirmation, then removes the row whose id matches currentPost from the posts
        // table. This handler deletes only that row; media files are not touched here.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.delete_post_title);
                builder.setMessage(getResources().getString(R.string.delete_post));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens a writable database on each confirmation and closes it after the
                        // delete. The id is passed as a bound argument, not concatenated into the SQL.
                        database = new PostsDatabaseHelper(MyApplication.getAppContext()).getWritableDatabase();

                        database.execSQL("DELETE FROM posts WHERE id = ?", new Object[]{currentPost.getId()});
                        database.close();
                        Toast.makeText(InstagramPreviewActivity.this, getString(R.string.files_deleted), Toast.LENGTH_SHORT).show();
                        // Leaves the preview after deletion so the removed post is no longer on
                        // screen.
                        onBackPressed();
                    }
                });

                // A null listener means "No" only dismisses the dialog.
                builder.setNegativeButton(getString(R.string.no), null);
                builder.show();
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) MyApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Fails at this point with a NullPointerException if the clipboard service is
                // unavailable, rather than on the next call.
                ClipboardManager clipboard1 = Objects.requireNonNull(clipboard);
                clipboard1.setPrimaryClip(ClipData.newPlainText("", currentPost.getCaption()));
                Toast.makeText(InstagramPreviewActivity.this, getString(R.string.caption_copied), Toast.LENGTH_SHORT).show();
            }
        });

        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page currently visible in the pager decides whether the item is a video.
                // Videos get an explanatory toast instead of the dialog.
                if (currentPost.getMedia().get(viewPager.getCurrentItem()).isVideo()) {
                    Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.set_video_wallpaper), Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(InstagramPreviewActivity.this, R.style.AppAlertDialog);
                    builder.setTitle(R.string.set_wallpaper_title);
                    builder.setMessage(getResources().getString(R.string.set_wallpaper));
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The stored content URI is resolved to a file path, and the whole
                            // file is decoded to a bitmap. decodeFile returns null when the file
                            // cannot be read; the exists check below decides which toast is shown.
                            File imgFile = new File(MediaPathResolver.getImagePath(MyApplication.getInstance(), Uri.parse(currentPost.getMedia().get(viewPager.getCurrentItem()).getPath())));
                            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(MyApplication.getAppContext());

                            if (imgFile.exists()) {
                                try {
                                    // An IOException from WallpaperManager leads to the failure
                                    // toast; the wallpaper is then left as it was.
                                    myWallpaperManager.setBitmap(bitmap);
                                    Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.wallpaper_changed), Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.wallpaper_change_failed), Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.setNegativeButton(getString(R.string.no), null);
                    builder.show();
                }
            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Shares the media on the visible page: video-like files go through a send intent,
                // and everything else goes to InstagramMediaOpener.
                File file;
                String mediaPath;

                // checking its video or image
                if (currentPost.getMedia().get(viewPager.getCurrentItem()).isVideo()) {

                    // found video
                    String mediaUri = currentPost.getMedia().get(viewPager.getCurrentItem()).getPath();
                    mediaPath = MediaPathResolver.getVideoPath(MyApplication.getInstance(), Uri.parse(mediaUri));
                } else {

                    // found image
                    String mediaUri = currentPost.getMedia().get(viewPager.getCurrentItem()).getPath();
                    mediaPath = MediaPathResolver.getImagePath(MyApplication.getInstance(), Uri.parse(mediaUri));
                }
                // The resolved file is used only to read its name suffix for the branch below.
                file = new File(mediaPath);



                // checking its video or not
                if (file.getAbsolutePath().toLowerCase().endsWith(".mp4") || file.getAbsolutePath().toLowerCase().endsWith("mkv") || file.getAbsolutePath().toLowerCase().endsWith("mov") || file.getAbsolutePath().toLowerCase().endsWith("gif") || file.getAbsolutePath().toLowerCase().endsWith("3gp") || file.getAbsolutePath().toLowerCase().endsWith("avi") || file.getAbsolutePath().toLowerCase().endsWith("flv")) {

                    // its video and need to send as a uri
                    final String applicationId = MyApplication.getAppContext().getPackageName();

                    // Shares the stored content URI itself, not the resolved file. The MIME type
                    // comes from the ContentResolver, and the read-grant flag lets the receiving
                    // app open the URI.
                    Uri shareUri = Uri.parse(currentPost.getMedia().get(viewPager.getCurrentItem()).getPath());

                    Intent intent = new ShareCompat.IntentBuilder(InstagramPreviewActivity.this)
                            .setStream(shareUri)
                            .getIntent().setAction(Intent.ACTION_SEND)
                            .setDataAndType(shareUri, getContentResolver().getType(shareUri))
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } else {

                    // Non-video media is handed to InstagramMediaOpener with the activity, the
                    // stored URI and 1 as arguments.
                    new InstagramMediaOpener(InstagramPreviewActivity.this, Uri.parse(currentPost.getMedia().get(viewPager.getCurrentItem()).getPath()), 1);
                }

            }
        });
        repostButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                String mediaUri;
                File file;
                Uri uri;
                String type;
                String mediaPath;

                // checking its video or image
                if (currentPost.getMedia().get(viewPager.getCurrentItem()).isVideo()) {

                    // found video
                    mediaUri = currentPost.getMedia().get(viewPager.getCurrentItem()).getPath();
                    mediaPath = MediaPathResolver.getVideoPath(MyApplication.getInstance(), Uri.parse(mediaUri));
                } else {

                    // found image
                    mediaUri = currentPost.getMedia().get(viewPager.getCurrentItem()).getPath();
                    mediaPath = MediaPathResolver.getImagePath(MyApplication.getInstance(), Uri.parse(mediaUri));
                }
                // The file gives both the suffix used for the type check and the FileProvider URI
                // built below.
                file = new File(mediaPath);

                String applicationId1 = MyApplication.getAppContext().getPackageName();

                // checking its video or not
                if (file.getAbsolutePath().toLowerCase().endsWith(".mp4") || file.getAbsolutePath().toLowerCase().endsWith("mkv") || file.getAbsolutePath().toLowerCase().endsWith("mov") || file.getAbsolutePath().toLowerCase().endsWith("gif") || file.getAbsolutePath().toLowerCase().endsWith("3gp") || file.getAbsolutePath().toLowerCase().endsWith("avi") || file.getAbsolutePath().toLowerCase().endsWith("flv")) {
                    type = "video";
                } else {
                    type = "image";
                }

                // On API 24 and above, this first sends an ACTION_SEND limited to the Instagram
                // package with the stored URI. The story intent below runs on every API level
                // afterwards, so both activities are started when both resolve.
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri uri1 = Uri.parse(mediaUri);
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType(type + "/*");
                        share.setPackage("com.instagram.android");
                        share.putExtra(Intent.EXTRA_STREAM, uri1);
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(share);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MyApplication.getInstance(), R.string.instagram_not_found_msg, Toast.LENGTH_SHORT).show();
                    }
                }
                // The authority passed here is the package name, so it must equal the authority of
                // a FileProvider declared for this app. The file must also lie under its
                // configured paths, or getUriForFile throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(MyApplication.getInstance(), MyApplication.getInstance().getPackageName(), file);

                try {
                    Intent intent = new Intent("com.instagram.share.ADD_TO_STORY");
                    intent.setDataAndType(uri, type + "/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setPackage("com.instagram.android");
                    // Grants read access to the Instagram package explicitly, in addition to the
                    // intent flag, for the FileProvider URI.
                    MyApplication.getInstance().grantUriPermission("com.instagram.android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MyApplication.getInstance(), R.string.instagram_not_found_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tries the Instagram app first, with the "_u/" profile URL and the intent limited to its
        // package. If no such activity exists, the same profile opens through a generic VIEW
        // intent without "_u/".
        userProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String userName = currentPost.getUserName();
                final Intent intentClient = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://instagram.com/_u/" + userName));
                intentClient.setPackage("com.instagram.android");
                try {
                    startActivity(intentClient);
                } catch (final ActivityNotFoundException e) {
                    // Instagram app not installed, open the profile in a browser
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/" + userName)));
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Checks the static view for null first, since pauseVideo dereferences it directly.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (VideoPagerAdapter.videoView != null)
            pauseVideo();
    }

    /**
     * onResume also runs right after onCreate. If videoView is already non-null, playback starts
     * at resumePosition, which is 0 for a new instance.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (VideoPagerAdapter.videoView != null)
            resumeVideo();
    }
}
