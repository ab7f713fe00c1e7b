/*
 * Shows one saved trip (viatge) read-only: its name in a disabled field and its non-active
 * trajectes as dates in a grid. onCreate loads the viatge from the "id_viatge" extra and replaces
 * its trajecte list with the ones the database reports as not active. It joins their days into a
 * dash-separated string, turns that into dates and hands both to the grid adapter. Activating
 * calls the database helper for the viatge and its trajectes, then returns to Historial.
 */
package com.cysarex.Activities.Historial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.cysarex.Activities.NuevoViaje;
import com.cysarex.Adapter.GridViewAdapterMirarViaje;
import com.cysarex.Ddbb.DataBaseHelper;
import com.cysarex.Entities.TrajecteCE;
import com.cysarex.Entities.ViatgeCE;
import com.cysarex.R;
import com.cysarex.Utilitats;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Date;

public class MirarViatge extends AppCompatActivity {

    private ArrayList<Date> llistaDates = new ArrayList<>();
    GridView gridview;
    DataBaseHelper dbh;
    EditText tvNom;
    Button cancel, activarViatge;
    ViatgeCE viatge;
    Integer viatge_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        viatge_id = intent.getExtras().getInt("id_viatge");
        setContentView(R.layout.mirar_viatge);

        dbh = new DataBaseHelper(this);

        gridview = (GridView) findViewById(R.id.gridview);
        viatge = dbh.getViatgeById(viatge_id);
        // The list attached to the viatge is the one the adapter later receives together with the
        // dates.
        viatge.getLlistaTrajecteCE().setTrajectes(dbh.getAllTrajectesNoActiusByViatgeId(viatge_id));

        // The dates come from those trajectes' own days, in the same order, so cell i is
        // trajecte i.
        String dies = "";
        // Every day is followed by "-", so days d1 and d2 give "d1-d2-" with a trailing separator.
        // No trajectes give an empty string.
        for (TrajecteCE trajecte : viatge.getLlistaTrajecteCE().getTrajectes()) {
            dies += trajecte.getDia() + "-";
        }
        // Replaces the empty list the field started with.
        llistaDates = Utilitats.datesFromString(dies);
        actualitzaTextViewDates();

        tvNom = (EditText) findViewById(R.id.nomViatge);
        tvNom.setText(viatge.getNom());
        tvNom.setEnabled(false);

        cancel = (Button) findViewById(R.id.cancel_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DestrueixIArranca();
            }
        });

        activarViatge = (Button) findViewById(R.id.activar_viaje);
        activarViatge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single helper call activates the viatge together with its trajectes. The
                // screen then closes without checking any result.
                dbh.activarViatgeITrajectes(viatge_id);
                DestrueixIArranca();
            }
        });

        Utilitats.anuncis(getApplicationContext(), (AdView) findViewById(R.id.adView));
    }

    /**
     * Finishes this screen and starts Historial. The cancel, activate and back key paths all end
     * here.
     */
    private void DestrueixIArranca(){
        finish();
        Intent refresh = new Intent(this, Historial.class);
        startActivity(refresh);
    }

    private void actualitzaTextViewDates() {
        // A new adapter is built on each call from the current dates and viatge, so calling it
        // again reflects any reassigned list.
        gridview.setAdapter(new GridViewAdapterMirarViaje(this, llistaDates, viatge));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to Historial first, then the default key handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DestrueixIArranca();
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_actions, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The add action finishes this screen before opening NuevoViaje, while historial opens
            // a new task and keeps this screen.
            case R.id.abaddbutton:
                finish();
                Intent refresh = new Intent(this, NuevoViaje.class);
                startActivity(refresh);
                break;

            case R.id.historial:
                Intent intent = new Intent(this, Historial.class);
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
