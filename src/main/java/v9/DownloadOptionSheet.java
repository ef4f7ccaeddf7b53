/*
 * Bottom sheet of actions for one downloaded tweet. newInstance parcels the item into the fragment
 * arguments and onCreateView reads it back, so the item survives the fragment being recreated. The
 * listener is kept only in a field, so after recreation it is null until setListener is called
 * again, and delete then only dismisses. Copy, repost and share go through MediaShareHelper, while
 * the Twitter view opens getTweetUrl with ACTION_VIEW.
 */
package v9;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.veltalio.xvideosave.R;

import app.binding.DownloadOptionBottomSheetBinding;
import utils.MediaShareHelper;
import y9.DownloadClickListener;
import z9.DownloadItem;

/** A downloaded tweet's options: copy text, delete (the listener asks), repost, share, view in Twitter. */
public class DownloadOptionSheet extends BottomSheetDialogFragment {

    /**
     * Filled from the arguments in onCreateView; the click handlers rely on it being set there.
     */
    private DownloadItem item;
    /**
     * May be null; delete checks before calling it.
     */
    private DownloadClickListener listener;

    public static DownloadOptionSheet newInstance(DownloadItem item) {
        DownloadOptionSheet sheet = new DownloadOptionSheet();
        Bundle args = new Bundle();
        args.putParcelable("POST_DOWNLOAD_MODEL", item);
        sheet.setArguments(args);
        return sheet;
    }

    public void setListener(DownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The key must match the one newInstance writes, or the item is null and every action
        // fails.
        item = requireArguments().getParcelable("POST_DOWNLOAD_MODEL");
        DownloadOptionBottomSheetBinding binding = DownloadOptionBottomSheetBinding.inflate(inflater, container, false);
        binding.linCopy.setOnClickListener(v -> {
            MediaShareHelper.copyText(requireActivity(), item.getShareText());
            dismiss();
        });
        binding.linDelete.setOnClickListener(v -> {
            // The sheet closes before the listener is told, so whatever the listener shows is not
            // stacked under the sheet.
            dismiss();
            if (listener != null) {
                listener.onDeleteClick(item);
            }
        });
        binding.linRepost.setOnClickListener(v -> {
            // Repost targets the package named by the twit_pkg string resource; when that app is
            // missing, MediaShareHelper shows a not-installed toast instead.
            share(getString(R.string.twit_pkg));
            dismiss();
        });
        binding.linShare.setOnClickListener(v -> {
            share(null);
            dismiss();
        });
        binding.linTwitterView.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getTweetUrl())));
            dismiss();
        });
        return binding.getRoot();
    }

    /** Shares the saved files: to packageName when given, else through the chooser. */
    private void share(String packageName) {
        // medias is not a stored column, so it can be null or empty here; then nothing is shared,
        // though the click handler still dismisses the sheet.
        if (item.getMedias() == null || item.getMedias().isEmpty()) {
            return;
        }
        // Two or more files go out as one multiple-stream intent; exactly one goes out as a single
        // stream using the first entry's file path.
        if (item.getMedias().size() > 1) {
            if (packageName != null) {
                MediaShareHelper.shareMediaListToApp(requireActivity(), item.getMedias(), item.getShareText(), packageName);
            } else {
                MediaShareHelper.shareMediaList(requireActivity(), item.getMedias(), item.getShareText());
            }
        } else if (packageName != null) {
            MediaShareHelper.shareMediaToApp(requireActivity(), item.getMedias().get(0).getFilePath(), item.getShareText(), packageName);
        } else {
            MediaShareHelper.shareMedia(requireActivity(), item.getMedias().get(0).getFilePath(), item.getShareText());
        }
    }
}
