/*
 * Lets the user edit an existing trip: it loads the trip from the launching intent or the
 * database, shows its days in a grid, and lets a Caldroid calendar dialog switch days on and off.
 * Each switch keeps the sorted date list, the trip's per-day trajecte list (same positions) and
 * the trajecte counter in step, then rewrites the dash-joined day string. Saving rewrites the trip
 * row, deletes its trajectes and reinserts one per selected day from the in-memory list. Cancel,
 * back, save and delete all finish this screen and start the main screen again.
 */
package com.cysarex.Activities;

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
import com.cysarex.Adapter.GridViewAdapterEditarViaje;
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
import java.util.Vector;

public class EditarViatge extends AppCompatActivity {
	DataBaseHelper dbh;
	CaldroidListener listener;
	Button cancel;
	Button fechas;
	Button editarViatge;
	TextView nom;
	GridView gridview;
	private CaldroidFragment dialogCaldroidFragment;
	Bundle state;
	private ArrayList<Date> llistaDates = new ArrayList<Date>();
	private String llistaStringDates = "";
	TextView tvNom;
	Integer numeroTrajectes = 0;
	Integer viatge_id;
	ViatgeCE viatge;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbh = new DataBaseHelper(this);

		// The launching intent must carry extras, since getExtras() returns null otherwise and
		// this line would throw.
		viatge_id = getIntent().getExtras().getInt("id_viatge");
		viatge = (ViatgeCE) getIntent().getSerializableExtra("viatge");
		// The trip is read from the database only when no serialized trip was passed; a passed
		// trip, which may hold unsaved edits, is used as is.
		if(viatge == null){
			viatge = dbh.getViatgeById(viatge_id);
			viatge.getLlistaTrajecteCE().setTrajectes(dbh.getAllTrajectesByViatgeId(viatge_id));
		}
		viatge.setDates(Utilitats.datesFromString(viatge.getDies()));
		// The id is then taken from the trip object, so a passed trip overrides the id extra.
		viatge_id = viatge.getId();
		numeroTrajectes = viatge.getNumTrajectes() ;
		
		setContentView(R.layout.editar_viatge);
		gridview = (GridView) findViewById(R.id.gridview);
		state = savedInstanceState;
		listener = new CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {

				if (dialogCaldroidFragment != null) {
					// A tapped date is only toggled when DiferenciaEnHorasConHoy returns more than
					// -24; MainActivity uses the same threshold (<= -24) to mark trajectes
					// inactive.
					if (Utilitats.DiferenciaEnHorasConHoy(date) > -24) {
						IntentarHacerReserva(date);
					}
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

		llistaDates = Utilitats.datesFromString(viatge.getDies());
		actualitzaStringDates();
		actualitzaTextViewDates();
		if(llistaDates.size() != 0 ){
		RellenaDates();}
		
		tvNom = (TextView) findViewById(R.id.nomViatge);
		tvNom.setText(viatge.getNom());

		cancel = (Button) findViewById(R.id.cancel_button);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DestrueixIArranca();
			}
		});
		// Ponemos el foco
		cancel.setFocusableInTouchMode(true);
		cancel.requestFocus();

		fechas = (Button) findViewById(R.id.fechas_button);
		fechas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new calendar fragment is built on each press, with weeks starting on Monday
				// whether or not saved dialog state is restored under the keys used by show.
				dialogCaldroidFragment = new CaldroidFragment();
				dialogCaldroidFragment.setCaldroidListener(listener);
				if (state != null) {
					dialogCaldroidFragment.restoreDialogStatesFromKey(
							getSupportFragmentManager(), state,
							"DIALOG_CALDROID_SAVED_STATE",
							"CALDROID_DIALOG_FRAGMENT");
					Bundle args = dialogCaldroidFragment.getArguments();
					if (args == null) {
						args = new Bundle();
						args.putInt(CaldroidFragment.START_DAY_OF_WEEK,
								CaldroidFragment.MONDAY);
						dialogCaldroidFragment.setArguments(args);
					}
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt(CaldroidFragment.START_DAY_OF_WEEK,
							CaldroidFragment.MONDAY);
					dialogCaldroidFragment.setArguments(bundle);
				}
				dialogCaldroidFragment.show(getSupportFragmentManager(),
						"CALDROID_DIALOG_FRAGMENT");
				// The selected days are recoloured on the fresh fragment, since it starts with no
				// custom colours.
				if (llistaDates.size() != 0)
					RellenaDates();
			}
		});

		editarViatge = (Button) findViewById(R.id.editar_viatge);
		editarViatge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no day selected, nothing is written and only a toast is shown.
				if (llistaDates.size() > 0) {
					// Connectem amb la base de dades i fiquem les dades
					nom = (TextView) findViewById(R.id.nomViatge);
					// Day i is saved with trajecte i of the in-memory list, so both lists must
					// have the same length and order; IntentarHacerReserva keeps them in step on
					// every toggle.
					dbh.editaViatge(viatge_id, nom.getText().toString(),
							llistaStringDates, "true", numeroTrajectes);
					dbh.NetejaTrajectesDeViatge(viatge_id);
					for (int i=0; i<llistaDates.size(); i++) {
						dbh.insertTrajecte(viatge.getLlistaTrajecteCE().getTrajectes().get(i).getPasajerosA(),
								viatge.getLlistaTrajecteCE().getTrajectes().get(i).getPasajerosT(),
								Utilitats.formatDataNormalitzat.format(llistaDates.get(i)), viatge.getLlistaTrajecteCE().getTrajectes().get(i).getNotasA(), viatge.getLlistaTrajecteCE().getTrajectes().get(i).getNotasT(),
								"true", viatge_id);
					}
					// The counter stored on the trip is the one kept by the toggles.
					dbh.ContabilitzaTrajecteEnViatge(viatge_id, numeroTrajectes);

					DestrueixIArranca();
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.warning_ningun_dia_toast),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		//Buscamos la vista de anuncios
		Utilitats.anuncis(getApplicationContext(),(AdView) findViewById(R.id.adView));
	}
