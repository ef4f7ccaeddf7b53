/*
 * STAND-IN for the device's media provider (MediaStore, authority "media"). Robolectric has no
 * MediaStore, so this plain ContentProvider plays it over the REAL files under
 * Environment.getExternalStorageDirectory(): queries scan the disk, deletes remove the file,
 * inserts create it (and openOutputStream writes it). register() puts it in place for tests and
 * runs. Like the device's provider, it refuses to delete another app's file without
 * WRITE_EXTERNAL_STORAGE (RecoverableSecurityException on API 29+), answers
 * MediaStore.createDeleteRequest with a confirmation PendingIntent, and reads a video's duration
 * from its ISO media header (moov/mvhd) and its width, height and "WxH" resolution from the track
 * header (moov/trak/tkhd). Thumbnail queries are answered as by a device that has made none yet. Selections: col =, !=, <, >, <=, >=, LIKE, NOT LIKE
 * against ? args, 'text' or numbers, joined by AND / OR; anything else is refused.
 * openInputStream / openOutputStream of a row's Uri are served through Robolectric's resolver
 * (registered stream suppliers on the row's file): closing a ParcelFileDescriptor fails under
 * JDK 17 without opening java.io to Robolectric.
 */
package mediastore;

import android.Manifest;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;

import standin.DecoderStandIn;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreStandIn extends ContentProvider {
    /** The action of the confirmation screen a delete request opens (the system's dialog). */
    public static final String ACTION_CONFIRM_DELETE = "mediastore.standin.CONFIRM_DELETE";

    /**
     * Only these columns exist in this stub, and any other projection column is refused as
     * invalid. The device's provider has many more, such as orientation or bitrate.
     */
    public static final String[] COLUMNS = {"_id", "_data", "title", "_display_name", "_size",
            "mime_type", "media_type", "duration", "relative_path", "bucket_display_name",
            "bucket_id", "volume_name", "date_added", "date_modified", "datetaken", "is_pending",
            "owner_package_name", "artist", "album", "width", "height", "resolution"};

    private static final Map<String, String> MIME = new HashMap<>();

    static {
        for (String e : new String[]{"mp4", "3gp", "webm", "mkv", "avi", "flv", "wmv", "mpeg", "vob", "ogv"}) {
            MIME.put(e, "video/" + e);
        }
        MIME.put("mp4", "video/mp4");
        MIME.put("3gp", "video/3gpp");
        MIME.put("mkv", "video/x-matroska");
        MIME.put("avi", "video/x-msvideo");
        MIME.put("flv", "video/x-flv");
        MIME.put("wmv", "video/x-ms-wmv");
        MIME.put("ogg", "audio/ogg");
        MIME.put("mp3", "audio/mpeg");
        MIME.put("m4a", "audio/mp4");
        MIME.put("jpg", "image/jpeg");
        MIME.put("jpeg", "image/jpeg");
        MIME.put("png", "image/png");
        MIME.put("gif", "image/gif");
        MIME.put("webp", "image/webp");
    }

    /**
     * Ids are handed out in the order paths are first scanned and last only as long as this
     * instance. On the device, ids are kept in the provider's database.
     */
    private final Map<String, Long> ids = new HashMap<>();
    private final Set<String> owned = new HashSet<>();
    private long nextId = 1;

    /** Puts the stand-in in place as the "media" provider (call it before the app queries). */
    public static MediaStoreStandIn register() {
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /**
     * What the system does when the user allows a delete request: the Uris in the confirmation
     * intent are deleted whoever owns them. Returns how many rows went.
     */
    public int allowDeleteRequest(Intent confirmation) {
        int n = 0;
        for (Uri uri : confirmation.<Uri>getParcelableArrayListExtra(MediaStore.EXTRA_URI_LIST)) {
            n += deleteRows(uri, null, null, true);
        }
        return n;
    }

    /** Writes a minimal ISO media file (ftyp + moov/mvhd, no frames) of that duration. */
    public static File writeVideo(File file, long durationMs) throws IOException {
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(512);
            out.writeInt(8 + 8 + 100);
            out.writeBytes("moov");
            out.writeInt(8 + 100);
            out.writeBytes("mvhd");
            out.writeInt(0); // version 0, flags
            out.writeInt(0); // creation time
            out.writeInt(0); // modification time
            out.writeInt(1000); // time scale: ms
            out.writeInt((int) durationMs);
            out.write(new byte[80]); // rate, volume, matrix, next track id: not read here
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static File root() {
        return Environment.getExternalStorageDirectory();
    }

    /** "video", "images", "audio", "file" or "downloads", from content://media/VOLUME/KIND/... */
    private static String kind(Uri uri) {
        List<String> seg = uri.getPathSegments();
        if (seg.size() < 2) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        String kind = seg.get(1);
        if (Arrays.asList("video", "images", "audio").contains(kind) && seg.size() >= 3 && seg.get(2).equals("media")) {
            return kind;
        }
        if (kind.equals("file") || kind.equals("downloads")) {
            return kind;
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    /** The row id the Uri names, or -1 for the whole table. */
    private static long idOf(Uri uri) {
        List<String> seg = uri.getPathSegments();
        int at = kind(uri).equals("file") || kind(uri).equals("downloads") ? 2 : 3;
        return seg.size() > at ? Long.parseLong(seg.get(at)) : -1;
    }

    private static Uri tableUri(Uri uri) {
        List<String> seg = uri.getPathSegments();
        int n = kind(uri).equals("file") || kind(uri).equals("downloads") ? 2 : 3;
        Uri.Builder b = uri.buildUpon().path(null).clearQuery();
        for (int i = 0; i < n; i++) {
            b.appendPath(seg.get(i));
        }
        return b.build();
    }

    private static String mimeOf(String name) {
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null : MIME.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return mime != null ? mime : "application/octet-stream";
    }

    private static boolean inTable(String kind, File f) {
        String mime = mimeOf(f.getName());
        switch (kind) {
            case "video": return mime.startsWith("video/");
            case "images": return mime.startsWith("image/");
            case "audio": return mime.startsWith("audio/");
            case "downloads": return f.getAbsolutePath().startsWith(new File(root(), Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/");
            default: return true;
        }
    }

    private long idFor(String path) {
        Long id = ids.get(path);
        if (id == null) {
            id = nextId++;
            ids.put(path, id);
        }
        return id;
    }

    private void scan(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f, out);
            } else {
                out.add(f);
            }
        }
    }

    /** Every file of the table as a row (column name -> value). */
    private List<Map<String, Object>> rows(String kind) {
        List<File> files = new ArrayList<>();
        scan(root(), files);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (File f : files) {
            if (!inTable(kind, f)) {
                continue;
            }
            String path = f.getAbsolutePath();
            String name = f.getName();
            String mime = mimeOf(name);
            File parent = f.getParentFile();
            String rel = parent.getAbsolutePath().substring(root().getAbsolutePath().length());
            rel = rel.startsWith("/") ? rel.substring(1) + "/" : rel + "/";
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("_id", idFor(path));
            row.put("_data", path);
            row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            row.put("_display_name", name);
            row.put("_size", f.length());
            row.put("mime_type", mime);
            row.put("media_type", mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0);
            row.put("duration", mime.startsWith("video/") || mime.startsWith("audio/") ? durationOf(f) : null);
            row.put("relative_path", rel);
            row.put("bucket_display_name", parent.getName());
            row.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            row.put("volume_name", MediaStore.VOLUME_EXTERNAL_PRIMARY);
            // Taken from the file's modification time in this stub. On the device, date_added
            // records when the file entered the media database.
            row.put("date_added", f.lastModified() / 1000);
            row.put("date_modified", f.lastModified() / 1000);
            row.put("datetaken", f.lastModified());
            // Always 0 in this stub, whereas the device marks files that are still pending.
            row.put("is_pending", 0);
            row.put("owner_package_name", owned.contains(path) ? getContext().getPackageName() : null);
            for (String c : new String[]{"artist", "album", "width", "height", "resolution"}) {
                // Always null in this stub, whereas the device's scanner fills artist and album
                // from the file's tags when it can.
                row.put(c, null); // not read from the file here, as the scanner leaves them when it cannot
            }
            int[] size = mime.startsWith("video/") ? DecoderStandIn.readFrameSize(f) : null;
            if (size != null) {
                row.put("width", size[0]);
                row.put("height", size[1]);
                row.put("resolution", size[0] + "x" + size[1]);
            }
            rows.add(row);
        }
        return rows;
    }

    /** The duration in ms from the file's ISO media header (moov/mvhd), or null when it has none. */
    private static Long durationOf(File f) {
        long ms = DecoderStandIn.readDurationMs(f);
        return ms < 0 ? null : ms;
    }

    // ---- selection: col OP value [AND|OR ...] ----

    private static final Pattern TERM = Pattern.compile(
            "\\s*\\(?\\s*([A-Za-z_]+)\\s*(=|==|!=|<>|<=|>=|<|>|NOT\\s+LIKE|LIKE)\\s*(\\?|'[^']*'|-?\\d+)\\s*\\)?\\s*",
            Pattern.CASE_INSENSITIVE);

    /**
     * Only flat "column op value" terms joined by AND or OR are understood. Parentheses do not
     * group the terms, and IN, functions and the rest of SQLite's grammar are refused; the device
     * accepts them.
     */
    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        int[] argAt = {0};
        boolean any = false;
        // OR of AND groups (AND binds tighter, as in SQL)
        for (String group : selection.split("(?i)\\s+OR\\s+")) {
            boolean all = true;
            for (String term : group.split("(?i)\\s+AND\\s+")) {
                all &= test(row, term, args, argAt);
            }
            any |= all;
        }
        return any;
    }

    private static boolean test(Map<String, Object> row, String term, String[] args, int[] argAt) {
        Matcher m = TERM.matcher(term);
        if (!m.matches()) {
            throw new IllegalArgumentException("Selection not understood by the stand-in: " + term);
        }
        String col = m.group(1).toLowerCase(Locale.ROOT);
        if (!row.containsKey(col)) {
            throw new IllegalArgumentException("no such column: " + col);
        }
        String op = m.group(2).toUpperCase(Locale.ROOT).replaceAll("\\s+", " ");
        String v = m.group(3);
        // Each "?" takes the next selection argument in order, counted across all groups.
        String value = v.equals("?") ? args[argAt[0]++] : v.startsWith("'") ? v.substring(1, v.length() - 1) : v;
        Object cell = row.get(col);
        if (op.endsWith("LIKE")) {
            boolean like = cell != null && like(cell.toString(), value);
            return op.equals("LIKE") == like;
        }
        if (cell == null) {
            return false; // NULL compares to nothing
        }
        int c = compare(cell, value);
        switch (op) {
            case "=": case "==": return c == 0;
            case "!=": case "<>": return c != 0;
            case "<": return c < 0;
            case ">": return c > 0;
            case "<=": return c <= 0;
            default: return c >= 0;
        }
    }

    private static int compare(Object cell, Object value) {
        if (cell instanceof Number) {
            try {
                return Double.compare(((Number) cell).doubleValue(), Double.parseDouble(value.toString()));
            } catch (NumberFormatException e) {
                return -1; // numbers sort before text in SQLite
            }
        }
        return cell.toString().compareTo(value.toString());
    }

    /** SQL LIKE: % any run, _ one character, ASCII letters without case. */
    static boolean like(String text, String pattern) {
        StringBuilder re = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
        }
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text).matches();
    }

    private List<Map<String, Object>> select(Uri uri, String selection, String[] args) {
        long id = idOf(uri);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows(kind(uri))) {
            if ((id < 0 || (Long) row.get("_id") == id) && matches(row, selection, args)) {
                out.add(row);
            }
        }
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> seg = uri.getPathSegments();
        // Thumbnail tables are always empty in this stub, as on a device that has not yet made any
        // thumbnails.
        if (seg.size() >= 3 && seg.get(2).equals("thumbnails")) {
            // no thumbnails made yet: the caller loads the media itself
            return new MatrixCursor(projection != null ? projection : new String[]{"_id", "_data"});
        }
        String[] cols = projection != null ? projection : COLUMNS;
        for (String c : cols) {
            if (!Arrays.asList(COLUMNS).contains(c)) {
                throw new IllegalArgumentException("Invalid column " + c);
            }
        }
        List<Map<String, Object>> rows = select(uri, selection, args);
        int limit = Integer.MAX_VALUE;
        // Only comma-separated "column [DESC]" parts and a trailing LIMIT n are understood. The
        // device accepts any SQLite ORDER BY clause.
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            Matcher lim = Pattern.compile("(?i)(.*?)\\s*LIMIT\\s+(\\d+)\\s*").matcher(sortOrder);
            if (lim.matches()) {
                sortOrder = lim.group(1);
                limit = Integer.parseInt(lim.group(2));
            }
            Comparator<Map<String, Object>> order = null;
            for (String part : sortOrder.trim().isEmpty() ? new String[0] : sortOrder.split(",")) {
                String[] w = part.trim().split("\\s+");
                String col = w[0].toLowerCase(Locale.ROOT);
                if (!Arrays.asList(COLUMNS).contains(col)) {
                    throw new IllegalArgumentException("no such column: " + col);
                }
                Comparator<Map<String, Object>> by = (a, b) -> {
                    Object x = a.get(col), y = b.get(col);
                    return x == null ? (y == null ? 0 : -1) : y == null ? 1 : compare(x, y);
                };
                if (w.length > 1 && w[1].equalsIgnoreCase("DESC")) {
                    by = by.reversed();
                }
                order = order == null ? by : order.thenComparing(by);
            }
            if (order != null) {
                rows.sort(order);
            }
        }
        MatrixCursor cursor = new MatrixCursor(cols);
        for (Map<String, Object> row : rows.subList(0, Math.min(limit, rows.size()))) {
            serveStreams(ContentUris.withAppendedId(tableUri(uri), (Long) row.get("_id")), (String) row.get("_data"));
            Object[] values = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                values[i] = row.get(cols[i]);
            }
            cursor.addRow(values);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        if (idOf(uri) < 0) {
            return "vnd.android.cursor.dir/" + kind(uri);
        }
        List<Map<String, Object>> rows = select(uri, null, null);
        return rows.isEmpty() ? null : (String) rows.get(0).get("mime_type");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String kind = kind(uri);
        String name = values.getAsString("_display_name");
        String mime = values.getAsString("mime_type");
        File file;
        if (values.getAsString("_data") != null) {
            file = new File(values.getAsString("_data"));
        } else {
            String rel = values.getAsString("relative_path");
            if (rel == null) {
                rel = kind.equals("images") ? Environment.DIRECTORY_PICTURES : kind.equals("audio")
                        ? Environment.DIRECTORY_MUSIC : kind.equals("video") ? Environment.DIRECTORY_MOVIES
                        : Environment.DIRECTORY_DOWNLOADS;
            }
            if (name == null) {
                name = String.valueOf(System.currentTimeMillis());
            }
            if (!name.contains(".") && mime != null) {
                for (Map.Entry<String, String> e : MIME.entrySet()) {
                    if (e.getValue().equals(mime)) {
                        name = name + "." + e.getKey();
                        break;
                    }
                }
            }
            file = new File(new File(root(), rel), name);
            // An existing name gets " (1)", " (2)"... before its extension, as on the device.
            String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
            for (int i = 1; file.exists(); i++) {
                file = new File(file.getParentFile(), base + " (" + i + ")" + ext);
            }
        }
        if (!inTable(kind, file)) {
            throw new IllegalArgumentException("MIME type of " + file.getName() + " cannot be inserted into " + uri);
        }
        try {
            file.getParentFile().mkdirs();
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        owned.add(file.getAbsolutePath());
        Uri row = ContentUris.withAppendedId(tableUri(uri), idFor(file.getAbsolutePath()));
        serveStreams(row, file.getAbsolutePath());
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        for (String key : values.keySet()) {
            if (!key.equals("is_pending")) {
                throw new UnsupportedOperationException("The stand-in updates only is_pending, not " + key);
            }
        }
        // Nothing is written here: the count of matching rows is returned, and any key other than
        // is_pending throws. On the device, updating columns such as _display_name or
        // relative_path renames or moves the file.
        return select(uri, selection, args).size(); // files are never pending here
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return deleteRows(uri, selection, args, false);
    }

    private int deleteRows(Uri uri, String selection, String[] args, boolean allowed) {
        List<Map<String, Object>> rows = select(uri, selection, args);
        boolean canWrite = getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        for (Map<String, Object> row : rows) {
            if (!allowed && !canWrite && !owned.contains((String) row.get("_data"))) {
                Uri item = ContentUris.withAppendedId(tableUri(uri), (Long) row.get("_id"));
                String message = getContext().getPackageName() + " has no access to " + item;
                if (Build.VERSION.SDK_INT < 29) {
                    throw new SecurityException(message);
                }
                PendingIntent pi = confirmation(new ArrayList<>(Arrays.asList(item)));
                throw new RecoverableSecurityException(new SecurityException(message), message,
                        new RemoteAction(Icon.createWithResource(getContext(), android.R.drawable.ic_delete),
                                "Allow", "Allow deleting this file", pi));
            }
        }
        int n = 0;
        for (Map<String, Object> row : rows) {
            String path = (String) row.get("_data");
            if (new File(path).delete()) {
                ids.remove(path);
                owned.remove(path);
                n++;
            }
        }
        if (n > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return n;
    }

    private PendingIntent confirmation(ArrayList<Uri> uris) {
        Intent intent = new Intent(ACTION_CONFIRM_DELETE).putParcelableArrayListExtra(MediaStore.EXTRA_URI_LIST, uris);
        return PendingIntent.getActivity(getContext(), uris.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (MediaStore.CREATE_DELETE_REQUEST_CALL.equals(method)) {
            // MediaStore.createDeleteRequest sends the Uris as ClipData ("clip_data").
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = extras.getParcelable("clip_data");
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            Bundle result = new Bundle();
            result.putParcelable(MediaStore.EXTRA_RESULT, confirmation(uris));
            return result;
        }
        // Only delete requests are answered. The device's provider also answers other call
        // methods, such as the one behind MediaStore.getVersion.
        throw new UnsupportedOperationException("The stand-in does not answer " + method);
    }

    /** ContentResolver.openInputStream / openOutputStream(row) read / write the row's file. */
    private void serveStreams(Uri row, String path) {
        ShadowContentResolver resolver = Shadow.extract(getContext().getContentResolver());
        resolver.registerInputStreamSupplier(row, () -> {
            try {
                return new FileInputStream(path);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        resolver.registerOutputStreamSupplier(row, () -> {
            try {
                return new FileOutputStream(path);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<Map<String, Object>> rows = select(uri, null, null);
        if (idOf(uri) < 0 || rows.isEmpty()) {
            throw new FileNotFoundException("No item at " + uri);
        }
        return ParcelFileDescriptor.open(new File((String) rows.get(0).get("_data")), ParcelFileDescriptor.parseMode(mode));
    }
}
