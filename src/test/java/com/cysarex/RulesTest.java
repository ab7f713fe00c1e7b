/*
 * Checks one at a time the rules the screen flows rest on. These are which days the main screen
 * retires, what the DataBaseHelper queries return and count, and how activating a day or a trip
 * restores rows. They also cover when saving is refused, when deleting deactivates a trip, and
 * that a note changed alone is saved. Several tests start MainActivity only so that its expiry
 * runs before the database is read.
 */
package com.cysarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cysarex.Activities.EditarTrajecte;
import com.cysarex.Activities.EditarTrajecteEnViu;
import com.cysarex.Activities.EditarViatge;
import com.cysarex.Activities.Historial.Historial;
import com.cysarex.Activities.Historial.MirarTrajecte;
import com.cysarex.Activities.MainActivity;
import com.cysarex.Activities.NuevoViaje;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules that the jobs rest on: expiry, the database's filters, activation, deletion and saving. */
public class RulesTest extends AppTest {

    @Test
    public void expiryRetiresDaysAtMinus24HoursAndRewritesTheDayString() {
        // Of yesterday, today and tomorrow, only yesterday is retired: today's midnight is under
        // 24 hours back, and yesterday's is at least 24.
        int v = seed("Playa", -1, 0, 1);
        MainActivity a = start(MainActivity.class);

        assertEquals("Playa:" + fmt(0) + ";" + fmt(1) + ";", groups(a));
        // The day string is rewritten without the retired day, and the trip stays active while it
        // has days left.
        assertEquals(fmt(0) + "-" + fmt(1), dbh.getViatgeById(v).getDies());
        assertTrue(dbh.getViatgeById(v).getActiu());
        assertEquals(fmt(-1), dbh.getAllTrajectesNoActiusByViatgeId(v).get(0).getDia());
    }

    @Test
    public void tripWhoseDaysAllExpiredStaysInactiveOnLaterStarts() {
        int v = seed("Pasado", -4, -3);
        // Each of three starts finds no active trip and shows the empty label, so later starts
        // change nothing.
        for (int i = 0; i < 3; i++) {
            MainActivity a = start(MainActivity.class);
            assertEquals("", groups(a));
            assertEquals("No hay viajes", ((TextView) a.findViewById(R.id.sin_viajes_lbl)).getText().toString());
        }
        assertFalse(dbh.getViatgeById(v).getActiu());
        // Retired days stay stored, so the history still shows both.
        assertEquals("Pasado:" + fmt(-4) + ";" + fmt(-3) + ";", groups(start(Historial.class)));
    }

    @Test
    public void databaseFiltersAndCountsActiveAndInactiveRows() {
        // With no rows, these queries return null, not empty lists.
        assertNull(dbh.getViatgesValids());
        assertNull(dbh.getViatgesEnTrajectesNoValids());
        int v = seed("Playa", 1, 2);
        dbh.MarcaTrajecteNoActiu(dayId(v, 1));

        // With one of two days marked inactive, each query sees only its side: one active row for
        // +2, one inactive row for +1, and the trip counts among trips with inactive days.
        assertEquals(1, dbh.getNumTrajectesActiusPerViatge(v).intValue());
        assertEquals(fmt(2), dbh.getAllTrajectesByViatgeId(v).get(0).getDia());
        assertEquals(fmt(1), dbh.getAllTrajectesNoActiusByViatgeId(v).get(0).getDia());
        assertEquals(v, dbh.getViatgesEnTrajectesNoValids().get(0).getId().intValue());
        assertEquals(1, dbh.getNumViatgesActius().intValue());
        assertEquals(v, dbh.getMaxViatgeId().intValue());
        assertEquals(v, dbh.getIdViatgeByIdTrajecte(dayId(v, 2)).intValue());

        // Marking the trip inactive drops it from the valid list and the active count. Unknown ids
        // give -1 for a trip id and null for rows.
        dbh.MarcaViatgeNoActiu(v);
        assertNull(dbh.getViatgesValids());
        assertEquals(0, dbh.getNumViatgesActius().intValue());
        assertEquals(-1, dbh.getIdViatgeByIdTrajecte(999).intValue());
        assertNull(dbh.getViatgeById(999));
        assertNull(dbh.getAllTrajectesByViatgeId(999));
    }

