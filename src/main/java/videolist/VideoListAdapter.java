/*
 * Shows video files in a RecyclerView and handles the actions on each row: opening a preview,
 * showing an info dialog, sharing and deleting. Each bind fills a row from its VideoItem, parsing
 * the duration and size strings as numbers, and wires listeners that capture the row's position.
 * Row actions pass their target through adapter fields: selectedPath and selectedPosition feed
 * openPreview, and selectedFile is the file the delete confirmation removes through the content
 * resolver. getItemCount also switches the fragment's static list and empty views.
 */
package videolist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.facebook.FacebookLinkFragment;

import com.synelia.mxvideohdplayer.downloader.facebook.activity.FBPreviewActivity;
import com.synelia.mxvideohdplayer.videoplayer.VideoPlayer.VideoFileUtils;
import com.veltalio.xvideosave.R;

import java.io.File;
import java.util.ArrayList;

import video.VideoItem;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    /**
     * Every holder shares this same list object, so a removal made through a holder's list also
     * shrinks this one.
     */
    public ArrayList<VideoItem> videos;
    public Context context;

    /**
     * Written by every bind and by every row click; openPreview sends whichever values were
     * written last.
     */
    public String selectedPath;
    public int selectedPosition;
    /**
     * Receives the content URI and position when a delete needs the user's permission.
     */
    public FacebookLinkFragment callback;

    public LayoutInflater inflater;
    /**
     * Set just before the delete dialog opens; the confirm button deletes this file.
     */
    public File selectedFile;

    public VideoListAdapter(FacebookLinkFragment callback, ArrayList<VideoItem> videolist, Context context) {
        this.callback = callback;
        this.context = context;
        videos = videolist;
    }

    @Override
    public VideoListAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View newView = inflater.inflate(
                R.layout.fb_row_video_data_list, parent, false);

        // The holder receives the adapter's own list, not a copy.
        return new VideoViewHolder(newView, videos);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ArrayList<VideoItem> videoList;
        public TextView durationText;
        public ImageView thumbImage;
        public TextView nameText;
        public RelativeLayout thumbBackground;
        public ImageView deleteButton;
        public ImageView infoButton;
        public ImageView shareButton;
        public TextView sizeText;

        public VideoViewHolder(View itemRoot, ArrayList<VideoItem> dataList) {
            super(itemRoot);
            this.rootView = itemRoot;
            this.videoList = dataList;
            this.durationText = itemRoot.findViewById(R.id.time);
            this.thumbImage = itemRoot.findViewById(R.id.thumb_video);
            this.nameText = itemRoot.findViewById(R.id.video_name);
            this.thumbBackground = itemRoot.findViewById(R.id.lv_bg);
            this.deleteButton = itemRoot.findViewById(R.id.ivDelete);
            this.infoButton = itemRoot.findViewById(R.id.ivInfo);
            this.shareButton = itemRoot.findViewById(R.id.ivShare);
            this.sizeText = itemRoot.findViewById(R.id.video_size);
        }

        @SuppressLint({"ResourceAsColor"})
        public void bind(final int position) {
            // Every bind overwrites the adapter's selectedPath and selectedPosition with this
            // row's values.
            VideoListAdapter.setSelectedPath(VideoListAdapter.this, videoList.get(position).getPath());
            selectedPosition = position;
            nameText.setText(videoList.get(position).getName());
            // The duration string is read as milliseconds, and a non-numeric value throws
            // NumberFormatException here. Example: "65000" shows as 1:05.
            durationText.setText(formatDuration(Integer.parseInt(videoList.get(position).getDuration())));

            // The thumbnail is loaded as a bitmap from the local file URI and center-cropped to
            // fill the view.
            com.bumptech.glide.Glide.with(context).asBitmap()
                    .load(Uri.fromFile(new File(videoList.get(position).getPath()))).centerCrop().into(thumbImage);
            Log.e("SSSS", ">?>>>" + videoList.get(position).getInfo());

            // The size string is read as a byte count, for example "2097152" shows as 2 MB.
            sizeText.setText(VideoListAdapter.formatSizeFor(VideoListAdapter.this, Long.parseLong(videoList.get(position).getSize())));

            rootView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The path and position are refreshed on click, so openPreview sends this
                    // row's and not the last bound one's.
                    VideoListAdapter.setSelectedPath(VideoViewHolder.this.getOuter(), videoList.get(position).getPath());
                    VideoListAdapter.setSelectedPosition(VideoViewHolder.this.getOuter(), position);
                    Log.i("VLS", "VideoList Adapter itemView onClick");

                    // Any exception from starting the preview is caught and printed, so the click
                    // does not crash the list.
                    try {
                        previewFrom(VideoListAdapter.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // The lambda captures the bound position, and the info dialog reads path, name, size
            // and resolution for that item.
            this.infoButton.setOnClickListener(view -> VideoViewHolder.this.showVideoInfo(position, view));

            this.deleteButton.setOnClickListener(new DeleteClickListener(VideoViewHolder.this, position));

            shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    final String path = videoList.get(position).getPath();
                    shareIntent.putExtra(Intent.EXTRA_STREAM, VideoFileUtils.getUriForFile(context, new File(path)));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " Try it Now : https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    shareIntent.setType("video/*");
                    context.startActivity(Intent.createChooser(shareIntent, "Share Video File"));
                }
            });
        }

        private void showVideoInfo(int position, View v) {
            showInfoDialog(videoList.get(position).getPath(), videoList.get(position).getName(), videoList.get(position).getSize(), videoList.get(position).getResolution());
        }

        /**
         * Gives the nested listeners a handle on the enclosing adapter.
         */
        final VideoListAdapter getOuter() {
            return VideoListAdapter.this;
        }

        /**
         * Keeps the holder and the position captured at bind time. A click records the file and
         * asks for confirmation, and only the positive button deletes.
         */
        class DeleteClickListener implements View.OnClickListener {
            final VideoViewHolder holder;
            final int position;

            DeleteClickListener(VideoViewHolder holder, int position) {
                this.holder = holder;
                this.position = position;
            }

            class DeleteConfirmListener implements DialogInterface.OnClickListener {
                final DeleteClickListener listener;

                DeleteConfirmListener(DeleteClickListener listener) {
                    this.listener = listener;
                }

                public void onClick(DialogInterface dialog, int which) {
                    // Deletes by the content URI of selectedFile. On success the item at the
                    // captured position is removed from the shared list and every row is rebound.
                    final ContentResolver resolver = listener.holder.getOuter().context.getContentResolver();
                    try {
                        resolver.delete(VideoFileUtils.getUriForFile(listener.holder.getOuter().context, listener.holder.getOuter().selectedFile), null, null);
                        listener.holder.videoList.remove(listener.position);
                        listener.holder.getOuter().notifyDataSetChanged();
                    } catch (SecurityException e) {
                        // Without direct delete access the fragment asks for permission.
                        listener.holder.getOuter().callback.requestDeletePermission(VideoFileUtils.getUriForFile(listener.holder.getOuter().context, listener.holder.getOuter().selectedFile), listener.position);
                    }
                }
            }

            public void onClick(View v) {
                VideoListAdapter.setSelectedPath(this.holder.getOuter(), this.holder.videoList.get(this.position).getPath());
                // This must be set here because the confirm listener reads the file from the
                // adapter, not from this listener.
                this.holder.getOuter().selectedFile = new File(VideoListAdapter.getSelectedPath(this.holder.getOuter()));
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.holder.getOuter().context, R.style.AppAlertDialog);

                builder.setTitle(R.string.deletetitle);

                builder.setMessage(this.holder.getOuter().context.getString(R.string.deleteMessage_vdo));
                builder.setPositiveButton(R.string.delete_btn, new DeleteConfirmListener(this));
                // A null listener makes Cancel only close the dialog.
                builder.setNegativeButton(R.string.cancel_btn, null);
                builder.show();
            }
        }
    }

    /**
     * Converts milliseconds to m:ss, or to h:mm:ss from one hour up; minutes are padded only in
     * the hour form. Example: 65000 gives 1:05, and 3725000 is 62 minutes and 5 seconds, so
     * 1:02:05.
     */
    public String formatDuration(int time) {
        int seconds = (time / 1000) % 60;
        int mins = (time / 1000) / 60;
        String formatted;
        if (mins >= 60) {
            int hours = mins / 60;
            int mins2 = mins % 60;
            StringBuilder sb = new StringBuilder();
            sb.append(hours);
            sb.append(":");
            sb.append(mins2 < 10 ? "0" + mins2 : Integer.valueOf(mins2));
            sb.append(":");
            sb.append(seconds < 10 ? "0" + seconds : Integer.valueOf(seconds));
            formatted = sb.toString();
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(mins);
            sb2.append(":");
            sb2.append(seconds < 10 ? "0" + seconds : Integer.valueOf(seconds));
            formatted = sb2.toString();
        }
        return formatted;
    }

    /**
     * Uses the largest binary unit the size reaches and truncates by integer division. Example:
     * 1536 gives 1 KB and 1048575 gives 1023 KB. Only a negative size falls through to the final
     * Bytes return.
     */
    public final String formatFileSize(long size) {
        if (size >= 0 && size < 1024) {
            return size + " B";
        } else if (size >= 1024 && size < 1048576) {
            return (size / 1024) + " KB";
        } else if (size >= 1048576 && size < 1073741824) {
            return (size / 1048576) + " MB";
        } else if (size >= 1073741824 && size < 1099511627776L) {
            return (size / 1073741824) + " GB";
        } else if (size >= 1099511627776L) {
            return (size / 1099511627776L) + " TB";
        }

        return size + " Bytes";
    }

    /**
     * These static accessors let the inner classes read and write adapter state and call its
     * methods.
     */
    public static String getSelectedPath(VideoListAdapter adapter) {
        return adapter.selectedPath;
    }


    public static String setSelectedPath(VideoListAdapter adapter, String selectedpath) {
        adapter.selectedPath = selectedpath;
        return selectedpath;
    }


    public static int setSelectedPosition(VideoListAdapter adapter, int selectedpos) {
        adapter.selectedPosition = selectedpos;
        return selectedpos;
    }

    public static String formatSizeFor(VideoListAdapter adapter, long size) {
        return adapter.formatFileSize(size);
    }

    /**
     * Runs openPreview, which also finishes the hosting activity.
     */
    public static void previewFrom(VideoListAdapter adapter) {
        adapter.openPreview();
    }

    public static void showInfoFor(VideoListAdapter adapter, String path, String pname, String psize, String presolution) {
        adapter.showInfoDialog(path, pname, psize, presolution);
    }

    /**
     * The dialog has no title and is not cancelable, so only btn_dialog
     * dismisses it. psize must parse as a long.
     */
    public final void showInfoDialog(final String path, String pname, String psize, String presolution) {
        final Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.info_dialog);
        TextView txt_path = dialog.findViewById(R.id.txt_path);
        txt_path.setText(path);
        long fileSizeInBytes = Long.parseLong(psize);
        formatFileSize(fileSizeInBytes);
        ((TextView) dialog.findViewById(R.id.txt_name)).setText(pname);

        txt_path.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                Uri myUri = Uri.parse(path);
                intent.setDataAndType(myUri, "*/*");
                context.startActivity(Intent.createChooser(intent, "Open folder"));
            }
        });
        ((TextView) dialog.findViewById(R.id.txt_size)).setText(formatFileSize(Long.parseLong(psize)));
        ((TextView) dialog.findViewById(R.id.txt_resolution)).setText(presolution + "  W x H");
        ((Button) dialog.findViewById(R.id.btn_dialog)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the last selected path under the key pos and the position under the key position, then
     * finishes the current activity, so context must be an Activity.
     */
    public final void openPreview() {
        Log.i("VLS", "VideoList Adapter loadPreview");
        Intent intent = new Intent(this.context, FBPreviewActivity.class);
        intent.putExtra("pos", this.selectedPath);
        intent.putExtra("position", this.selectedPosition);
        this.context.startActivity(intent);

        ((Activity) context).finish();

    }

    /**
     * All row setup is delegated to the holder's bind.
     */
    @Override
    public void onBindViewHolder(VideoListAdapter.VideoViewHolder holder, int index) {
        holder.bind(index);
    }

    // Also switches the fragment between the video list and its empty view.
    @Override
    public int getItemCount() {
        // Writes to static views in FacebookLinkFragment. These must be set before the list asks
        // for its count.
        if (videos.size() > 0) {
            FacebookLinkFragment.videoRecycler.setVisibility(View.VISIBLE);
            FacebookLinkFragment.noVideoLayout.setVisibility(View.GONE);
        } else {
            FacebookLinkFragment.videoRecycler.setVisibility(View.GONE);
            FacebookLinkFragment.noVideoLayout.setVisibility(View.VISIBLE);
        }
        // An empty list hides the recycler, shows the empty view and returns 0.
        return videos.size();
    }
}
