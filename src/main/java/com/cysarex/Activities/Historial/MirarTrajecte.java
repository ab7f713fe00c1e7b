/*
 * Shows one saved trip leg (trajecte) read-only and lets the user activate it. onCreate loads the
 * trajecte from the "id_trajecte" extra and keeps its passenger counts and notes for both
 * directions in fields. The esquerra and dreta buttons flip the ida flag and call
 * TriaCotxeIPasatgers, which redraws the car image, title styles, disabled spinner and the notes
 * text for that direction. The notes dialog is built once in PreparIGestionaDialog and reused.
 * Every exit path except the menu's historial entry finishes this activity.
 */
package com.cysarex.Activities.Historial;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysarex.Activities.NuevoViaje;
import com.cysarex.Ddbb.DataBaseHelper;
import com.cysarex.Entities.TrajecteCE;
import com.cysarex.R;
import com.cysarex.Utilitats;
import com.google.android.gms.ads.AdView;

public class MirarTrajecte extends AppCompatActivity {

    Spinner spinner;
    Button dreta, esquerra;
    TextView fecha, tituloIda, tituloVuelta;
    EditText notes;
    AlertDialog alertDialog;

    DataBaseHelper dbh;

    ImageView cotxe;

    TrajecteCE trajecte;
    Integer id_trajecte;