    @Test
    public void activatingADayBringsBackItsTripButNotTheOtherDays() {
        int v = seed("Pasado", -4, -3);
        start(MainActivity.class);
        int id = dbh.getAllTrajectesNoActiusByViatgeId(v).get(0).getId();

        MirarTrajecte m = start(MirarTrajecte.class, new Intent().putExtra("id_trajecte", id));
        // Activating one retired day restores the trip but not its other past day, so one day is
        // active and -3 stays inactive.
        click(m, R.id.activar_viatge);

        assertTrue(dbh.getViatgeById(v).getActiu());
        assertEquals(1, dbh.getNumTrajectesActiusPerViatge(v).intValue());
        assertEquals(fmt(-3), dbh.getAllTrajectesNoActiusByViatgeId(v).get(0).getDia());
    }

    @Test
    public void savingWithNoDayShowsTheToastAndStoresNothing() {
        NuevoViaje n = start(NuevoViaje.class);
        click(n, R.id.crear_viatge);
        assertEquals("Elige al menos un día", ShadowToast.getTextOfLatestToast());
        assertNull(dbh.getViatgesValids());
        click(n, R.id.cancel_button);
        assertEquals(MainActivity.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());

        int v = seed("Playa", 2);
        EditarViatge e = start(EditarViatge.class, new Intent().putExtra("id_viatge", v));
        // Tapping the trip's only day removes it, which leaves the editor with no day, so saving
        // is refused as for an empty new trip.
        pick(e, 2);
        // Clears the first toast so that the next assertion can only match a toast from this save.
        ShadowToast.reset();
        click(e, R.id.editar_viatge);
        assertEquals("Elige al menos un día", ShadowToast.getTextOfLatestToast());
        assertEquals(fmt(2), dbh.getViatgeById(v).getDies());
        assertEquals(1, dbh.getNumTrajectesActiusPerViatge(v).intValue());
    }

    @Test
    public void deletingTheLastActiveDayOrTheTripDeactivatesTheTrip() {
        int v = seed("Playa", 1, 2);
        // Deleting one of two days leaves the trip active; deleting the last active one
        // deactivates it.
        shadowOf(start(EditarTrajecte.class, new Intent().putExtra("id_trajecte", dayId(v, 1)))).clickMenuItem(R.id.abdelbutton);
        assertTrue(dbh.getViatgeById(v).getActiu());
        shadowOf(start(EditarTrajecte.class, new Intent().putExtra("id_trajecte", dayId(v, 2)))).clickMenuItem(R.id.abdelbutton);
        assertFalse(dbh.getViatgeById(v).getActiu());

        int w = seed("Montaña", 1, 2);
        // Deleting from the trip editor deactivates the trip and both of its days, which stay
        // stored as inactive rows.
        shadowOf(start(EditarViatge.class, new Intent().putExtra("id_viatge", w))).clickMenuItem(R.id.abdelbutton);
        assertFalse(dbh.getViatgeById(w).getActiu());
        assertEquals(2, dbh.getAllTrajectesNoActiusByViatgeId(w).size());
    }

    @Test
    public void aChangedNoteAloneIsSaved() {
        int v = seed("Playa", 1);
        EditarTrajecte t = start(EditarTrajecte.class, new Intent().putExtra("id_trajecte", dayId(v, 1)));
        // Only the return note changes, with no count touched, and the save still writes it.
        click(t, R.id.dreta);
        note(t, "vuelta");
        click(t, R.id.crear_viatge);
        assertEquals("vuelta", dbh.getTrajecteById(dayId(v, 1)).getNotasT());

        NuevoViaje n = start(NuevoViaje.class);
        pick(n, 3);
        tapCell(n, 0);
        EditarTrajecteEnViu e = follow(n, EditarTrajecteEnViu.class);
        // The same holds for an outbound note on a day of a trip not yet saved.
        note(e, "ida");
        click(e, R.id.crear_viatge);
        click(follow(e, NuevoViaje.class), R.id.crear_viatge);
        assertEquals("ida", dbh.getTrajecteById(dayId(dbh.getMaxViatgeId(), 3)).getNotasA());
    }
}
