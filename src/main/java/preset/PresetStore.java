/*
 * Keeps equalizer presets in a SQLite table, seeded with ten presets when the database is first
 * created. Rows are matched by name, not by _id: update and delete use the name the Preset
 * carries, and getAll returns rows in insertion order by _id. values() is the single place that
 * maps a Preset to columns, and it takes the stored name separately so update can rename a row.
 */
package preset;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Equalizer presets in SQLite, names unique. A duplicate name makes insert and update throw
 * SQLiteConstraintException, whose message starts with "UNIQUE".
 */
public class PresetStore extends SQLiteOpenHelper {
    private static final String TABLE = "presets";
    /** Seeded presets: name and five band levels (millibels). */
    private static final Object[][] DEFAULTS = {
            {"Normal", 300, 0, 0, 0, 300}, {"Classical", 500, 300, -200, 400, 400},
            {"Dance", 600, 0, 200, 400, 100}, {"Flat", 0, 0, 0, 0, 0},
            {"Folk", 300, 0, 0, 200, -100}, {"Heavy Metal", 400, 100, 900, 300, 0},
            {"Hip Hop", 500, 300, 0, 100, 300}, {"Jazz", 400, 200, -200, 200, 500},
            {"Pop", -100, 200, 500, 100, -200}, {"Rock", 500, 300, -100, 300, 500},
    };

    public PresetStore(Context context) {
        // This is version 1 with an empty onUpgrade, so raising the version would leave the
        // existing table as it is.
        super(context, "presets.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on name is what makes insertOrThrow and update fail for a
        // duplicate name.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE,"
                + " band1 INTEGER, band2 INTEGER, band3 INTEGER, band4 INTEGER, band5 INTEGER)");
        // The casts rely on each row being a String followed by five Integers. SQLiteOpenHelper
        // runs onCreate in a transaction, so a throw here leaves no table behind.
        for (Object[] d : DEFAULTS) {
            Preset p = new Preset();
            p.setName((String) d[0]);
            p.setBand1((Integer) d[1]);
            p.setBand2((Integer) d[2]);
            p.setBand3((Integer) d[3]);
            p.setBand4((Integer) d[4]);
            p.setBand5((Integer) d[5]);
            db.insertOrThrow(TABLE, null, values(p, p.getName()));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues values(Preset p, String name) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("band1", p.getBand1());
        v.put("band2", p.getBand2());
        v.put("band3", p.getBand3());
        v.put("band4", p.getBand4());
        v.put("band5", p.getBand5());
        return v;
    }

    public List<Preset> getAll() {
        List<Preset> list = new ArrayList<>();
        // Columns are read by index 0 to 5, so this projection's order must match the getString
        // and getInt calls below. Try-with-resources closes the cursor.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"name", "band1", "band2", "band3", "band4", "band5"},
                null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                Preset p = new Preset();
                p.setName(c.getString(0));
                p.setBand1(c.getInt(1));
                p.setBand2(c.getInt(2));
                p.setBand3(c.getInt(3));
                p.setBand4(c.getInt(4));
                p.setBand5(c.getInt(5));
                list.add(p);
            }
        }
        return list;
    }

    public void insert(Preset preset) {
        // insertOrThrow throws on a duplicate name, where plain insert would return -1.
        getWritableDatabase().insertOrThrow(TABLE, null, values(preset, preset.getName()));
    }

    /** Stores the preset's bands under newName, in the row named preset.getName(). */
    public void update(Preset preset, String newName) {
        // Matches the row by the preset's current name, so the new name must not be set on the
        // preset before this call. If no row matches, nothing changes.
        getWritableDatabase().update(TABLE, values(preset, newName), "name = ?", new String[]{preset.getName()});
    }

    public void delete(Preset preset) {
        // Deleting a name that is not stored does nothing, and seeded presets can be deleted like
        // any other.
        getWritableDatabase().delete(TABLE, "name = ?", new String[]{preset.getName()});
    }
}
