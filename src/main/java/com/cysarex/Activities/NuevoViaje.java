/*
 * Lets the user build a trip by toggling dates on a Caldroid calendar dialog, starting either
 * empty or from a ViatgeCE passed as the "viatge" extra. The picked dates live in llistaDates,
 * which is kept sorted. llistaStringDates, the grid and the trip's trajecte list are all derived
 * from it, and IntentarHacerReserva refreshes each of them after every toggle. The create button
 * writes one trip row and one trajecte row per date, then returns to MainActivity, which is also
 * where cancel and back lead.
 */
package com.cysarex.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysarex.Activities.Historial.Historial;
import com.cysarex.Adapter.GridViewAdapterNuevoViaje;
import com.cysarex.Ddbb.DataBaseHelper;
import com.cysarex.Entities.TrajecteCE;
import com.cysarex.Entities.ViatgeCE;
import com.cysarex.R;
import com.cysarex.Utilitats;
import com.google.android.gms.ads.AdView;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class NuevoViaje extends AppCompatActivity {
    /**
     * Kept in ascending order; position i here lines up with trajecte i of viatge when saving.
     */
    private ArrayList<Date> llistaDates = new ArrayList<>();
    /**
     * Picked dates formatted with Utilitats.formatDataNormalitzat and joined by "-". For example,
     * two dates give "first-second" with no trailing dash, and no dates give "".
     */
    private String llistaStringDates = "";
    private GridView gridview;
    private DataBaseHelper dbh;
    private TextView nom;
    /**
     * Stays null until the dates button is pressed. The helpers that colour dates check it and do
     * nothing before then.
     */
    private CaldroidFragment dialogCaldroidFragment;
    private ViatgeCE viatge = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nuevo_viaje);

        dbh = new DataBaseHelper(this);
        gridview = (GridView) findViewById(R.id.gridview);
        nom = (TextView) findViewById(R.id.nomViatge);
        this.viatge = (ViatgeCE) getIntent().getSerializableExtra("viatge");

        if (this.viatge == null) {
            // A new trip gets a default name made of the viaje_lbl string, " - " and the value
            // returned by dbh.getMaxViatgeId().
            this.nom.setText(getResources().getString(R.string.viaje_lbl) + " - " + dbh.getMaxViatgeId().toString());
        } else {
            this.nom.setText(this.viatge.getNom());
            // When editing, the trip's own date list is adopted, so later toggles change that same
            // list.
            this.llistaDates = this.viatge.getDates();
        }

        actualitzaTextViewDates();
        actualitzaStringDates();

        final Bundle state = savedInstanceState;
        final CaldroidListener listener = new CaldroidListener() {

            // Setup listener
            @Override
            public void onSelectDate(Date date, View view) {
                // A tap is acted on only while the dialog exists and
                // Utilitats.DiferenciaEnHorasConHoy returns more than -24 for the tapped date.
                // Other taps are ignored.
                if (dialogCaldroidFragment != null && Utilitats.DiferenciaEnHorasConHoy(date) > -24) {
                    IntentarHacerReserva(date);
                }
            }

            @Override
            public void onChangeMonth(int month, int year) {
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }

            @Override
            public void onCaldroidViewCreated() {
                if (dialogCaldroidFragment.getLeftArrowButton() != null) {
                }
            }
        };

        if (llistaDates.size() != 0) {
            RellenaDates();
        }

        final TextView tvNom = (TextView) findViewById(R.id.nomViatge);
        tvNom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name clears it, so the user can type a new one without deleting the
                // default text.
                tvNom.setText("");
            }
        });

        Button cancel = (Button) findViewById(R.id.cancel_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DestrueixIArranca();
            }
        });
        cancel.setFocusableInTouchMode(true);
        cancel.requestFocus();

        Button fechas = (Button) findViewById(R.id.fechas_button);
        fechas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh fragment is built on every press, so colours for the already picked
                // dates are applied again just after it is shown.
                dialogCaldroidFragment = new CaldroidFragment();
                dialogCaldroidFragment.setCaldroidListener(listener);
                if (state != null) {
                    // With a saved state, dialog state stored under "DIALOG_CALDROID_SAVED_STATE"
                    // is restored first. Monday is set as the first weekday only if that leaves
                    // the fragment without arguments.
                    dialogCaldroidFragment.restoreDialogStatesFromKey(getSupportFragmentManager(), state, "DIALOG_CALDROID_SAVED_STATE", "CALDROID_DIALOG_FRAGMENT");
                    Bundle args = dialogCaldroidFragment.getArguments();
                    if (args == null) {
                        args = new Bundle();
                        args.putInt(CaldroidFragment.START_DAY_OF_WEEK, CaldroidFragment.MONDAY);
                        dialogCaldroidFragment.setArguments(args);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt(CaldroidFragment.START_DAY_OF_WEEK, CaldroidFragment.MONDAY);
                    dialogCaldroidFragment.setArguments(bundle);
                }
                dialogCaldroidFragment.show(getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
                if (llistaDates.size() != 0) {
                    RellenaDates();
                }
            }
        });

        Button crearViatge = (Button) findViewById(R.id.crear_viatge);
        crearViatge.setOnClickListener(new View.OnClickListener() {
            Integer id_viatge = -1;

            @Override
            public void onClick(View v) {
                // Saving needs at least one date; otherwise a toast warns and the screen stays
                // open.
                if (llistaDates.size() > 0) {
                    dbh = new DataBaseHelper(NuevoViaje.this);
                    nom = (TextView) findViewById(R.id.nomViatge);
                    // The trip row is inserted with its name, the joined date string, "true" and
                    // the date count. The returned id links each trajecte inserted below.
                    id_viatge = dbh.insertaNouViatge(nom.getText().toString(), llistaStringDates, "true", llistaDates.size());
                    if (viatge == null) {
                        for (int i = 0; i < llistaDates.size(); i++) {
                            // For a new trip, each date gets a trajecte with zero passengers both
                            // ways and empty notes.
                            dbh.insertTrajecte(0, 0, Utilitats.formatDataNormalitzat.format(llistaDates.get(i)), "", "", "true", id_viatge);
                        }
                    } else {
                        for (int i = 0; i < llistaDates.size(); i++) {
                            // When editing, trajecte i of viatge supplies the passengers and notes
                            // for date i. This relies on the trajecte list and llistaDates staying
                            // the same length and order.
                            dbh.insertTrajecte(viatge.getLlistaTrajecteCE().getTrajectes().get(i).getPasajerosA(), viatge.getLlistaTrajecteCE().getTrajectes().get(i).getPasajerosT(), Utilitats.formatDataNormalitzat.format(llistaDates.get(i)), viatge.getLlistaTrajecteCE().getTrajectes().get(i).getNotasA(), viatge.getLlistaTrajecteCE().getTrajectes().get(i).getNotasT(), "true", id_viatge);

                        }
                    }
                    DestrueixIArranca();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.warning_ningun_dia_toast), Toast.LENGTH_SHORT).show();
                }
            }
        });

        Utilitats.anuncis(getApplicationContext(), (AdView) findViewById(R.id.adView));

        if (this.viatge == null) {
            // Gives IntentarHacerReserva a trip object to update even when creating a new trip.
            this.viatge = new ViatgeCE();
        }
    }

    /**
     * Clears the dialog reference after finishing, so the colouring helpers skip any later calls.
     * Then MainActivity is started.
     */
    private void DestrueixIArranca() {
        finish();
        this.dialogCaldroidFragment = null;
        Intent refresh = new Intent(this, MainActivity.class);
        startActivity(refresh);

    }

    private void setCustomResourceForDates(Date data) {
        if (dialogCaldroidFragment != null) {
            dialogCaldroidFragment.setBackgroundDrawableForDate(ContextCompat.getDrawable(this, R.color.blue), data);
            dialogCaldroidFragment.setTextColorForDate(R.color.white, data);
        }
    }

    private void UnSetCustomResourceForDates(Date data) {
        if (dialogCaldroidFragment != null) {
            dialogCaldroidFragment.setBackgroundDrawableForDate(ContextCompat.getDrawable(this, R.color.white), data);
            dialogCaldroidFragment.setTextColorForDate(R.color.caldroid_black, data);
        }
    }

    private void RellenaDates() {
        for (int i = 0; i < llistaDates.size(); i++) {
            setCustomResourceForDates(llistaDates.get(i));
        }
    }

    /**
     * Toggles one date. A date already picked is removed and uncoloured, and any trajecte whose
     * getDia matches the date's toString is dropped. A new date is added, coloured, and mirrored
     * into viatge. Both paths then rebuild the date string and the grid.
     */
    private void IntentarHacerReserva(Date date) {
        if (llistaDates.contains(date)) {
            llistaDates.remove(date);
            UnSetCustomResourceForDates(date);
            dialogCaldroidFragment.refreshView();
            for (int i = 0; i < viatge.getLlistaTrajecteCE().getTrajectes().size(); i++) {
                if (viatge.getLlistaTrajecteCE().getTrajectes().get(i).getDia().equalsIgnoreCase(date.toString())) {
                    viatge.getLlistaTrajecteCE().getTrajectes().remove(i);
                }
            }
        } else {
            llistaDates.add(date);
            Collections.sort(llistaDates);
            setCustomResourceForDates(date);
            dialogCaldroidFragment.refreshView();

            // Keeps the trip object in step with the current selection and name. The new
            // trajecte goes at its date's position in the sorted dates.
            if (viatge != null) {
                // The date is added and sorted first, so indexOf gives its sorted position. For
                // example, with dates 3 and 10 picked, adding 7 gives [3, 7, 10], and the new
                // trajecte is inserted at index 1.
                viatge.getLlistaTrajecteCE().getTrajectes().add(llistaDates.indexOf(date), new TrajecteCE(date.toString()));
                viatge.setDies(Utilitats.stringFromDates(llistaDates));
                viatge.setDates(llistaDates);
                viatge.setActiu(true);
                viatge.setNom(nom.getText().toString());
                viatge.setNumTrajectes(llistaDates.size());
            }
        }
        // Sorting again before the string and grid are rebuilt ensures both see the dates in
        // ascending order.
        Collections.sort(llistaDates);
        actualitzaStringDates();
        actualitzaTextViewDates();
    }

    private void actualitzaStringDates() {
        this.llistaStringDates = "";
        for (int i = 0; i < llistaDates.size(); i++) {
            String stringData = Utilitats.formatDataNormalitzat.format(llistaDates.get(i));
            this.llistaStringDates += stringData + "-";
        }
        // Drops the trailing "-" left by the loop. The length check avoids calling substring on an
        // empty string when no dates are picked.
        if (this.llistaStringDates.length() != 0) {
            this.llistaStringDates = llistaStringDates.substring(0, llistaStringDates.length() - 1);
        }
    }

    private void actualitzaTextViewDates() {
        TextView sin_viajes = (TextView) this.findViewById(R.id.sin_viajes_lbl);
        if (llistaDates.size() == 0) {
            sin_viajes.setText(R.string.sin_dia);
        } else {
            sin_viajes.setText("");
        }
        // A new adapter is built on every call, so the grid always reflects the current dates and
        // trip.
        gridview.setAdapter(new GridViewAdapterNuevoViaje(this, llistaDates, this.viatge));
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                DestrueixIArranca();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nuevo_viaje_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.historial:
                Intent intent = new Intent(this, Historial.class);
                // The history screen is opened as a new task, and this screen is not finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.version:
                Utilitats.OpenMyWeb(getApplicationContext());
                break;
            case R.id.informacion:
                Utilitats.OpenMyWeb(getApplicationContext());
                break;
        }
        return true;
    }
}
