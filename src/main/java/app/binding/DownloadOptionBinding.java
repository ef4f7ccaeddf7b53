/*
 * Holds direct references to the child views of one download option row, so callers reach them
 * without repeated lookups. bind takes an already inflated root and looks up six required children
 * by resource id in a fixed order. It stops at the first missing child and throws with that view's
 * resource name; otherwise it hands the root and the six children to the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltalio.xvideosave.R;

import androidx.viewbinding.ViewBindings;

public final class DownloadOptionBinding {
    public final RelativeLayout rootView;
    public final View divider;
    public final TextView hdBadge;
    public final ImageView downloadIcon;
    public final RelativeLayout optionContainer;
    public final TextView resolutionText;
    public final TextView sizeText;

    public DownloadOptionBinding(RelativeLayout rootView, View divider, TextView hdBadge, ImageView downloadIcon, RelativeLayout optionContainer, TextView resolutionText, TextView sizeText) {
        this.rootView = rootView;
        this.divider = divider;
        this.hdBadge = hdBadge;
        this.downloadIcon = downloadIcon;
        this.optionContainer = optionContainer;
        this.resolutionText = resolutionText;
        this.sizeText = sizeText;
    }

    /**
     * The lookups are nested, so a later child is never searched once an earlier one is absent.
     * For example, if the badge view is missing, id holds the badge's resource id and the four
     * later views are never looked up.
     */
    public static DownloadOptionBinding bind(View rootView) {
        // id always holds the view looked up last, so the error names the missing one
        int id = R.id.dividerLine;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = R.id.isHDVideo;
            TextView hdBadge = ViewBindings.findChildViewById(rootView, id);
            if (hdBadge != null) {
                id = R.id.ivDownload;
                ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
                if (downloadIcon != null) {
                    id = R.id.rlDownloadOption;
                    RelativeLayout optionContainer = ViewBindings.findChildViewById(rootView, id);
                    if (optionContainer != null) {
                        id = R.id.tvResolution;
                        TextView resolutionText = ViewBindings.findChildViewById(rootView, id);
                        if (resolutionText != null) {
                            id = R.id.tvVideoDownloadSize;
                            TextView sizeText = ViewBindings.findChildViewById(rootView, id);
                            if (sizeText != null) {
                                // The root cast runs only after every child is found, so a root
                                // that is not a RelativeLayout fails with ClassCastException
                                // rather than with the missing-view error.
                                return new DownloadOptionBinding((RelativeLayout) rootView, divider, hdBadge, downloadIcon, optionContainer, resolutionText, sizeText);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full package:type/name string for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
