/*
 * Shows saved posts' media in a RecyclerView, with a header row at position 0 and one row per
 * mediaList entry after it, so adapter position p reads mediaList index p - 1. Each post row
 * checks that its media file still exists, loads a preview with Glide, and finds its owning post
 * in posts by matching post id to show the profile picture and user name. Tapping a preview opens
 * InstagramPreviewActivity. The more button opens a popup menu whose listeners copy the caption,
 * delete the post from the SQLite posts table and from mediaList, or repost or share the file.
 * getItemCount also switches static views on MainActivitySaverInstagram between the content and
 * empty states.
 */
package app.instagram;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.google.gson.Gson;
import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.downloader.insatgram.activity.InstagramPreviewActivity;
import com.synelia.mxvideohdplayer.downloader.insatgram.activity.MainActivitySaverInstagram;
import com.veltalio.xvideosave.R;

import model.InstagramMediaOpener;
import model.InstagramMedia;
import model.InstagramPreviewItem;

import database.PostsDatabaseHelper;

import androidx.core.app.ShareCompat;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Objects;

import com.bumptech.glide.request.RequestOptions;

import util.MediaPathResolver;

/**
 * mediaList entries link to posts only through getPostId matching a post's getId; the constructor
 * keeps the caller's list instances as given.
 */