    /**
     * Passenger counts for the outbound and return directions, loaded from the trajecte and used
     * as positions for the car image and the spinner.
     */
    private Integer seleccioSpinnerAnada=-1;
    private Integer seleccioSpinnerTornada=-1;
    String notaAnar, notaTornar;
    /**
     * True while the outbound direction is shown. TriaCotxeIPasatgers reads it to choose which
     * images, note and counter to use.
     */
    Boolean ida = true;

    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirar_trajecte);
        fecha=(TextView)findViewById(R.id.Data);
        tituloIda=(TextView)findViewById(R.id.anada);tituloIda.setTypeface(null, Typeface.BOLD);tituloIda.setTextColor(Color.parseColor("#FFFFF900"));
        tituloVuelta=(TextView)findViewById(R.id.tornada);tituloVuelta.setTypeface(null, Typeface.NORMAL);tituloVuelta.setTextColor(Color.WHITE);
        cotxe=(ImageView)findViewById(R.id.cotxe);
        id_trajecte = getIntent().getExtras().getInt("id_trajecte");
        dbh = new DataBaseHelper(this);
        trajecte=dbh.getTrajecteById(id_trajecte);
        // Capitalises only the first character, so "dilluns" becomes "Dilluns". The day must be
        // non-empty, or substring(0, 1) throws.
        fecha.setText(trajecte.getDia().substring(0, 1).toUpperCase() + trajecte.getDia().substring(1));
        // The literal text "null" (in any case) is treated as no note and shown as an empty
        // string.
        if(trajecte.getNotasA().equalsIgnoreCase("null")){notaAnar="";}else{notaAnar=trajecte.getNotasA();}
        if(trajecte.getNotasT().equalsIgnoreCase("null")){notaTornar="";}else{notaTornar=trajecte.getNotasT();}

        seleccioSpinnerAnada=trajecte.getPasajerosA();
        seleccioSpinnerTornada=trajecte.getPasajerosT();
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setEnabled(false);
        // This runs before PreparIGestionaDialog, so notes is still null here, and the notes!=null
        // checks in TriaCotxeIPasatgers skip the text update. dreta is not assigned yet either,
        // which works because that method does not touch it.
        TriaCotxeIPasatgers(trajecte.getPasajerosA());
        esquerra=(Button)findViewById(R.id.esquerra);
        esquerra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left selects the outbound direction. It disables itself and enables the right
                // button, so exactly one button is usable at a time.
                esquerra.setClickable(false);
                dreta.setClickable(true);
                esquerra.setEnabled(false);
                dreta.setEnabled(true);
                ida = true;
                TriaCotxeIPasatgers(seleccioSpinnerAnada);
            }
        });
        // Outbound is shown first, so its button starts disabled.
        esquerra.setClickable(false);
        esquerra.setEnabled(false);

        dreta=(Button)findViewById(R.id.dreta);
        dreta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the left button: it switches to the return direction and reloads its
                // passenger count and note.
                esquerra.setClickable(true);
                dreta.setClickable(false);
                esquerra.setEnabled(true);
                dreta.setEnabled(false);
                ida = false;
                TriaCotxeIPasatgers(seleccioSpinnerTornada);
            }
        });
        Button cancel;
        cancel = (Button)findViewById(R.id.cancel_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DestrueixIArranca();
            }
        });
        Button notas;
        notas = (Button)findViewById(R.id.notes);
        notas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.show();
            }
        });
        Button activarTrajecte;
        activarTrajecte = (Button)findViewById(R.id.activar_viatge);
        activarTrajecte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbh = new DataBaseHelper(MirarTrajecte.this);
                // The count is read before this trajecte is marked active. So it reflects the
                // viatge's state before this trajecte joins, and only then is the viatge itself
                // marked active when the count was zero.
                Integer numTrajectes = dbh.getNumTrajectesActiusPerViatge(dbh.getIdViatgeByIdTrajecte(trajecte.getId()));
                dbh.MarcaTrajecteActiu(trajecte.getId());
                if(numTrajectes==0){
                    dbh.MarcaViatgeActiu(dbh.getIdViatgeByIdTrajecte(trajecte.getId()));
                }
                DestrueixIArranca();
            }
        });
        PreparIGestionaDialog();
        Utilitats.anuncis(getApplicationContext(), (AdView)findViewById(R.id.adView));
    }

    /**
     * Closes this screen and opens Historial in its place. The activate, cancel and back key paths
     * all use it.
     */
    private void DestrueixIArranca(){
        finish();
        alertDialog = null;
        Intent refresh = new Intent(this, Historial.class);
        startActivity(refresh);
    }

    /**
     * pos is the passenger count for the current direction and must be non-null, because the
     * switch unboxes it. Values 0–4 pick an image, while any other value keeps the previous image
     * but is still stored and passed to spinner.setSelection.
     */
    public void TriaCotxeIPasatgers(Integer pos){
        if(ida){
            switch(pos){
                case 0:cotxe.setImageResource(R.mipmap.zero_anar);break;
                case 1:cotxe.setImageResource(R.mipmap.uno_anar);break;
                case 2:cotxe.setImageResource(R.mipmap.dos_anar);break;
                case 3:cotxe.setImageResource(R.mipmap.tres_anar);break;
                case 4:cotxe.setImageResource(R.mipmap.quatre_anar);break;
            }
            seleccioSpinnerAnada=pos;
            tituloIda.setTypeface(null, Typeface.BOLD);tituloIda.setTextColor(Color.parseColor("#FFFFF900"));
            tituloVuelta.setTypeface(null, Typeface.NORMAL);tituloVuelta.setTextColor(Color.WHITE);
            // notes exists only after PreparIGestionaDialog has run, so the first call from
            // onCreate leaves the text alone.
            if(notes!=null){
            if(notaAnar==null){
                notes.setText("");
            }else{
                notes.setText(notaAnar);
            }}

        }else{
            switch(pos){
                case 0:cotxe.setImageResource(R.mipmap.zero_tornar);break;
                case 1:cotxe.setImageResource(R.mipmap.uno_tornar);break;
                case 2:cotxe.setImageResource(R.mipmap.dos_tornar);break;
                case 3:cotxe.setImageResource(R.mipmap.tres_tornar);break;
                case 4:cotxe.setImageResource(R.mipmap.quatre_tornar);break;
            }
            seleccioSpinnerTornada=pos;
            tituloIda.setTypeface(null, Typeface.NORMAL);tituloIda.setTextColor(Color.WHITE);
            // The return title gets its own highlight colour, while the outbound title uses the
            // yellow one.
            tituloVuelta.setTypeface(null, Typeface.BOLD);tituloVuelta.setTextColor(Color.parseColor("#920002FF"));
            if(notes!=null){
            if(notaTornar==null){
                notes.setText("");
            }else{
                notes.setText(notaTornar);
            }}
        }
        spinner.setSelection(pos);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Inflates the notes layout once and keeps the EditText in notes. The notes button only shows
     * this dialog, so the dialog must be built before that button can be pressed, which onCreate
     * ensures.
     */
    protected void PreparIGestionaDialog(){
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptsView = layoutInflater.inflate(R.layout.custom_dialog, null);
        builder = new AlertDialog.Builder(this);
        builder.setView(promptsView);
        builder.setCancelable(true);
        notes = (EditText)promptsView.findViewById(R.id.nota);
        // The dialog opens on the outbound note because ida starts true. Later direction switches
        // overwrite this text.
        notes.setText(notaAnar);
        notes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key returns to Historial through DestrueixIArranca, then still passes the
            // event to the default handling.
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
            // The add action finishes this screen and opens NuevoViaje. The historial action opens
            // Historial with FLAG_ACTIVITY_NEW_TASK and leaves this screen running.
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

            // Both the version and information items open the same page through
            // Utilitats.OpenMyWeb.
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
