/*
 * Binds the paste-link screen: a paste button, a link text field, a download icon inside a
 * container, and a RecyclerView of help entries. inflate creates the layout unattached, adds it to
 * the container only on request, and returns bind's result for the new root. bind finds the six
 * children in order and throws on the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.veltalio.xvideosave.R;

import androidx.viewbinding.ViewBindings;

public final class PasteLinkBinding {
    public final RelativeLayout rootView;
    public final AppCompatButton pasteButton;
    public final AppCompatEditText linkEditText;
    public final ImageView downloadIcon;
    public final RelativeLayout downloadContainer;
    /**
     * Unlike the field of the same name in MediaItemBinding, this is a child found by its own id,
     * not the root.
     */
    public final RelativeLayout rootLayout;
    public final RecyclerView helpRecycler;

    public PasteLinkBinding(RelativeLayout rootView, AppCompatButton pasteButton, AppCompatEditText linkEditText, ImageView downloadIcon, RelativeLayout downloadContainer, RelativeLayout rootLayout, RecyclerView helpRecycler) {
        this.rootView = rootView;
        this.pasteButton = pasteButton;
        this.linkEditText = linkEditText;
        this.downloadIcon = downloadIcon;
        this.downloadContainer = downloadContainer;
        this.rootLayout = rootLayout;
        this.helpRecycler = helpRecycler;
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    /**
     * Passing false to inflate keeps the returned view the inflated root. addView then attaches it
     * when asked, which requires a non-null container.
     */
    public static PasteLinkBinding inflate(LayoutInflater layoutInflater, ViewGroup container, boolean attachToContainer) {
        View root = layoutInflater.inflate(R.layout.fragment_paste_link, container, false);
        if (attachToContainer) {
            container.addView(root);
        }
        return bind(root);
    }

    public static PasteLinkBinding bind(View rootView) {
        // id always holds the view looked up last, so the error names the missing one
        int id = R.id.btnPasteLink;
        AppCompatButton pasteButton = ViewBindings.findChildViewById(rootView, id);
        if (pasteButton != null) {
            id = R.id.edtPasteLink;
            AppCompatEditText linkEditText = ViewBindings.findChildViewById(rootView, id);
            if (linkEditText != null) {
                id = R.id.imgDown;
                ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
                if (downloadIcon != null) {
                    id = R.id.rlDownload;
                    RelativeLayout downloadContainer = ViewBindings.findChildViewById(rootView, id);
                    if (downloadContainer != null) {
                        // rootLayout here is whatever view carries this id under rootView. It must
                        // be a RelativeLayout, or the assignment throws ClassCastException.
                        id = R.id.rtDownload;
                        RelativeLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
                        if (rootLayout != null) {
                            id = R.id.rvHelp;
                            RecyclerView helpRecycler = ViewBindings.findChildViewById(rootView, id);
                            if (helpRecycler != null) {
                                // The root cast comes last, after all six children are found.
                                return new PasteLinkBinding((RelativeLayout) rootView, pasteButton, linkEditText, downloadIcon, downloadContainer, rootLayout, helpRecycler);
                            }
                        }
                    }
                }
            }
        }
        // Builds the message from the full resource name of the id that failed, for example one
        // ending in rvHelp if only the help list is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