public class InstagramPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<InstagramPreviewItem> posts;
    public ArrayList<InstagramMedia> mediaList;
    /**
     * Assigned only in the delete confirmation, which opens the database and closes it again; it
     * stays null until the first confirmed delete.
     */
    public SQLiteDatabase database;
    /**
     * Overwritten on every post-row bind; the popup menu's repost and share actions check their own
     * row's file.
     */
    public boolean mediaExists;
    /**
     * Called when the header's list button is tapped; it must be set through setListener before
     * that tap, because the click handler calls it directly.
     */
    public HeaderClickListener headerClickListener;
    /**
     * Overwritten on every post-row bind; the preview click handler sends its own row's URI.
     */
    public String mediaUri;


    /**
     * Holds the header's grid and list toggles and their icons; onBindViewHolder sets a click
     * handler on listButton and a background on gridButton.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout gridButton;

        public LinearLayout listButton;

        public ImageView gridIcon;

        public ImageView listIcon;

        public HeaderViewHolder(View view) {
            super(view);

            this.gridButton = view.findViewById(R.id.lltGrid);
            this.listButton = view.findViewById(R.id.lltList);

            this.gridIcon = view.findViewById(R.id.ivGrid);
            this.listIcon = view.findViewById(R.id.ivList);
        }
    }


    /**
     * Views for one media row; mediaFailed is the placeholder shown when the file is missing or
     * the bind threw.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {

        public CardView card;

        public ImageView mediaPreview;

        public ImageView videoIcon;

        public LinearLayout mediaFailed;

        public ImageView profileImage;

        public ImageView moreButton;

        public TextView userName;

        public PostViewHolder(View view) {
            super(view);

            this.mediaPreview = view.findViewById(R.id.ivPreviewMedia);
            this.videoIcon = view.findViewById(R.id.ivVideo);
            this.mediaFailed = view.findViewById(R.id.lltMediaFailed);
            this.profileImage = view.findViewById(R.id.ivUserProfile);
            this.userName = view.findViewById(R.id.tvUserName);
            this.moreButton = view.findViewById(R.id.ivMore);
            this.card = view.findViewById(R.id.cardView);
        }
    }


    /**
     * Type 0 is the header and type 1 a post row; onCreateViewHolder inflates a layout for these
     * two values and throws for any other.
     */
    @Override
    public int getItemViewType(int i) {
        return isHeaderPosition(i) ? 0 : 1;
    }

    // Position 0 holds the header.
    public final boolean isHeaderPosition(int i) {
        return i == 0;
    }

    public interface HeaderClickListener {
        void onHeaderClick();
    }

    public InstagramPostAdapter(ArrayList<InstagramPreviewItem> posts, ArrayList<InstagramMedia> mediaList) {
        this.posts = posts;
        this.mediaList = mediaList;
    }

    // Forces the popup menu to show item icons through its hidden helper.
    public static void forceShowMenuIcons(PopupMenu popupMenu) {
        try {
            // Scans PopupMenu's declared fields for one named mPopup, reads its value reflectively
            // and calls its public setForceShowIcon(true); the loop stops at the first match.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            // Any reflection failure, such as a missing field or method or denied access, is
            // caught and printed, and the menu then shows without icons.
            e.printStackTrace();
        }
    }

    /**
     * Returns this so the listener can be set in the same expression that builds the adapter.
     */
    public InstagramPostAdapter setListener(HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
        return this;
    }

    @Override
    public int getItemCount() {
        // Besides counting, this toggles the activity's static content and empty views on every
        // call, so those views must exist before the RecyclerView asks for the count.
        if (this.mediaList.size() > 0) {
            MainActivitySaverInstagram.contentView.setVisibility(View.VISIBLE);
            MainActivitySaverInstagram.emptyView.setVisibility(View.GONE);
            MainActivitySaverInstagram.emptyLayout.setVisibility(View.GONE);
            MainActivitySaverInstagram.contentLayout.setVisibility(View.VISIBLE);
        } else {

            MainActivitySaverInstagram.contentView.setVisibility(View.GONE);
            MainActivitySaverInstagram.contentLayout.setVisibility(View.GONE);
            MainActivitySaverInstagram.emptyView.setVisibility(View.VISIBLE);
            MainActivitySaverInstagram.emptyLayout.setVisibility(View.VISIBLE);

        }
        // One extra item for the header: 3 media entries give 4 items, with positions 1 to 3
        // mapping to mediaList indexes 0 to 2, and an empty mediaList still shows the header.
        return this.mediaList.size()+1;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {

        if (viewHolder instanceof PostViewHolder)
        {
            // Shifts past the header row: position 1 reads mediaList.get(0).
            final int index = position - 1;

            this.mediaUri = this.mediaList.get(index).getUri();
            try {
                // From API 29 the file path is read from the MediaStore DATA column of the content
                // URI; below that, MediaPathResolver turns the URI into a path by media kind.
                if (Build.VERSION.SDK_INT >= 29) {

                    ContentResolver contentResolver = MyApplication.getCurrentActivity().getContentResolver();
                    String[] strArr = {MediaStore.MediaColumns.DATA};
                    Cursor query = contentResolver.query(Uri.parse(this.mediaUri), strArr, null, null, null);
                    if (query != null) {
                        if (query.moveToFirst()) {
                            String path = query.getString(0);
                            // A null path counts as missing media, so the cursor is still closed.
                            this.mediaExists = path != null && new File(path).exists();
                        } else {
                            this.mediaExists = false;
                        }
                        query.close();
                    }
                    else {
                        // A null cursor means the URI could not be queried, so the media counts as
                        // missing.
                        this.mediaExists = false;
                    }

                }
                else {
                    if (this.mediaList.get(index).isVideo()) {
                        String videoPath = MediaPathResolver.getVideoFilePath(MyApplication.getCurrentActivity(), Uri.parse(this.mediaUri));
                        this.mediaExists = new File(videoPath).exists();
                    } else {
                        String imagePath =  MediaPathResolver.getImageFilePath(MyApplication.getCurrentActivity(), Uri.parse(this.mediaUri));
                        this.mediaExists = new File(imagePath).exists();
                    }
                }

                if (mediaExists) {

                    // With disk and memory caching both off, each bind reads the image again
                    // through the URI.
                    com.bumptech.glide.Glide.with(Objects.requireNonNull(MyApplication.getCurrentActivity())).load(Uri.parse(this.mediaUri)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true).into(((PostViewHolder) viewHolder).mediaPreview);
                    ((PostViewHolder) viewHolder).mediaFailed.setVisibility(View.GONE);
                    // The loop does not stop at the first match, so if several posts share the id,
                    // the last one's picture and name stay; the profile image gets a 1000-pixel
                    // corner radius.
                    for (int i2 = 0; i2 < this.posts.size(); i2++) {
                        if (this.posts.get(i2).getId().equals(this.mediaList.get(index).getPostId())) {
                            com.bumptech.glide.Glide.with(Objects.requireNonNull(MyApplication.getCurrentActivity())).load(this.posts.get(i2).getProfilePicture()).apply(RequestOptions.bitmapTransform(new RoundedCorners(1000))).into(((PostViewHolder) viewHolder).profileImage);
                            ((PostViewHolder) viewHolder).userName.setText(this.posts.get(i2).getUserName());
                        }
                    }
                    if (this.mediaList.get(index).isVideo())
                    {
                        ((PostViewHolder) viewHolder).videoIcon.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ((PostViewHolder) viewHolder).videoIcon.setVisibility(View.GONE);
                    }

                    ((PostViewHolder) viewHolder).mediaPreview.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            for (int i = 0; i < posts.size(); i++) {
                                // Uses the position captured at bind time. The whole posts list
                                // goes to JSON, together with the matched post index (pos) and the
                                // media's index within that post (imgpos).
                                if (posts.get(i).getId().equals(mediaList.get(position - 1).getPostId())) {
                                    Intent intent = new Intent(MyApplication.getCurrentActivity(), InstagramPreviewActivity.class);
                                    String json = new Gson().toJson(posts);
                                    intent.putExtra("s_path", mediaList.get(index).getUri());
                                    intent.putExtra("pos", i);
                                    // indexOf depends on InstagramMedia equality and yields -1 if
                                    // this row's media is not in the post's getMedia list.
                                    intent.putExtra("imgpos", posts.get(i).getMedia().indexOf(mediaList.get(index)));
                                    intent.putExtra("array", json);
                                    MyApplication.getCurrentActivity().startActivity(intent);
                                }
                            }

                        }
                    });

                } else {
                    ((PostViewHolder) viewHolder).videoIcon.setVisibility(View.GONE);
                    ((PostViewHolder) viewHolder).mediaFailed.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                // Any exception during the path lookup or loading shows the failure placeholder
                // instead of ending the bind.
                e.printStackTrace();
                ((PostViewHolder) viewHolder).videoIcon.setVisibility(View.GONE);
                ((PostViewHolder) viewHolder).mediaFailed.setVisibility(View.VISIBLE);
            }
            ((PostViewHolder) viewHolder).moreButton.setOnClickListener(new MoreClickListener(this, viewHolder, position, index));

        }
        else if (viewHolder instanceof HeaderViewHolder) {

            ((HeaderViewHolder) viewHolder).listButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the list button forwards the tap; the header has no other handler.
                    headerClickListener.onHeaderClick();
                }
            });

            ((HeaderViewHolder) viewHolder).gridButton.setBackgroundResource(R.drawable.insta_circle_base_white_round);
        }




            }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Type 1 inflates the grid post layout and type 0 the header layout, both unattached so
        // the RecyclerView adds them itself.
        if(i==1)
        {
            return new PostViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_instagram_grid_post, viewGroup, false));

        }
        else if(i==0)
        {
            return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_instagram_header_post_grid_, viewGroup, false));

        }
        else
        {
            throw new RuntimeException("There is no type that matches the type " + i + "!");

        }


    }


    /**
     * Keeps the adapter, holder, adapter position and mediaList index from bind time; the menu
     * actions read mediaList with these, so they act on whatever entry sits there when the item is
     * tapped.
     */
    public class MoreClickListener implements View.OnClickListener {

        public final InstagramPostAdapter adapter;

        public final RecyclerView.ViewHolder holder;

        public final int position;

        public final int index;

        public MoreClickListener(InstagramPostAdapter instagramPostAdapter, RecyclerView.ViewHolder viewHolder, int position, int index) {
            this.adapter = instagramPostAdapter;
            this.holder = viewHolder;
            this.position = position;
            this.index = index;
        }

        @Override
        public void onClick(View view) {

            // Anchors the popup to this row's more button and tries to show icons before attaching
            // the item listener.
            PopupMenu popupMenu = new PopupMenu(MyApplication.getCurrentActivity(), ((PostViewHolder) this.holder).moreButton);
            popupMenu.getMenuInflater().inflate(R.menu.instagram_popup_menu, popupMenu.getMenu());
            InstagramPostAdapter.forceShowMenuIcons(popupMenu);
            popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
            popupMenu.show();
        }

        public class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

            public final MoreClickListener moreListener;

            public MenuItemClickListener(MoreClickListener moreListener) {
                this.moreListener = moreListener;
            }

            @Override
            @SuppressLint({"WrongConstant", "NonConstantResourceId"})
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Every branch returns false, reporting the click as not handled, except the API
                // 24 and later repost, which returns true once the intent is started or the
                // not-found toast is shown.
                switch (menuItem.getItemId()) {
                    case R.id.menu_copy_caption:
                        // Copies the caption of each post whose id matches this row's post id,
                        // with an empty clip label, and shows a toast for each copy.
                        for (int i = 0; i < this.moreListener.adapter.posts.size(); i++) {
                            if (this.moreListener.adapter.posts.get(i).getId().equals(this.moreListener.adapter.mediaList.get(this.moreListener.position - 1).getPostId())) {
                                ClipboardManager clipboardManager = (ClipboardManager) MyApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                Objects.requireNonNull(clipboardManager);
                                clipboardManager.setPrimaryClip(ClipData.newPlainText("", this.moreListener.adapter.posts.get(i).getCaption()));
                                Toast.makeText(MyApplication.getCurrentActivity(), MyApplication.getCurrentActivity().getString(R.string.caption_copied), Toast.LENGTH_SHORT).show();
                            }
                        }
                        return false;
                    case R.id.menu_delete:
                        // Opens one confirmation dialog for each matching post and passes that
                        // post's index in posts, not the row position, to ConfirmDeleteListener;
                        // No just closes the dialog.
                        for (int i2 = 0; i2 < this.moreListener.adapter.posts.size(); i2++) {
                            if (this.moreListener.adapter.posts.get(i2).getId().equals(this.moreListener.adapter.mediaList.get(this.moreListener.position - 1).getPostId())) {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MyApplication.getCurrentActivity(), R.style.AppAlertDialog);
                                builder.setTitle(R.string.delete_post_title);
                                builder.setMessage(MyApplication.getCurrentActivity().getResources().getString(R.string.delete_post));
                                builder.setPositiveButton(MyApplication.getCurrentActivity().getString(R.string.yes), new ConfirmDeleteListener(this, i2));
                                builder.setNegativeButton(MyApplication.getCurrentActivity().getString(R.string.no), null);
                                builder.show();
                            }
                        }
                        return false;
                    case R.id.menu_repost:
                        String mediaPath;
                        String filePath;
                        // Resolves the row's content URI to a file path with the resolver that
                        // matches its media kind, so the file can be checked and, below API 24,
                        // wrapped by FileProvider.
                        if (this.moreListener.adapter.mediaList.get(this.moreListener.index).isVideo()) {
                            mediaPath = this.moreListener.adapter.mediaList.get(this.moreListener.index).getUri();
                            filePath = MediaPathResolver.getVideoFilePath(MyApplication.getCurrentActivity(), Uri.parse(mediaPath));
                        } else {
                            mediaPath = this.moreListener.adapter.mediaList.get(this.moreListener.index).getUri();
                            filePath = MediaPathResolver.getImageFilePath(MyApplication.getCurrentActivity(), Uri.parse(mediaPath));
                        }
                        File file = new File(filePath);
                        // Nothing is shared unless this row's file exists.
                        if (file.exists()) {
                            MyApplication.getAppContext();
                            MyApplication.getAppContext().getPackageName();
                            String type = (file.getAbsolutePath().toLowerCase().endsWith(".mp4") || file.getAbsolutePath().toLowerCase().endsWith("mkv") || file.getAbsolutePath().toLowerCase().endsWith("mov") || file.getAbsolutePath().toLowerCase().endsWith("gif") || file.getAbsolutePath().toLowerCase().endsWith("3gp") || file.getAbsolutePath().toLowerCase().endsWith("avi") || file.getAbsolutePath().toLowerCase().endsWith("flv")) ? "video" : "image";


                            // From API 24 the stored content URI is sent as-is with ACTION_SEND to
                            // the named package; below that a FileProvider URI is built for the
                            // file and sent with the story action instead.
                            if (Build.VERSION.SDK_INT >= 24) {
                                Uri contentUri = Uri.parse(mediaPath);

                                try {
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType(type + "/*");
                                    intent.setPackage("com.instagram.android");
                                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                    // This flag grants read access, so the receiving
                                    // app can read the URI.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    MyApplication.getCurrentActivity().startActivity(intent);
                                    return true;
                                } catch (ActivityNotFoundException unused) {
                                    // Starting an intent limited to one package throws
                                    // ActivityNotFoundException when that package is not
                                    // installed, which is turned into a toast here.
                                    Toast.makeText(MyApplication.getCurrentActivity(), R.string.instagram_not_found_msg, Toast.LENGTH_SHORT).show();
                                    return true;
                                }

                            } else {
                                // The authority is the app's package name; getUriForFile throws
                                // IllegalArgumentException if no provider with that authority
                                // covers the file.
                                Uri uriForFile = FileProvider.getUriForFile(MyApplication.getCurrentActivity(), MyApplication.getCurrentActivity().getPackageName() + "", file);

                                try {
                                    Intent intent = new Intent("com.instagram.share.ADD_TO_STORY");
                                    intent.setDataAndType(uriForFile, type + "/*");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setPackage("com.instagram.android");
                                    // The explicit grant covers the target package in addition to
                                    // the intent flag.
                                    MyApplication.getCurrentActivity().grantUriPermission("com.instagram.android", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    MyApplication.getCurrentActivity().startActivity(intent);
                                } catch (ActivityNotFoundException unused) {
                                    Toast.makeText(MyApplication.getCurrentActivity(), R.string.instagram_not_found_msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                            // Reached when the file is missing or after the pre-24 path, both
                            // reporting the click as not handled.
                            return false;
                    case R.id.menu_share:
                        String mediaPath2;
                        String filePath2;
                        if (this.moreListener.adapter.mediaList.get(this.moreListener.index).isVideo())
                        {
                            mediaPath2 = this.moreListener.adapter.mediaList.get(this.moreListener.index).getUri();
                            filePath2 = MediaPathResolver.getVideoFilePath(MyApplication.getCurrentActivity(), Uri.parse(mediaPath2));
                        }
                        else
                        {
                            mediaPath2 = this.moreListener.adapter.mediaList.get(this.moreListener.index).getUri();
                            filePath2 = MediaPathResolver.getImageFilePath(MyApplication.getCurrentActivity(), Uri.parse(mediaPath2));
                        }
                        File file2 = new File(filePath2);
                        if (file2.exists())
                        {
                            // Video-extension files are sent with ACTION_SEND, using the content
                            // URI as data, the type reported by the content resolver and a read
                            // grant. Every other file goes to InstagramMediaOpener.
                            if (file2.getAbsolutePath().toLowerCase().endsWith(".mp4") || file2.getAbsolutePath().toLowerCase().endsWith("mkv") || file2.getAbsolutePath().toLowerCase().endsWith("mov") || file2.getAbsolutePath().toLowerCase().endsWith("gif") || file2.getAbsolutePath().toLowerCase().endsWith("3gp") || file2.getAbsolutePath().toLowerCase().endsWith("avi") || file2.getAbsolutePath().toLowerCase().endsWith("flv"))
                            {
                                MyApplication.getAppContext();
                                MyApplication.getAppContext().getPackageName();
                                Uri contentUri = Uri.parse(mediaPath2);
                                // ShareCompat builds a send intent carrying the stream extra; the
                                // action, data and MIME type are then set on it, and getType can
                                // return null for a URI the resolver does not know.
                                MyApplication.getCurrentActivity().startActivity(new ShareCompat.IntentBuilder(MyApplication.getCurrentActivity()).setStream(contentUri).getIntent().setAction(Intent.ACTION_SEND).setDataAndType(contentUri, MyApplication.getCurrentActivity().getContentResolver().getType(contentUri)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                            }
                            else
                            {
                                // Files without a video extension are handed to
                                // InstagramMediaOpener with the activity, the content URI and the
                                // value 1; the instance is not kept.
                                new InstagramMediaOpener(MyApplication.getCurrentActivity(), Uri.parse(mediaPath2), 1);
                            }
                        }
                        return false;
                    default:
                        return false;
                }
            }

            /**
             * Its position is the post's index in posts, chosen in the delete branch, not an
             * adapter position.
             */
            public class ConfirmDeleteListener implements DialogInterface.OnClickListener {

                public final MenuItemClickListener menuListener;

                public final int position;

                public ConfirmDeleteListener(MenuItemClickListener menuItemClickListener, int postIndex) {
                    this.menuListener = menuItemClickListener;
                    this.position = postIndex;
                }

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // A writable database is opened on each confirmation, stored in the adapter's
                    // field and closed after the delete.
                    this.menuListener.moreListener.adapter.database = new PostsDatabaseHelper(MyApplication.getAppContext()).getWritableDatabase();
                    // The post id is passed as a bound argument, so ids are never spliced into the
                    // SQL text; every row with that id is deleted.
                    this.menuListener.moreListener.adapter.database.execSQL("DELETE FROM posts WHERE id = ?", new Object[]{this.menuListener.moreListener.adapter.posts.get(this.position).getId()});
                    this.menuListener.moreListener.adapter.database.close();
                    for (int i2 = 0; i2 < this.menuListener.moreListener.adapter.posts.get(this.position).getMediaList().size(); i2++) {
                        if (this.menuListener.moreListener.adapter.posts.get(this.position).getMediaList().get(i2).getUri() != null) {
                            this.menuListener.moreListener.adapter.posts.get(this.position).getMediaList().get(i2).getUri().equals("");
                        }
                        if (this.menuListener.moreListener.adapter.posts.get(this.position).getMediaList().get(i2).getVideoUri() != null) {
                            this.menuListener.moreListener.adapter.posts.get(this.position).getMediaList().get(i2).getVideoUri().equals("");
                        }
                    }
                    // First drops this row's entry at position - 1, then every remaining mediaList
                    // entry equal to one in the post's media list; for example, with the post's
                    // media at indexes 3, 4 and 5 and row position 5 tapped, index 4 goes first
                    // and then indexes 3 and 5 go if they compare equal.
                    this.menuListener.moreListener.adapter.mediaList.remove(this.menuListener.moreListener.position - 1);

                    this.menuListener.moreListener.adapter.mediaList.removeAll(this.menuListener.moreListener.adapter.posts.get(this.position).getMediaList());
                    // A full refresh re-runs getItemCount, which switches to the empty views once
                    // the last media row is gone.
                    this.menuListener.moreListener.adapter.notifyDataSetChanged();
                }
            }
        }
    }





}
