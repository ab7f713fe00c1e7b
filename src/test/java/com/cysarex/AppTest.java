package com.cysarex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.Spinner;

import com.cysarex.Ddbb.DataBaseHelper;
import com.cysarex.Entities.TrajecteCE;
import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Shared steps of the tests: days relative to today, a stored trip, and a user's taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    DataBaseHelper dbh;

    @Before
    public void openDatabase() {
        dbh = new DataBaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Midnight of today plus offset days, as Caldroid hands a tapped day. */
    static Date day(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTime();
    }

    static String fmt(int offset) {
        return Utilitats.formatDataNormalitzat.format(day(offset));
    }

    /** Stores an active trip with an empty day on each offset, as NuevoViaje saves one. */
    int seed(String nom, int... offsets) {
        String dies = "";
        for (int o : offsets) {
            dies += (dies.isEmpty() ? "" : "-") + fmt(o);
        }
        int id = dbh.insertaNouViatge(nom, dies, "true", offsets.length);
        for (int o : offsets) {
            dbh.insertTrajecte(0, 0, fmt(o), "", "", "true", id);
        }
        return id;
    }

    /** Id of the trip's active day on the given offset. */
    int dayId(int viatge, int offset) {
        for (TrajecteCE t : dbh.getAllTrajectesByViatgeId(viatge)) {
            if (t.getDia().equals(fmt(offset))) return t.getId();
        }
        throw new AssertionError("no active day " + fmt(offset));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** Asserts that the screen started c, and starts c from that Intent. */
    static <T extends Activity> T follow(Activity from, Class<T> c) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), next.getComponent().getClassName());
        return start(c, next);
    }

    static Intent nextFromApp() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Opens the screen's calendar and taps each day. */
    static void pick(AppCompatActivity a, int... offsets) {
        click(a, R.id.fechas_button);
        CaldroidFragment f = (CaldroidFragment) a.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT");
        for (int o : offsets) {
            f.getCaldroidListener().onSelectDate(day(o), null);
        }
    }

    static GridView grid(Activity a) {
        return a.findViewById(R.id.gridview);
    }

    static String cell(Activity a, int position) {
        GridView g = grid(a);
        return ((android.widget.TextView) g.getAdapter().getView(position, null, g).findViewById(R.id.fecha_grid)).getText().toString();
    }

    static void tapCell(Activity a, int position) {
        GridView g = grid(a);
        g.getAdapter().getView(position, null, g).findViewById(R.id.fecha_grid).performClick();
    }

    /** Picks a passenger count in the spinner, as a user's choice reaches its listener. */
    static void passengers(Activity a, int n) {
        Spinner s = a.findViewById(R.id.spinner);
        s.setSelection(n);
        s.getOnItemSelectedListener().onItemSelected(s, null, n, n);
        idle();
    }

    /** Types a note for the leg on show in the notes dialog. */
    static void note(Activity a, String text) {
        click(a, R.id.notes);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.nota)).setText(text);
    }

    static ExpandableListView list(Activity a) {
        return a.findViewById(R.id.ExpandableListView);
    }

    static String capital(int offset) {
        return Utilitats.PrimeraLletraMajuscula(fmt(offset));
    }

    /** The days of each group of a screen's expandable list, as the list holds them. */
    static String groups(Activity a) {
        ExpandableListAdapter ad = list(a).getExpandableListAdapter();
        String s = "";
        for (int g = 0; g < ad.getGroupCount(); g++) {
            s += ad.getGroup(g) + ":";
            for (int c = 0; c < ad.getChildrenCount(g); c++) {
                s += ((TrajecteCE) ad.getChild(g, c)).getDia() + ";";
            }
            s += " ";
        }
        return s.trim();
    }

    static String days(List<TrajecteCE> l) {
        String s = "";
        for (TrajecteCE t : l) {
            s += t.getDia() + "/" + t.getPasajerosA() + "/" + t.getPasajerosT() + "/" + t.getNotasA() + "/" + t.getNotasT() + ";";
        }
        return s;
    }
}