/**
 * Restarting MainActivity makes it rerun its expiry pass and reload its lists; clearing the
 * fragment makes the colour helpers do nothing afterwards.
 */
private void DestrueixIArranca() {
	finish();				
	dialogCaldroidFragment = null;
	Intent refresh = new Intent(this, MainActivity.class);
	startActivity(refresh);
	}
/**
 * Marks a selected day blue with white text; does nothing until the calendar dialog has been
 * opened.
 */
private void setCustomResourceForDates(Date data) {
if (dialogCaldroidFragment != null) {
	dialogCaldroidFragment.setBackgroundDrawableForDate(ContextCompat.getDrawable(this, R.color.blue),
			data);
	dialogCaldroidFragment.setTextColorForDate(R.color.white, data);
}
}
/**
 * Restores a deselected day to white with black text.
 */
private void UnSetCustomResourceForDates(Date data) {
if (dialogCaldroidFragment != null) {
	dialogCaldroidFragment.setBackgroundDrawableForDate(ContextCompat.getDrawable(this, R.color.white),
			data);
	dialogCaldroidFragment.setTextColorForDate(R.color.black, data);
}
}
private void RellenaDates() {
for (int i = 0; i < llistaDates.size(); i++) {
	setCustomResourceForDates(llistaDates.get(i));
}
}
private void IntentarHacerReserva(Date date) {
// Membership uses Date.equals, so only the exact same instant matches.
// The trip's trajectes follow the sorted days by position, so a day's trajecte is removed or
// added at that day's index.
if (llistaDates.contains(date)) {
	// The index must be read before the date leaves llistaDates, or the matching trajecte position
	// is lost.
	viatge.getLlistaTrajecteCE().getTrajectes().remove(llistaDates.indexOf(date));
	llistaDates.remove(date);
	UnSetCustomResourceForDates(date);
	dialogCaldroidFragment.refreshView();
	numeroTrajectes--;
} else {
	llistaDates.add(date);
	// Sorting first gives the new date its final position. Example: days [3, 7] plus 5 sort to [3,
	// 5, 7], so a new TrajecteCE for day 5 is inserted at index 1.
	Collections.sort(llistaDates);
	viatge.getLlistaTrajecteCE().getTrajectes().add(llistaDates.indexOf(date), new TrajecteCE(Utilitats.formatDataNormalitzat.format(date)));
	setCustomResourceForDates(date);
	dialogCaldroidFragment.refreshView();
	numeroTrajectes++;
}
Collections.sort(llistaDates);
actualitzaStringDates();
// The trip carries the selection and name to EditarTrajecteEnViu and back.
viatge.setDies(llistaStringDates);
viatge.setNom(tvNom.getText().toString());
viatge.setDates(llistaDates);
viatge.setNumTrajectes(numeroTrajectes);
actualitzaTextViewDates();

}
/**
 * Formats each date in the normalised format and joins them with '-', dropping the trailing dash;
 * two days give "d1-d2", and an empty list gives "".
 */
private void actualitzaStringDates() {
// Canviem la variable llistaDates a un string
llistaStringDates = "";
for (int i = 0; i < llistaDates.size(); i++) {
	String stringData = Utilitats.formatDataNormalitzat.format(llistaDates
			.get(i));
	llistaStringDates += stringData + "-";
}
if (llistaStringDates.length() != 0)
	llistaStringDates = llistaStringDates.substring(0,
			llistaStringDates.length() - 1);
}
private void actualitzaTextViewDates() {
// A new adapter is built from the current dates and trip on each change, so the grid always shows
// the latest selection.
gridview.setAdapter(new GridViewAdapterEditarViaje(this, llistaDates, viatge));
}
@Override
protected void onSaveInstanceState(Bundle outState) {
super.onSaveInstanceState(outState);
}


@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {

	// Añadimos para cuando presionen el botón de back
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		// Leaving with back discards changes that were made only to the in-memory trip and dates.
		DestrueixIArranca();
    }

    return super.onKeyDown(keyCode, event);
}

// Añadimos los ajustes para menú
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar
		getMenuInflater().inflate(R.menu.edit_viatge_activity_actions, menu);
	
	return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	case R.id.abdelbutton:
		// Now lets mark ALL the trajectes as not active
		Vector<TrajecteCE> trajectes = dbh.getAllTrajectesByViatgeId(viatge_id);
		for(int i = 0; i < trajectes.size(); i++){
			dbh.MarcaTrajecteNoActiu(trajectes.get(i).getId());
		}
		dbh.MarcaViatgeNoActiu(viatge_id);
		// Desde aqui destruimos y volvemos a arrancar
		DestrueixIArranca();
		break;
	case R.id.abaddbutton:
		// This screen is finished before the new-trip screen opens, so back from there does not
		// return here.
		finish();
		Intent refresh = new Intent(this, NuevoViaje.class);
		startActivity(refresh);
		break;
		case R.id.historial:
			Intent intent = new Intent(this, Historial.class);
			// Unlike the other actions, history opens without finishing this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.version:
			// Both the version and information items open the same web page.
			Utilitats.OpenMyWeb(getApplicationContext());
			break;
		case R.id.informacion:
			Utilitats.OpenMyWeb(getApplicationContext());
			break;
	}
	return true;
}



}
