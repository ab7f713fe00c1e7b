/*
 * An Android screen for editing one leg of a trip, received together with its index and the name
 * of the calling screen. The user switches between the outbound and return directions with two
 * buttons. For the chosen direction they pick a passenger count from 0 to 4, which a car image
 * shows, and write a note in a pop-up dialog. TriaCotxeIPasatgers is the single point that applies
 * a count to the current direction and syncs the image, titles, note field and spinner. Saving
 * copies the edited values into the trip's leg, and every exit path goes through
 * DestrueixIArranca, which reopens the calling screen with the trip.
 */
package com.cysarex.Activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysarex.Activities.Historial.Historial;
import com.cysarex.Ddbb.DataBaseHelper;
import com.cysarex.Entities.TrajecteCE;
import com.cysarex.Entities.ViatgeCE;
import com.cysarex.R;
import com.cysarex.Utilitats;
import com.google.android.gms.ads.AdView;

public class EditarTrajecteEnViu extends AppCompatActivity {
    Spinner spinner;
    String origen;
    /**
     * Outbound passenger count as a spinner index (0 to 4); -1 only until onCreate loads it from
     * the leg.
     */
    private Integer seleccioSpinnerAnada = -1;
    private Integer seleccioSpinnerTornada = -1;
    AlertDialog.Builder builder;
    AlertDialog alertDialog;
    EditText notes;
    /**
     * True while the outbound direction is shown; it decides which count and which note the
     * spinner and note field edit.
     */
    Boolean ida = true;
    /**
     * Working copies of the two notes, written into the leg only when the user saves.
     */
    String notaAnar;
    String notaTornar;
    TextView fecha;
    TextView tituloIda;
    TextView tituloVuelta;
    ImageView cotxe;
    Button esquerra;
    Button dreta;
    TrajecteCE trajecte;
    private ViatgeCE viatge=null;
    /**
     * Index into both the trip's leg list and its date list; a valid index is required, since the
     * -1 default would make get throw.
     */
    Integer position;
    DataBaseHelper dbh;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.editar_trajecte);

        Intent intent = getIntent();
        // The trip extra must be present, because it is dereferenced below without a check.
        viatge = (ViatgeCE) intent.getSerializableExtra("viatge");
        position = intent.getIntExtra("position", -1);

        origen = intent.getStringExtra("origen");

        fecha = (TextView) findViewById(R.id.Data);
        tituloIda = (TextView) findViewById(R.id.anada);
        tituloIda.setTypeface(null, Typeface.BOLD);
        tituloVuelta=(TextView) findViewById(R.id.tornada);
        tituloVuelta.setTypeface(null, Typeface.NORMAL);
        cotxe=(ImageView)findViewById(R.id.cotxe);
        dbh = new DataBaseHelper(this);
        // get returns the stored leg object itself, so setters called on trajecte change the
        // trip's leg list directly.
        trajecte = viatge.getLlistaTrajecteCE().getTrajectes().get(position);


        String fecha_temp = Utilitats.formatDataNormalitzat.format(viatge.getDates().get(position));
        // Capitalises the first character of the formatted date, for example "dilluns" becomes
        // "Dilluns"; this needs a non-empty string.
        fecha_temp = fecha_temp.substring(0, 1).toUpperCase() + fecha_temp.substring(1);
        fecha.setText(fecha_temp);

        // When a return note already exists and both counts are positive, both directions are
        // cleared to zero passengers and empty notes. Otherwise the stored values are loaded, with
        // null notes turned into empty strings.
        if (notaTornar != null && trajecte.getPasajerosA() > 0 && trajecte.getPasajerosT() > 0) {
            notaAnar  = ""; trajecte.setNotasA("");
            notaTornar = ""; trajecte.setNotasT(notaTornar);
            seleccioSpinnerAnada = 0; trajecte.setPasajerosA(seleccioSpinnerAnada);
            seleccioSpinnerTornada = 0; trajecte.setPasajerosT(seleccioSpinnerTornada);
        } else {
            notaAnar = (trajecte.getNotasA() == null ? "" : trajecte.getNotasA());
            notaTornar = (trajecte.getNotasT() == null ? "" : trajecte.getNotasT());
            seleccioSpinnerAnada = trajecte.getPasajerosA();
            seleccioSpinnerTornada = trajecte.getPasajerosT();
        }

        spinner = (Spinner) findViewById(R.id.spinner);
        // A spinner choice is applied to whichever direction ida currently selects; when nothing
        // is selected, 3 passengers are used.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TriaCotxeIPasatgers(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                TriaCotxeIPasatgers(3);
            }
        });

        // ida starts true, so the first display is the outbound count. The note field does not
        // exist yet, so only the image and spinner are set here.
        if (trajecte.getPasajerosA() != null) {
            TriaCotxeIPasatgers(trajecte.getPasajerosA());
        }
        else{
            TriaCotxeIPasatgers(0);
        }

        esquerra = (Button) findViewById(R.id.esquerra);
        esquerra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Outbound is now shown, so its button is disabled and the return button is
                // enabled, keeping exactly one direction selectable.
                esquerra.setClickable(false);
                dreta.setClickable(true);
                esquerra.setEnabled(false);
                dreta.setEnabled(true);


                ida = true;
                // A null count falls back to 0, because TriaCotxeIPasatgers unboxes its argument
                // in a switch.
                if (seleccioSpinnerAnada == null) {
                    TriaCotxeIPasatgers(0);
                } else {
                    TriaCotxeIPasatgers(seleccioSpinnerAnada);

                }
            }
        });
        // Starts in the state that matches ida = true.
        esquerra.setClickable(false);
        esquerra.setEnabled(false);

        dreta = (Button) findViewById(R.id.dreta);
        dreta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                esquerra.setClickable(true);
                dreta.setClickable(false);

                esquerra.setEnabled(true);
                dreta.setEnabled(false);

                ida = false;
                // Same null fallback as the outbound button, here for the return count.
                if (seleccioSpinnerTornada == null) {
                    TriaCotxeIPasatgers(0);
                } else {
                    TriaCotxeIPasatgers(seleccioSpinnerTornada);

                }

            }
        });

        Button cancel = (Button) findViewById(R.id.cancel_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DestrueixIArranca();
            }
        });

        Button notas = (Button) findViewById(R.id.notes);
        notas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertDialog is built at the end of onCreate, so it exists before any click can
                // reach this.
                alertDialog.show();
            }
        });

        Button guardarTrajecte = (Button) findViewById(R.id.crear_viatge);
        guardarTrajecte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are written back only when a passenger count or a note changed; the
                // screen closes either way.
                if (!seleccioSpinnerAnada.equals(trajecte.getPasajerosA()) || !seleccioSpinnerTornada.equals(trajecte.getPasajerosT())
                        || !notaAnar.equals(trajecte.getNotasA()) || !notaTornar.equals(trajecte.getNotasT())) {
                    viatge.getLlistaTrajecteCE().getTrajectes().get(position).setPasajerosA(seleccioSpinnerAnada);
                    viatge.getLlistaTrajecteCE().getTrajectes().get(position).setPasajerosT(seleccioSpinnerTornada);
                    viatge.getLlistaTrajecteCE().getTrajectes().get(position).setNotasA(notaAnar);
                    viatge.getLlistaTrajecteCE().getTrajectes().get(position).setNotasT(notaTornar);
                }
                DestrueixIArranca();
            }
        });


        // Creates the note field and dialog; from here on, TriaCotxeIPasatgers also reloads the
        // note text whenever the direction changes.
        PreparIGestionaDialog();

        Utilitats.anuncis(getApplicationContext(), (AdView) findViewById(R.id.adView));

    }

    /**
     * finish comes first, so this screen leaves the back stack. The caller is chosen by origen
     * (case-insensitive "nuevo_viaje" opens NuevoViaje, any other value opens EditarViatge), and
     * origen must be non-null.
     */
    private void DestrueixIArranca() {
        finish();
        alertDialog = null;
        Intent refresh;
        if (origen.equalsIgnoreCase("nuevo_viaje")) {
            refresh = new Intent(this, NuevoViaje.class);
        } else {
            refresh = new Intent(this, EditarViatge.class);
        }
        refresh.putExtra("viatge", viatge);
        startActivity(refresh);
    }

    /**
     * The parameter shadows the position field. A value outside 0 to 4 leaves the image unchanged
     * but is still recorded and sent to the spinner. For example, with ida false and 2, the image
     * becomes dos_tornar, seleccioSpinnerTornada becomes 2 and the return title turns bold.
     */
    public void TriaCotxeIPasatgers(Integer position){
        if(ida==true){
            switch (position) {
                case 0:
                    cotxe.setImageResource(R.mipmap.zero_anar);break;
                case 1:
                    cotxe.setImageResource(R.mipmap.uno_anar);break;
                case 2:
                    cotxe.setImageResource(R.mipmap.dos_anar);break;
                case 3:
                    cotxe.setImageResource(R.mipmap.tres_anar);break;
                case 4:
                    cotxe.setImageResource(R.mipmap.quatre_anar);break;
            }
            seleccioSpinnerAnada = position;
            tituloIda.setTypeface(null, Typeface.BOLD);
            tituloVuelta.setTypeface(null, Typeface.NORMAL);
            if (notes != null) {
                if (notaAnar == null) {
                    notes.setText("");
                } else {
                    notes.setText(notaAnar);
                }
            }
        }else{
            switch(position){
                case 0:
                    cotxe.setImageResource(R.mipmap.zero_tornar);break;
                case 1:
                    cotxe.setImageResource(R.mipmap.uno_tornar);break;
                case 2:
                    cotxe.setImageResource(R.mipmap.dos_tornar);break;
                case 3:
                    cotxe.setImageResource(R.mipmap.tres_tornar);break;
                case 4:
                    cotxe.setImageResource(R.mipmap.quatre_tornar);break;
            }
            seleccioSpinnerTornada = position;
            tituloIda.setTypeface(null, Typeface.NORMAL);
            tituloVuelta.setTypeface(null, Typeface.BOLD);
            if (notes != null) {
                if (notaTornar == null) {
                    notes.setText("");
                } else {
                    notes.setText(notaTornar);
                }
            }
        }
        // Keeps the spinner in step when the value comes from a direction switch rather than from
        // the spinner itself.
        spinner.setSelection(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Builds the note dialog once; the same dialog is shown again on each tap of the notes button.
     */
    protected void PreparIGestionaDialog() {

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.custom_dialog, null);

        builder = new AlertDialog.Builder(this);

        // set custom_dialog.xml to alertdialog builder
        builder.setView(promptsView);

        builder.setCancelable(true);
        notes = (EditText) promptsView.findViewById(R.id.nota);
        notes.setText(notaAnar);
        // The watcher stores the text in the note that ida selects. setText in TriaCotxeIPasatgers
        // runs after ida has already changed, so reloading the text writes the same value back
        // into the newly selected direction and not into the other one.
        notes.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (ida==true) {
                    if (notes.getText().toString() == null) {
                        notaAnar = "";
                    } else {
                        notaAnar = notes.getText().toString();
                    }
                } else {
                    if (notes.getText().toString() == null) {
                        notaTornar = "";
                    } else {
                        notaTornar = notes.getText().toString();
                    }
                }

            }
        });

        // Outside touches and the back key both just dismiss the dialog; typed text is already
        // stored by the watcher.
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the calling screen with the trip as it currently is in memory, without
        // the save check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DestrueixIArranca();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_viatge_activity_actions, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens a new trip screen without passing the current trip.
            case R.id.abaddbutton:
                finish();
                Intent refresh = new Intent(this, NuevoViaje.class);
                startActivity(refresh);
                break;
            case R.id.abdelbutton:
                // The trip id is read before the leg is marked inactive. The trip itself is marked
                // inactive only when it has no active legs left.
                Integer id_viatge = dbh.getIdViatgeByIdTrajecte(trajecte.getId());
                dbh.MarcaTrajecteNoActiu(trajecte.getId());

                if (dbh.getNumTrajectesActiusPerViatge(id_viatge) == 0){
                    dbh.MarcaViatgeNoActiu(id_viatge);
                }
                DestrueixIArranca();
                break;

            case R.id.historial:
                Intent intent = new Intent(this, Historial.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            // Both the version item and the information item open the same web page.
            case R.id.version:

                Utilitats.OpenMyWeb(getApplicationContext());
                break;

            case R.id.informacion:

                Utilitats.OpenMyWeb(getApplicationContext());
                break;
        }



        // Reports every item as handled, including ids not listed above.
        return true;
    }


}
