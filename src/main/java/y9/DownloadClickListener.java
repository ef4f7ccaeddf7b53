package y9;

import z9.DownloadItem;

/** The option sheet's delete choice, handed to the download list. */
public interface DownloadClickListener {
    void onDeleteClick(DownloadItem item);
}
