/*
 * Fetches a post page, takes the video address from its og:video:url meta tag, and downloads the
 * video into a folder on external storage while a ring in the supplied dialog shows progress.
 * startFetch runs FetchTask. Its onPreExecute shows a non-cancellable spinner and sets saveDir,
 * and doInBackground reads the page. Then onPostExecute either starts a DownloadRequest or, when
 * no address was found, saves the search field's text to history and moves the pager to page 1.
 * The progressDialog and saveDir fields are set in onPreExecute and read by every later callback,
 * so they hold values only once a fetch has started.
 */
package facebook.download;

import downloader.DownloadCallback;
import downloader.DownloadError;
import downloader.DownloadProgress;
import downloader.DownloadRequest;
import downloader.ProgressListener;
import downloader.StartListener;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import app.facebook.FacebookLinkFragment;
import app.facebook.HistoryHelper;

import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.downloader.facebook.activity.FBMainActivity;
import com.synelia.mxvideohdplayer.videoplayer.view.DonutProgress;
import com.veltalio.xvideosave.R;

import media.MediaScanner;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FbVideoDownloader {
    public String postUrl,videoUrl;
    public Context context;
    public Dialog dialog;
    public File saveDir;
    public ProgressDialog progressDialog;


    /**
     * dialog must contain the R.id.donut_progress view, which is looked up when a download starts;
     * context serves the dialogs, toasts, clipboard and media scan.
     */
    public FbVideoDownloader(Context context, String postUrl, Dialog dialog){
        this.context = context;
        this.postUrl = postUrl;
        this.dialog = dialog;
    }


    /**
     * Each call starts a new FetchTask. The page address goes through resolveUrl here, and the
     * found video address goes through it again before the download.
     */
    public void startFetch(){

        new FetchTask().execute(resolveUrl(postUrl));
    }

    /**
     * The URL with its host resolved through the app's server setting (unset: unchanged).
     * FetchTask fetches whatever this returns.
     */
    public String resolveUrl(String url){
        return MyApplication.resolveServerUrl(url);
    }


    @SuppressLint("StaticFieldLeak") public
    class FetchTask extends AsyncTask<String, String, String>{
        @Override
        public String doInBackground(String... inputValues) {
            // Stays "No URL" when no line holds og:video:url. onPostExecute tests for exactly this
            // text.
            String result = "No URL";
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(inputValues[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                InputStream in = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in));

                String line;
                while((line = reader.readLine()) != null){
                    // Only the first line that holds the marker is used, because the loop breaks
                    // after handling it.
                    if(line.contains("og:video:url")){
                        // Cuts the line so it starts inside the meta tag that holds og:video:url, so
                        // its content attribute is found before or after the property.
                        line = line.substring(line.lastIndexOf("<", line.indexOf("og:video:url")) + 1);

                        // If og:title follows on the same line, videoUrl gets that tag's content
                        // value, before or after the property.
                        if(line.contains("og:title")){
                            videoUrl = line.substring(line.lastIndexOf("<", line.indexOf("og:title")) + 1);

                            String title = videoUrl;
                            int index1 = title.indexOf("content=\"") + "content=".length();
                            int index2 = title.indexOf("\"", index1 + 1);

                            videoUrl = videoUrl.substring(index1+1,index2);
                        }

                        // The quotes around the content value: for content="X" this gives X.
                        int startIndex = line.indexOf("content=\"") + "content=".length();
                        int endIndex = line.indexOf("\"", startIndex + 1);
                        result = line.substring(startIndex+1, endIndex);
                        // Turns &amp; entities back into a plain &.
                        if(result.contains("amp;"))
                            result = result.replace("amp;","");
                        if(!result.contains("https"))
                            result = result.replace("http", "https");
                        break;
                    }
                }
            } catch (IOException e) {
                // A failed fetch is reported by onCancelled, not as a private post.
                cancel(false);
            } finally {
                // Closes the page's reader, its stream and the connection on every path.
                try {
                    if (reader != null) reader.close();
                } catch (IOException e) {
                    // a failed close leaves the result as it is; the connection is dropped below
                }
                if (urlConnection != null) urlConnection.disconnect();
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {


            // The page fetch has ended, so the spinner from onPreExecute is closed before either
            // outcome.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            // Any text other than the No URL sentinel is taken as a video address and downloaded.
            if(!result.contains("No URL")){

                // The name comes from the local time to the second, so fetches started in
                // different seconds get different names.
                final String fileName= "Facebook_"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+".mp4";


                final DonutProgress donutProgress=dialog.findViewById(R.id.donut_progress);



                // The found address is resolved again like the page address. saveDir was set in
                // onPreExecute, and the callbacks below are chained on the built request.
                DownloadRequest.create(resolveUrl(result), String.valueOf(saveDir), fileName).build().onStart(new StartListener() {
                    @Override
                    public void onStart() {

                        dialog.show();
                    }
                })

                        .onProgress(new ProgressListener() {
                            @Override
                            public void onProgress(DownloadProgress progress) {
                                dialog.show();


                                // Percent done. For example, 2,500,000 of 10,000,000 bytes gives
                                // 25. An unknown size (totalBytes -1) shows 0.
                                long percent = progress.totalBytes > 0 ? (progress.downloadedBytes * 100L) / progress.totalBytes : 0;

                                donutProgress.setProgress(percent);

                            }
                        })

                        .onFinish(new DownloadCallback() {
                    @Override
                    public void onComplete() {
                        // handle downloaded file

                        final String fullPath = saveDir + File.separator + fileName;
                        // scan the newly downloaded file


                        new MediaScanner(context, new File(fullPath));



                        // new Handler() binds to the calling thread's Looper, so this callback
                        // must run on a thread that has one; the UI reset below runs 1000 ms after
                        // completion.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {


                                FacebookLinkFragment.searchEditText.setText("");
                                Toast.makeText(context, "Download Sucesss", Toast.LENGTH_SHORT).show();
                                // The clipboard is replaced with empty text, so whatever link it
                                // held is gone.
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("", "");
                                clipboard.setPrimaryClip(clip);


                                FacebookLinkFragment.videoAdapter.notifyDataSetChanged();

                                FacebookLinkFragment.getInstance().refreshList();

                                dialog.cancel();


                            }
                        }, 1000);





                    }


                    @Override
                    public void onError(DownloadError error) {
                        // A failed download only reports and closes the dialog; the search field,
                        // clipboard and history stay unchanged.
                        Toast.makeText(context,context.getString(R.string.download_files_failed), Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    }
                });

            }
            else{

                Toast.makeText(context, "Private Post Please Login First..", Toast.LENGTH_SHORT).show();

                // History records the text still in the search field, not postUrl, so this must
                // run before the field is cleared below.
                HistoryHelper.addToHistory(FacebookLinkFragment.searchEditText.getText().toString());

                FBMainActivity.viewPager.setCurrentItem(1);

                FacebookLinkFragment.searchEditText.setText("");

            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // After cancel, AsyncTask calls this instead of onPostExecute, so the spinner from
            // onPreExecute must be closed here too.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Video Can't be downloaded! Try Again", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Fatching Video");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // saveDir is the external storage root, then appFolderName, then facebookFolderName;
            // no directory is created here.
            saveDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+java.io.File.separator+ MyApplication.appFolderName+java.io.File.separator + MyApplication.facebookFolderName+ java.io.File.separator);

        }
    }

    /**
     * Returns the position of the match numbered index counting from 0, or -1 if there are fewer
     * matches. Each pass searches from one past the last hit, and the loop makes index further
     * searches. For example indexOfNth("a,b,c", ",", 1) finds 1 then 3 and returns 3, and index 0
     * or less returns the first match. Matches may overlap: ("aaa", "aa", 1) gives 1.
     */
    public static int indexOfNth(String str, String value, int index){
        int fromIndex = -1;
        do{
            fromIndex = str.indexOf(value,fromIndex+1);
        }while(index-- > 0 && fromIndex != -1);

        return fromIndex;
    }

}
