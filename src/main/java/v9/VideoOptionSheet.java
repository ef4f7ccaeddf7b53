/*
 * Bottom sheet that shows a tweet's caption, author, thumbnail and avatar above a list of video
 * options. newInstance stores the video address and the item in the arguments. onCreateView turns
 * the address into a list of zero or one entries, none when the URL argument is null, and hands it
 * to OptionAdapter. Each row reads width and height from the address path to label the resolution.
 * A tap posts DownloadEvent.Info on the default EventBus and closes the sheet, so the download
 * itself belongs to the event's subscriber.
 */
package v9;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.synelia.mxvideohdplayer.MyApplication;
import com.veltalio.xvideosave.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.binding.DownloadOptionBinding;
import app.binding.VideoDownloadSheetBinding;
import db.DownloadEvent;
import z9.DownloadItem;

/**
 * Lists the downloadable video of a tweet (its resolution, read from Twitter's video address, and
 * an HD mark from 720 lines up). Picking a row posts DownloadEvent.Info with that video's address.
 */
public class VideoOptionSheet extends BottomSheetDialogFragment {

    /**
     * Matches a path segment such as /1280x720/; group 1 is the first number and group 2 the
     * second.
     */
    private static final Pattern RESOLUTION = Pattern.compile("/(\\d+)x(\\d+)/");

    public static VideoOptionSheet newInstance(String url, DownloadItem item) {
        VideoOptionSheet sheet = new VideoOptionSheet();
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putParcelable("POST_DOWNLOAD_MODEL", item);
        sheet.setArguments(args);
        return sheet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String url = requireArguments().getString("URL");
        DownloadItem item = requireArguments().getParcelable("POST_DOWNLOAD_MODEL");
        VideoDownloadSheetBinding binding = VideoDownloadSheetBinding.inflate(inflater, container, false);
        // The item is read without a null check, so newInstance must always receive one.
        binding.caption.setText(item.getTitle());
        binding.userName.setText(item.getUserName());
        // No duration is known for these options, so its view is hidden.
        binding.videoTime.setVisibility(View.GONE);
        if (item.getThumbnail() != null) {
            // Image addresses pass through MyApplication.resolveServerUrl before Glide loads them;
            // a null address skips the load and leaves the view as inflated.
            Glide.with(this).load(MyApplication.resolveServerUrl(item.getThumbnail())).into(binding.thumb);
        }
        if (item.getUserAvatar() != null) {
            Glide.with(this).load(MyApplication.resolveServerUrl(item.getUserAvatar())).into(binding.profileThumb);
        }
        // A null URL gives an empty list, and the sheet then shows no rows.
        List<String> urls = url != null ? Collections.singletonList(url) : new ArrayList<>();
        binding.resolutionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.resolutionRecycler.setAdapter(new OptionAdapter(urls));
        return binding.getRootView();
    }

    /**
     * Sends the chosen address out as an event and closes the sheet; this sheet does not start a
     * download itself.
     */
    private void onOptionPicked(String url) {
        EventBus.getDefault().post(new DownloadEvent.Info(url));
        dismiss();
    }

    /**
     * An inner class rather than a static one, so a row click can call onOptionPicked on the
     * sheet.
     */
    private class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.Holder> {
        private final List<String> urls;

        OptionAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_twitter_video_option, parent, false);
            return new Holder(DownloadOptionBinding.bind(view));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            String url = urls.get(position);
            // A null path is replaced by an empty string, so the matcher simply finds nothing and
            // the generic label is used.
            Matcher matcher = RESOLUTION.matcher(Uri.parse(url).getPath() != null ? Uri.parse(url).getPath() : "");
            // find takes the first size segment in the path, if the path has several.
            if (matcher.find()) {
                // The smaller number is used, so orientation does not matter: /1280x720/ gives
                // 720, shown as "720p" with the HD badge, while /480x852/ gives "480p" with no
                // badge.
                int lines = Math.min(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
                holder.binding.resolutionText.setText(lines + "p");
                holder.binding.hdBadge.setVisibility(lines >= 720 ? View.VISIBLE : View.GONE);
            } else {
                // Without a size segment the row shows the generic video label and never the HD
                // badge.
                holder.binding.resolutionText.setText(R.string.twitter_video);
                holder.binding.hdBadge.setVisibility(View.GONE);
            }
            // A fixed format label is shown here, not a measured file size.
            holder.binding.sizeText.setText("MP4");
            // The divider shows under every row but the last; with a single address, position 0
            // gives 1 < 1, so it is hidden.
            holder.binding.divider.setVisibility(position + 1 < urls.size() ? View.VISIBLE : View.GONE);
            // The listener captures this row's own address, so each row posts the address it
            // displays.
            holder.binding.optionContainer.setOnClickListener(v -> onOptionPicked(url));
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final DownloadOptionBinding binding;

            Holder(DownloadOptionBinding binding) {
                super(binding.rootView);
                this.binding = binding;
            }
        }
    }
}
