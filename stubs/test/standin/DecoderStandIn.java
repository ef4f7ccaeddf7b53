/*
 * STAND-IN for the device's media decoder. Robolectric's MediaPlayer (ShadowMediaPlayer) and
 * MediaMetadataRetriever decode nothing: they must be told what each data source holds. register()
 * tells them for a REAL file: its duration is read from the file's ISO media header (the mvhd box
 * inside moov: timescale and duration, as in .mp4/.3gp/.mov files). A file without a readable
 * header (not an ISO media file, or truncated) gets DEFAULT_DURATION_MS. The file is registered
 * under its path and under its file:// Uri (the forms the app hands to setDataSource), and under
 * any extra Uris the caller passes (e.g. its MediaStore content Uri). As the shadow of MediaPlayer
 * (@Config(shadows = DecoderStandIn.class)) it also reports a registered file's frame size, read
 * from the first video track's header (moov/trak/tkhd); a file without one reports 0 x 0.
 */
package standin;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

@Implements(MediaPlayer.class)
public class DecoderStandIn extends ShadowMediaPlayer {

    /** Duration given to a file whose header cannot be read. */
    public static final int DEFAULT_DURATION_MS = 10_000;

    /** Width and height of each registered data source that has a video track. */
    private static final Map<DataSource, int[]> FRAME_SIZES = new HashMap<>();

    @Resetter
    public static void resetFrameSizes() {
        ShadowMediaPlayer.resetStaticState();
        FRAME_SIZES.clear();
    }

    @Implementation
    @Override
    protected int getVideoWidth() {
        int[] size = FRAME_SIZES.get(getDataSource());
        return size != null ? size[0] : super.getVideoWidth();
    }

    @Implementation
    @Override
    protected int getVideoHeight() {
        int[] size = FRAME_SIZES.get(getDataSource());
        return size != null ? size[1] : super.getVideoHeight();
    }

    /** Registers the file's data with the shadowed decoder; returns the duration used (ms). */
    public static int register(Context context, File file, Uri... extraUris) {
        long read = readDurationMs(file);
        int duration = read > 0 ? (int) Math.min(read, Integer.MAX_VALUE) : DEFAULT_DURATION_MS;
        int[] size = readFrameSize(file);
        DataSource byPath = DataSource.toDataSource(file.getAbsolutePath());
        DataSource byUri = DataSource.toDataSource(context, Uri.fromFile(file));
        for (DataSource ds : new DataSource[]{byPath, byUri}) {
            add(ds, duration, size);
        }
        for (Uri uri : extraUris) {
            add(DataSource.toDataSource(context, uri), duration, size);
        }
        return duration;
    }

    /** Registers every file under the folder (e.g. the emulated external storage at the program's start). */
    public static void registerAll(Context context, File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) registerAll(context, f);
            else register(context, f);
        }
    }

    private static void add(DataSource ds, int duration, int[] size) {
        ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(duration, 0));
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        if (size != null) {
            FRAME_SIZES.put(ds, size);
        }
    }

    /** {width, height} from the first track header (moov/trak/tkhd) with a frame size, or null. */
    public static int[] readFrameSize(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long moov = findBox(in, 0, in.length(), "moov");
            if (moov < 0) return null;
            long moovEnd = moov + (in.readInt() & 0xffffffffL);
            if (moovEnd < moov + 8) moovEnd = in.length();    // 0 (to the end) or a 64-bit size
            for (long trak = findBox(in, moov + 8, moovEnd, "trak"); trak >= 0; ) {
                long trakEnd = trak + (in.readInt() & 0xffffffffL);
                if (trakEnd < trak + 8) trakEnd = moovEnd;    // 0 (to the end) or a 64-bit size
                long tkhd = findBox(in, trak + 8, trakEnd, "tkhd");
                if (tkhd >= 0) {
                    in.seek(tkhd + 8);
                    int version = in.readUnsignedByte();
                    // flags, times, track id, reserved, duration; reserved, layer, group, volume,
                    // reserved, matrix: then width and height in 16.16 fixed point
                    in.skipBytes(3 + (version == 1 ? 32 : 20) + 52);
                    int width = in.readInt() >>> 16;
                    int height = in.readInt() >>> 16;
                    if (width > 0 && height > 0) return new int[]{width, height};
                }
                trak = findBox(in, trakEnd, moovEnd, "trak");
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Duration in ms from moov/mvhd, or -1 when the file has none. */
    public static long readDurationMs(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long moov = findBox(in, 0, in.length(), "moov");
            if (moov < 0) return -1;
            long moovEnd = moov + (in.readInt() & 0xffffffffL);
            if (moovEnd < moov + 8) moovEnd = in.length();    // 0 (to the end) or a 64-bit size
            long mvhd = findBox(in, moov + 8, moovEnd, "mvhd");
            if (mvhd < 0) return -1;
            in.seek(mvhd + 8);
            int version = in.readUnsignedByte();
            in.skipBytes(3 + (version == 1 ? 16 : 8)); // flags, creation and modification times
            long timescale = in.readInt() & 0xffffffffL;
            long units = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
            return timescale == 0 ? -1 : units * 1000 / timescale;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Offset of the first box of the given type in [from, to), leaving the file at its size field. */
    private static long findBox(RandomAccessFile in, long from, long to, String type) throws IOException {
        long pos = from;
        to = Math.min(to, in.length());
        while (pos + 8 <= to) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] name = new byte[4];
            in.readFully(name);
            if (size == 1) size = in.readLong();          // 64-bit size
            else if (size == 0) size = to - pos;          // box runs to the end
            if (new String(name, "US-ASCII").equals(type)) {
                in.seek(pos);
                return pos;
            }
            if (size < 8) return -1;
            pos += size;
        }
        return -1;
    }
}
