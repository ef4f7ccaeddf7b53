/*
 * An empty FileProvider subclass; every behaviour comes from the androidx FileProvider it extends.
 */
package com.synelia.mxvideohdplayer.downloader.insatgram.support;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
