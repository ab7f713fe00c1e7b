/*
 * Runs each job of the app under Robolectric as a user would, then checks both the screens and the
 * rows that DataBaseHelper returns. Tests seed trips through the base class, start an activity,
 * follow the Intents it fires into the next screen, and compare day strings built with fmt. Days
 * are offsets from today, so results hold whatever date the tests run on. The last test calls the
 * Utilitats helpers directly.
 */
package com.cysarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysarex.Activities.EditarTrajecte;
import com.cysarex.Activities.EditarTrajecteEnViu;
import com.cysarex.Activities.EditarViatge;
import com.cysarex.Activities.Historial.Historial;
import com.cysarex.Activities.Historial.MirarTrajecte;
import com.cysarex.Activities.Historial.MirarViatge;
import com.cysarex.Activities.MainActivity;
import com.cysarex.Activities.NuevoViaje;
import com.cysarex.Entities.TrajecteCE;
import com.cysarex.Entities.ViatgeCE;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** One test for each job that the README lists, run as a user runs it. */
public class JobsTest extends AppTest {

    @Test
    public void mainListRetiresPastDaysAndListsActiveTrips() {
        int past = seed("Pasado", -4, -3);
        int mixed = seed("Playa", -3, 2);
        // Gives the trip's future day 2 outbound and 4 return passengers; these counts pick the
        // row icons checked below.
        dbh.editaTrajecte(dayId(mixed, 2), 2, 4, "", "");
        seed("Playa", 3);

        MainActivity a = start(MainActivity.class);

        // Starting the main list retires past days. The all-past trip drops out and the mixed trip
        // keeps only its day at +2, so two one-day groups remain. The mixed trip's day string is
        // rewritten to that one day.
        assertEquals("Playa:" + fmt(2) + "; Playa:" + fmt(3) + ";", groups(a));
        assertFalse(dbh.getViatgeById(past).getActiu());
        assertEquals(fmt(2), dbh.getViatgeById(mixed).getDies());
        ExpandableListAdapter ad = list(a).getExpandableListAdapter();
        View row = ad.getChildView(0, 0, false, null, list(a));
        assertEquals(capital(2), ((TextView) row.findViewById(R.id.lblListItem)).getText().toString());
        // The icons follow the counts: 2 outbound gives ico_anar2, and 4 return gives ico_tornar4.
        assertEquals(R.mipmap.ico_anar2, shadowOf(((ImageView) row.findViewById(R.id.ico_anada)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ico_tornar4, shadowOf(((ImageView) row.findViewById(R.id.ico_tornada)).getDrawable()).getCreatedFromResId());

        // The start also shows an alert. Its positive button fires a view Intent for an https
        // address from the application, so the Intent is read with nextFromApp rather than from
        // the activity.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = nextFromApp();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https", store.getData().getScheme());

        start(MainActivity.class);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // On a fresh start, the negative button only closes the alert.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newTripStoresOneDayPerDate() {
        NuevoViaje a = start(NuevoViaje.class);
        TextView nom = a.findViewById(R.id.nomViatge);
        assertEquals("Viaje - 0", nom.getText().toString());
        nom.performClick();
        assertEquals("", nom.getText().toString());
        nom.setText("Playa");

        // Days are tapped as +3, +1 and -2. The past day is not kept and the rest are sorted, so
        // two cells remain with +1 first.
        pick(a, 3, 1, -2);
        assertEquals(2, grid(a).getAdapter().getCount());
        assertEquals(capital(1), cell(a, 0));
        click(a, R.id.crear_viatge);

        ViatgeCE v = dbh.getViatgesValids().get(0);
        assertEquals("Playa", v.getNom());
        // The day string joins the sorted dates with '-'. Each date gets one row with zero
        // passengers and empty notes, which days renders as date/0/0//.
        assertEquals(fmt(1) + "-" + fmt(3), v.getDies());
        assertEquals(fmt(1) + "/0/0//;" + fmt(3) + "/0/0//;", days(dbh.getAllTrajectesByViatgeId(v.getId())));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dayValuesSetBeforeSavingGoWithTheirDay() {
        NuevoViaje a = start(NuevoViaje.class);
        pick(a, 5, 2);
        // Cell 1 is +5 because the grid is sorted; the values set next must stay with that date,
        // not with the cell position.
        tapCell(a, 1);
        EditarTrajecteEnViu e = follow(a, EditarTrajecteEnViu.class);
        assertEquals(capital(5), ((TextView) e.findViewById(R.id.Data)).getText().toString());
        passengers(e, 3);
        // dreta switches to the return leg, so the next count and the note go there.
        click(e, R.id.dreta);
        passengers(e, 2);
        note(e, "tornem");
        click(e, R.id.crear_viatge);

        NuevoViaje back = follow(e, NuevoViaje.class);
        assertEquals(capital(5), cell(back, 1));
        // Tapping +2 a second time removes it, which moves +5 to cell 0, and its values must
        // follow it there.
        pick(back, 2);
        tapCell(back, 0);
        e = follow(back, EditarTrajecteEnViu.class);
        // Reopening the day and saving with no change must keep the counts and note set before.
        click(e, R.id.crear_viatge);
        click(follow(e, NuevoViaje.class), R.id.crear_viatge);

        ViatgeCE v = dbh.getViatgesValids().get(0);
        assertEquals(fmt(5) + "/3/2//tornem;", days(dbh.getAllTrajectesByViatgeId(v.getId())));
    }

    @Test
    public void editDaySavesPassengersAndNotes() {
        int v = seed("Playa", 1, 2);
        int id = dayId(v, 1);
        Intent open = new Intent().putExtra("id_trajecte", id);
        EditarTrajecte a = start(EditarTrajecte.class, open);
        assertEquals(capital(1), ((TextView) a.findViewById(R.id.Data)).getText().toString());
        passengers(a, 2);
        // The car image depends on both count and leg: 2 on the outbound leg shows dos_anar, and
        // after switching legs, 1 shows uno_tornar.
        assertEquals(R.mipmap.dos_anar, shadowOf(((ImageView) a.findViewById(R.id.cotxe)).getDrawable()).getCreatedFromResId());
        note(a, "ida");
        click(a, R.id.dreta);
        passengers(a, 1);
        assertEquals(R.mipmap.uno_tornar, shadowOf(((ImageView) a.findViewById(R.id.cotxe)).getDrawable()).getCreatedFromResId());
        click(a, R.id.crear_viatge);

        // Both counts and the outbound note land on the one row read back by id.
        assertEquals(fmt(1) + "/2/1/ida/;", days(Arrays.asList(dbh.getTrajecteById(id))));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editTripAddsAndRemovesDaysEachWithItsValues() {
        int v = seed("Playa", 2, 4);
        dbh.editaTrajecte(dayId(v, 2), 1, 1, "a", "");
        dbh.editaTrajecte(dayId(v, 4), 4, 0, "b", "");
        MainActivity main = start(MainActivity.class);
        ExpandableListAdapter ad = list(main).getExpandableListAdapter();
        // The Edita view inside the group row opens the editor for that group's trip.
        ad.getGroupView(0, false, null, list(main)).findViewById(R.id.Edita).performClick();

        EditarViatge a = follow(main, EditarViatge.class);
        ((TextView) a.findViewById(R.id.nomViatge)).setText("Montaña");
        // +1 and +6 are added, and +2, already a day of the trip, is removed. That leaves +1, +4
        // and +6, so cell 2 is +6.
        pick(a, 1, 6, 2);
        assertEquals(capital(6), cell(a, 2));
        tapCell(a, 2);
        EditarTrajecteEnViu e = follow(a, EditarTrajecteEnViu.class);
        passengers(e, 3);
        click(e, R.id.crear_viatge);

        EditarViatge back = follow(e, EditarViatge.class);
        assertEquals(3, grid(back).getAdapter().getCount());
        click(back, R.id.editar_viatge);

        assertEquals("Montaña", dbh.getViatgeById(v).getNom());
        assertEquals(fmt(1) + "-" + fmt(4) + "-" + fmt(6), dbh.getViatgeById(v).getDies());
        // The kept +4 still holds its stored 4/0/b, and the new +6 holds the count set in the day
        // editor. The removed +2 and its values are gone from the active rows.
        assertEquals(fmt(1) + "/0/0//;" + fmt(4) + "/4/0/b/;" + fmt(6) + "/3/0//;", days(dbh.getAllTrajectesByViatgeId(v)));
        MainActivity list = follow(back, MainActivity.class);
        assertEquals("Montaña:" + fmt(1) + ";" + fmt(4) + ";" + fmt(6) + ";", groups(list));
    }

    @Test
    public void historyListsTripsWithPastDays() {
        seed("Futuro", 3);
        seed("Playa", -3, 2);
        seed("Playa", -2, 4);
        start(MainActivity.class);

        Historial h = start(Historial.class);
        // History lists only retired days, grouped by trip. The trip with no past day has no
        // group, and each mixed trip shows just its past day even though it keeps active future
        // days.
        assertEquals("Playa:" + fmt(-3) + "; Playa:" + fmt(-2) + ";", groups(h));
        h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pastDayCanBeLookedAtAndActivated() {
        int v = seed("Playa", -3);
        int id = dayId(v, -3);
        dbh.editaTrajecte(id, 2, 1, "ida", "");
        start(MainActivity.class);
        assertFalse(dbh.getViatgeById(v).getActiu());

        Historial h = start(Historial.class);
        list(h).expandGroup(0);
        // With group 0 expanded, flat position 1 is its first child, because the group header
        // takes position 0.
        list(h).performItemClick(null, 1, 0);
        MirarTrajecte m = follow(h, MirarTrajecte.class);
        assertEquals(capital(-3), ((TextView) m.findViewById(R.id.Data)).getText().toString());
        // The viewer is read-only, yet its image still reflects the stored 2 outbound passengers.
        assertFalse(m.findViewById(R.id.spinner).isEnabled());
        assertEquals(R.mipmap.dos_anar, shadowOf(((ImageView) m.findViewById(R.id.cotxe)).getDrawable()).getCreatedFromResId());
        click(m, R.id.activar_viatge);

        // Activating the day makes both it and its trip active again, then returns to the history.
        assertTrue(dbh.getTrajecteById(id).getActiu());
        assertTrue(dbh.getViatgeById(v).getActiu());
        assertEquals(Historial.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pastTripShowsItsPastDaysAndCanBeActivated() {
        int expired = seed("Pasado", -4, -3);
        int deleted = seed("Playa", 1, 2, 3);
        dbh.MarcaTrajecteNoActiu(dayId(deleted, 2));
        start(MainActivity.class);
        Historial h = start(Historial.class);
        ExpandableListAdapter ad = list(h).getExpandableListAdapter();

        // The trip with one deleted future day is listed too. Its viewer shows only that inactive
        // day, not the active +1 and +3.
        ad.getGroupView(1, false, null, list(h)).findViewById(R.id.Edita).performClick();
        MirarViatge m = follow(h, MirarViatge.class);
        assertEquals(1, grid(m).getAdapter().getCount());
        assertEquals(capital(2), cell(m, 0));

        ad.getGroupView(0, false, null, list(h)).findViewById(R.id.Edita).performClick();
        m = follow(h, MirarViatge.class);
        assertEquals("Pasado", ((TextView) m.findViewById(R.id.nomViatge)).getText().toString());
        assertEquals(2, grid(m).getAdapter().getCount());
        assertEquals(capital(-3), cell(m, 1));
        tapCell(m, 1);
        MirarTrajecte t = follow(m, MirarTrajecte.class);
        assertEquals(capital(-3), ((TextView) t.findViewById(R.id.Data)).getText().toString());

        // Activating the whole trip restores every inactive day: the active count becomes 2, and
        // the inactive query then returns null, not an empty list.
        click(m, R.id.activar_viaje);
        assertTrue(dbh.getViatgeById(expired).getActiu());
        assertEquals(2, dbh.getNumTrajectesActiusPerViatge(expired).intValue());
        assertNull(dbh.getAllTrajectesNoActiusByViatgeId(expired));
    }

    @Test
    public void menusOpenTheWebPage() {
        MainActivity a = start(MainActivity.class);
        shadowOf(a).clickMenuItem(R.id.version);
        Intent web = nextFromApp();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http", web.getData().getScheme());
        // The history's information item opens the same address as the main screen's version item.
        shadowOf(start(Historial.class)).clickMenuItem(R.id.informacion);
        assertEquals(web.getData(), nextFromApp().getData());
        Utilitats.OpenMyMarketPro(a.getApplicationContext());
        assertNotNull(nextFromApp().getData().getQueryParameter("id"));
    }

    @Test
    public void utilitatsConvertsDatesAndText() {
        // fmt strings joined with '-' parse to midnight dates, and stringFromDates followed by
        // datesFromString gives back the same list.
        ArrayList<Date> dates = Utilitats.datesFromString(fmt(1) + "-" + fmt(2));
        assertEquals(Arrays.asList(day(1), day(2)), dates);
        assertEquals(dates, Utilitats.datesFromString(Utilitats.stringFromDates(dates)));
        // Two year-month-day dates joined by '-' still come out as two dates, although each holds
        // dashes of its own.
        assertEquals(Arrays.asList(java.sql.Date.valueOf("2027-01-05"), java.sql.Date.valueOf("2027-01-06")), Utilitats.datesSqlFromString("2027-01-05-2027-01-06"));
        // A part that does not parse is dropped, and the rest is kept.
        assertEquals(Arrays.asList(day(2)), Utilitats.datesFromString("not a day-" + fmt(2)));
        // 90 minutes ahead gives 1, so part-hours are dropped rather than rounded up.
        assertEquals(1, Utilitats.DiferenciaEnHorasConHoy(new Date(System.currentTimeMillis() + 90 * 60 * 1000)));
        assertEquals("Dilluns", Utilitats.PrimeraLletraMajuscula("dilluns"));
        // md5 gives 32 lower-case hex digits, for empty input as for a single letter.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utilitats.md5(""));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Utilitats.md5("a"));
    }
}
