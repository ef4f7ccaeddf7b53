/*
 * Full-screen screen that shows one downloaded post's media in a ViewPager2 and lets the user copy
 * its text, repost it, share it or open its tweet link. onCreate reads the DownloadItem from the
 * "BUNDLE" extra first, because the page counter, the pager adapter and the click handlers all
 * read postDownloadModel. The counter label starts at "1/n" and is rewritten whenever a page is
 * selected. Repost and share use the list-sharing calls when the post holds more than one media
 * item, and otherwise pass only the first item's file path.
 */
package com.synelia.mxvideohdplayer.downloader.twitter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import utils.MediaShareHelper;

import com.veltalio.xvideosave.R;

import app.binding.DownloadMediaDetailBinding;

import z9.DownloadItem;

import adapter.MediaDetailPagerAdapter;

public class DownloadMediaDetailActivity extends AppCompatActivity implements View.OnClickListener {


    public DownloadMediaDetailBinding binding;
    public DownloadItem postDownloadModel;
    public String pageCounter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before content is set, which is why setContentView
        // comes last in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        binding = DownloadMediaDetailBinding.inflate(getLayoutInflater());
        readIntentExtras();
        updatePageCounter();
        setupMediaAdapter();
        bindClickListeners();
        setContentView(binding.getRoot());
    }

    private void updatePageCounter() {
        // The counter only appears for posts with several items; with 3 media it starts as "1/3",
        // and with one item the whole counter row is removed from layout.
        if (postDownloadModel.getMedias().size() > 1) {
            binding.linMediaItemCount.setVisibility(View.VISIBLE);
            pageCounter = "1/" + postDownloadModel.getMedias().size();
            binding.tvTotalAndCurrentMedia.setText(pageCounter);
        } else
            binding.linMediaItemCount.setVisibility(View.GONE);

    }

    public final void bindClickListeners() {
        binding.ivBack.setOnClickListener(this);
        binding.ivCopy.setOnClickListener(this);
        binding.ivViewInTwt.setOnClickListener(this);
        binding.ivRepost.setOnClickListener(this);
        binding.ivShare.setOnClickListener(this);
        binding.vpDownloadMedia.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // position is zero-based, so selecting the second of 3 pages gives 1 + 1 = "2/3".
                pageCounter = position + 1 + "/" + postDownloadModel.getMedias().size();
                binding.tvTotalAndCurrentMedia.setText(pageCounter);
            }
        });

    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        // The model travels inside a nested Bundle under "BUNDLE", not as a direct extra.
        Bundle bundle = intent.getBundleExtra("BUNDLE");

        if (bundle != null) {
            postDownloadModel = bundle.getParcelable("POST_DOWNLOAD_MODEL");
        }
    }

    public final void setupMediaAdapter() {
        MediaDetailPagerAdapter adapter = new MediaDetailPagerAdapter(this, postDownloadModel);
        binding.vpDownloadMedia.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the binding's fields, so each branch fires only
        // for that exact view instance.
        if (v == binding.ivBack) {
            onBackPressed();
        } else if (v == binding.ivCopy) {
            MediaShareHelper.copyText(this, postDownloadModel.getShareText());
        } else if (v == binding.ivRepost) {
            // Repost aims the share at the app whose package name is stored in R.string.twit_pkg,
            // while the share branch below lets the user choose any target.
            if (postDownloadModel.getMedias().size() > 1)
                MediaShareHelper.shareMediaListToApp(this, postDownloadModel.getMedias(), postDownloadModel.getShareText(), getResources().getString(R.string.twit_pkg));
            else
                MediaShareHelper.shareMediaToApp(this, postDownloadModel.getMedias().get(0).getFilePath(), postDownloadModel.getShareText(), getResources().getString(R.string.twit_pkg));


        } else if (v == binding.ivShare) {
            if (postDownloadModel.getMedias().size() > 1)
                MediaShareHelper.shareMediaList(this, postDownloadModel.getMedias(), postDownloadModel.getShareText());
            else
                MediaShareHelper.shareMedia(this, postDownloadModel.getMedias().get(0).getFilePath(), postDownloadModel.getShareText());
        } else if (v == binding.ivViewInTwt) {
            // Opens the stored tweet URL with whichever app handles ACTION_VIEW for it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(postDownloadModel.getTweetUrl())));
        }
    }
}
