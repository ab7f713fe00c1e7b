/*
 * Lets the user edit one stored trip's passenger count and note for each of its two legs, then
 * save the changes or delete the trip. onCreate loads the record named by the intent's id, copies
 * its counts and notes into fields, and wires the controls. The ida flag picks which leg the
 * spinner, the car image and the shared note field act on. The two arrow buttons flip that flag
 * and call TriaCotxeIPasatgers to redraw. Every exit path finishes this screen and opens a fresh
 * MainActivity.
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
import com.cysarex.R;
import com.cysarex.Utilitats;
import com.google.android.gms.ads.AdView;

public class EditarTrajecte extends AppCompatActivity {

	TextView tituloIda;
	TextView tituloVuelta;

	ImageView cotxe;
	Button dreta;
	Button esquerra;
	/**
	 * Passenger counts being edited for each leg. They hold -1 only until onCreate copies the
	 * stored values, and save compares them with the record to decide whether to write.
	 */
	private Integer seleccioSpinnerAnada = -1;
	private Integer seleccioSpinnerTornada = -1;

	TextView fecha;
	DataBaseHelper dbh;
	TrajecteCE trajecte;
	Integer id_trajecte;

	EditText notes;

	Spinner spinner;

	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	/**
	 * Note texts being edited for each leg. The dialog's TextWatcher writes into whichever one ida
	 * currently selects.
	 */
	String notaAnar;
	String notaTornar;

	/**
	 * True while the first leg (tituloIda) is shown. The spinner listener, image choice and note
	 * field all follow this flag.
	 */
	Boolean ida = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editar_trajecte);

		fecha = (TextView) findViewById(R.id.Data);

		tituloIda = (TextView) findViewById(R.id.anada);
		tituloIda.setTypeface(null, Typeface.BOLD);
		tituloVuelta = (TextView) findViewById(R.id.tornada);
		tituloVuelta.setTypeface(null, Typeface.NORMAL);

		cotxe = (ImageView) findViewById(R.id.cotxe);

		// The launching intent must carry extras holding an int under "id_trajecte". Without any
		// extras, getExtras() returns null and this line fails.
		id_trajecte = getIntent().getExtras().getInt("id_trajecte");
		dbh = new DataBaseHelper(this);
		trajecte = dbh.getTrajecteById(id_trajecte);

		// Capitalises the first letter of the stored day text. substring(0, 1) throws if that text
		// is empty.
		fecha.setText(trajecte.getDia().substring(0, 1).toUpperCase() + trajecte.getDia().substring(1));

		// A stored note spelled "null" in any case is shown and edited as empty text.
		if (trajecte.getNotasA().equalsIgnoreCase("null")) {
			notaAnar = "";
		} else {
			notaAnar = trajecte.getNotasA();
		}
		if (trajecte.getNotasT().equalsIgnoreCase("null")) {
			notaTornar = "";
		} else {
			notaTornar = trajecte.getNotasT();
		}
		seleccioSpinnerAnada = trajecte.getPasajerosA();
		seleccioSpinnerTornada = trajecte.getPasajerosT();

		spinner = (Spinner) findViewById(R.id.spinner);

		// Every spinner pick goes through TriaCotxeIPasatgers, which stores the position as the
		// count of the leg ida selects.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				TriaCotxeIPasatgers(pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				TriaCotxeIPasatgers(3);
			}
		});

		// ida is still true here, so this draws the first leg and sets the spinner to its count.
		// notes is still null at this point, so the note text is set later by
		// PreparIGestionaDialog.
		TriaCotxeIPasatgers(trajecte.getPasajerosA());

		esquerra = (Button) findViewById(R.id.esquerra);
		// The two arrow buttons enable each other, so only the leg not being shown can be
		// selected.
		esquerra.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				esquerra.setClickable(false);
				dreta.setClickable(true);
				esquerra.setEnabled(false);
				dreta.setEnabled(true);
				ida = true;
				TriaCotxeIPasatgers(seleccioSpinnerAnada);
			}
		});
		// The first leg is shown on entry, so the button that selects it starts disabled.
		esquerra.setClickable(false);
		esquerra.setEnabled(false);

		dreta = (Button) findViewById(R.id.dreta);
		dreta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				esquerra.setClickable(true);
				dreta.setClickable(false);
				esquerra.setEnabled(true);
				dreta.setEnabled(false);
				ida = false;
				TriaCotxeIPasatgers(seleccioSpinnerTornada);
			}
		});

		Button cancel = (Button) findViewById(R.id.cancel_button);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DestrueixIArranca();
			}
		});

		Button notas = (Button) findViewById(R.id.notes);
		notas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog was built once by PreparIGestionaDialog at the end of onCreate, and
				// the same instance is reused.
				alertDialog.show();
			}
		});

		Button guardarTrajecte = (Button) findViewById(R.id.crear_viatge);
		guardarTrajecte.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Written only when a passenger count or a note changed.
				if (!seleccioSpinnerAnada.equals(trajecte.getPasajerosA()) || !seleccioSpinnerTornada.equals(trajecte.getPasajerosT())
						|| !notaAnar.equals(trajecte.getNotasA()) || !notaTornar.equals(trajecte.getNotasT())) {
					dbh = new DataBaseHelper(EditarTrajecte.this);
					dbh.editaTrajecte(trajecte.getId(), seleccioSpinnerAnada, seleccioSpinnerTornada, notaAnar, notaTornar);
				}
				DestrueixIArranca();
			}
		});

		PreparIGestionaDialog();

		Utilitats.anuncis(getApplicationContext(), (AdView) findViewById(R.id.adView));
	}

	/**
	 * Closes this screen, drops the dialog reference, and starts MainActivity so it shows fresh
	 * data.
	 */
	private void DestrueixIArranca() {
		finish();
		alertDialog = null;
		Intent refresh = new Intent(EditarTrajecte.this, MainActivity.class);
		startActivity(refresh);
	}

	/**
	 * Shows the car image for pos 0 to 4 in the current leg's style, then stores pos as that leg's
	 * count. Any other value leaves the image unchanged but is still stored. Example: with ida
	 * false and pos 2, it shows dos_tornar, sets seleccioSpinnerTornada to 2, bolds the second
	 * title and loads notaTornar into the note field.
	 */
	public void TriaCotxeIPasatgers(Integer pos) {
		if (ida) {
			switch (pos) {
			case 0:
				cotxe.setImageResource(R.mipmap.zero_anar);
				break;
			case 1:
				cotxe.setImageResource(R.mipmap.uno_anar);
				break;
			case 2:
				cotxe.setImageResource(R.mipmap.dos_anar);
				break;
			case 3:
				cotxe.setImageResource(R.mipmap.tres_anar);
				break;
			case 4:
				cotxe.setImageResource(R.mipmap.quatre_anar);
				break;
			}

			seleccioSpinnerAnada = pos;
			tituloIda.setTypeface(null, Typeface.BOLD);
			tituloVuelta.setTypeface(null, Typeface.NORMAL);
			// notes is null only during the first call from onCreate, before the dialog exists.
			if (notes != null) {
				if (notaAnar == null) {
					notes.setText("");
				} else {
					notes.setText(notaAnar);
				}
			}

		} else {
			switch (pos) {
			case 0:
				cotxe.setImageResource(R.mipmap.zero_tornar);
				break;
			case 1:
				cotxe.setImageResource(R.mipmap.uno_tornar);
				break;
			case 2:
				cotxe.setImageResource(R.mipmap.dos_tornar);
				break;
			case 3:
				cotxe.setImageResource(R.mipmap.tres_tornar);
				break;
			case 4:
				cotxe.setImageResource(R.mipmap.quatre_tornar);
				break;
			}

			seleccioSpinnerTornada = pos;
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
		// Keeps the spinner in step when this is called from a button or from onCreate rather than
		// from the spinner itself.
		spinner.setSelection(pos);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * The single EditText inside the dialog is shared by both legs, and TriaCotxeIPasatgers swaps
	 * its text. ida is changed before that swap, so the TextWatcher writes the loaded text back
	 * into the same leg it came from.
	 */
	protected void PreparIGestionaDialog() {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.custom_dialog, null);

		builder = new AlertDialog.Builder(this);
		builder.setView(promptsView);
		builder.setCancelable(true);

		notes = (EditText) promptsView.findViewById(R.id.nota);
		notes.setText(notaAnar);
		notes.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			// On each change, the whole field is copied into the note of the leg ida selects.
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				if (ida) {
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

		alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also routes to a fresh MainActivity instead of only returning.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DestrueixIArranca();
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.edit_viatge_activity_actions, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		case R.id.abdelbutton:
			// Looks up the parent journey's id before the trip is marked inactive. If no active
			// trips remain, the journey is marked inactive too.
			Integer id_viatge=dbh.getIdViatgeByIdTrajecte(trajecte.getId());
			dbh.MarcaTrajecteNoActiu(trajecte.getId());
			if(dbh.getNumTrajectesActiusPerViatge(id_viatge)==0){
				dbh.MarcaViatgeNoActiu(id_viatge);
			}
			DestrueixIArranca();
			return true;
		case R.id.abaddbutton:
			finish();
			Intent refresh = new Intent(EditarTrajecte.this, NuevoViaje.class);
			startActivity(refresh);
			return true;
		case R.id.historial:
			Intent intent = new Intent(EditarTrajecte.this, Historial.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return true;
		// The version and information items open the same web page.
		case R.id.version:
			Utilitats.OpenMyWeb(getApplicationContext());
			return true;
		case R.id.informacion:
			Utilitats.OpenMyWeb(getApplicationContext());
			return true;
		default:
			break;
		}
		return true;
	}

}
