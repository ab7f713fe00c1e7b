package com.cysarex.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cysarex.Activities.Historial.Historial;
import com.cysarex.Adapter.ExpandableListAdapter;
import com.cysarex.Ddbb.DataBaseHelper;
import com.cysarex.Entities.TrajecteCE;
import com.cysarex.Entities.ViatgeCE;
import com.cysarex.R;
import com.cysarex.Utilitats;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the valid trips, each with its trajectes, in an expandable list. Expired trajectes are
 * retired first on every creation.
 */
public class MainActivity extends AppCompatActivity implements
		AdapterView.OnItemClickListener {
	DataBaseHelper dbh;
	ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	List<ViatgeCE> listaViatges;
	HashMap<String, List<TrajecteCE>> listaTrajectes;
	//StartApp
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Inicializamos la base de datos
		dbh = new DataBaseHelper(this);

		//StartApp
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.main_activity_expandable);

		// This must run before prepareListData so the list reflects trajectes expired just now.
		actualitzarViatgesITrajectes();
		// get the listview
		expListView = (ExpandableListView) findViewById(R.id.ExpandableListView);

		// preparing list data
		prepareListData();

		// An empty-state message is shown when no valid trip remains.
		if (listaViatges.size() == 0) {
			TextView tv = (TextView) findViewById(R.id.sin_viajes_lbl);
			tv.setText(R.string.sin_viajes);
		}

		listAdapter = new ExpandableListAdapter(this, listaViatges,
				listaTrajectes);

		// setting list adapter
		expListView.setAdapter(listAdapter);

		// Listview on child click listener
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(MainActivity.this,
						EditarTrajecte.class);
				// The child is the TrajecteCE the adapter holds at that position. Only its id is
				// passed on.
				TrajecteCE trajecte = (TrajecteCE) listAdapter
						.getChild(groupPosition, childPosition);		
				intent.putExtra("id_trajecte", trajecte.getId());
				startActivity(intent);
				startAppAd.showAd();
				startAppAd.loadAd();
				// This screen closes after opening the editor and showing the interstitial ad.
				finish();			
				return false;
			}
		});
		//Buscamos la vista de anuncios
		Utilitats.anuncis(getApplicationContext(),(AdView) findViewById(R.id.adView));
		// Shown on every creation. setCancelable(false) means only Yes or No dismiss it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.newAppTitle);
		builder.setMessage(R.string.newAppMessage)
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								Utilitats
										.OpenMyNewMarket(getApplicationContext());
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	
	}

	/**
	 * Métode que marca com a no actius els trajectes i viatges que ja han
	 * passat i actualitza el string de dies de cada viatge
	 */
	private void actualitzarViatgesITrajectes() {

		// Obtenim tots els viatges de la base de dades
		List<ViatgeCE> llistaViatges = dbh.getViatgesValids();
		// Both values are reset for each trip before its trajectes are scanned.
		String nouStringTrajectes = "";
		Integer contadorTrajectes = 0;
		if (llistaViatges != null) {
			for (int i = 0; i < llistaViatges.size(); i++) {
				// Obtenim tots els trajectes del viatge indicat
				List<TrajecteCE> llistaTrajectes = dbh
						.getAllTrajectesByViatgeId(llistaViatges.get(i).getId());

				nouStringTrajectes = "";
				contadorTrajectes = 0;
				for (int j = 0; j < llistaTrajectes.size(); j++) {
					// The scan stops at the first inactive trajecte, so later ones are neither
					// expired nor kept in the day string.
					if (llistaTrajectes.get(j).getActiu().toString()
							.equalsIgnoreCase("true")) {
						Date diaDate;
						try {
							// Primer obtenim el dia del trajecte
							String dia = llistaTrajectes.get(j).getDia();
							diaDate = Utilitats.formatDataNormalitzat
									.parse(dia);
							// Comprobem que no hagi expirat
							if (Utilitats.DiferenciaEnHorasConHoy(diaDate) <= -24) {
								// Si es mes antic que el dia d'avuí, marquem el
								// trajecte com a no actiu
								dbh.MarcaTrajecteNoActiu(llistaTrajectes.get(j).getId());
								// Incrementem el contador de trajectes no actius
								contadorTrajectes++;
							} else {
								// Si no hi ha hagut problemes, agrego el nou dia
								// al string nouStringTrajectes
								nouStringTrajectes += dia + "-";
							}
						} catch (ParseException e) {
							// An unparsable day is skipped: it is neither counted as expired nor
							// kept.
							e.printStackTrace();
						}

					} else {
						break;
					}
				}
				// A trip whose trajectes all expired now is deactivated. A trip with no trajectes
				// also matches, since 0 equals 0.
				if (contadorTrajectes == llistaTrajectes.size()) {
					// Si el contador de trajectes no actius coincideix amb el
					// numero total de trajectes, marcarem el viatge com a no
					// actiu
					dbh.MarcaViatgeNoActiu(llistaViatges.get(i).getId());
					// The day string is rewritten below with this value, so it must stay inactive.
					llistaViatges.get(i).setActiu(false);
				}

				/*
				 * Aqui el que fem es comprobar si existeix un trajecte que ja
				 * ha passat de data, si es asi, hem d'eliminarlo del string de
				 * dies del viatge
				 */
				if (llistaViatges.get(i).getDies().length() != nouStringTrajectes
						.length() - 1) {
					// Traiem l'ultim '-'
					if (nouStringTrajectes.length() != 0)
						nouStringTrajectes = nouStringTrajectes.substring(0,
								nouStringTrajectes.length() - 1);

					dbh.editaViatge(llistaViatges.get(i).getId(), llistaViatges
							.get(i).getNom(), nouStringTrajectes,
							llistaViatges.get(i).getActiu().toString(),
							llistaViatges.get(i).getNumTrajectes());
				}
			}
		}
	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		// Both collections are rebuilt from scratch on each call.
		listaViatges = new ArrayList<ViatgeCE>();
		listaTrajectes = new HashMap<String, List<TrajecteCE>>();

		// Obtenemos los viajes
		List<ViatgeCE> viatges = dbh.getViatgesValids();
		if (viatges != null) {
			for (int i = 0; i < viatges.size(); i++) {

				listaViatges.add(viatges.get(i));
				List<TrajecteCE> trajecte = dbh.getAllTrajectesByViatgeId(viatges
						.get(i).getId());
				// Trajectes are keyed by trip id, so two trips sharing a name keep their own lists.
				listaTrajectes.put(String.valueOf(viatges.get(i).getId()), trajecte);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar
			getMenuInflater().inflate(R.menu.main_activity_actions, menu);
		
		return true;
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.abaddbutton:
			this.finish();
			Intent refresh = new Intent(this, NuevoViaje.class);
			startActivity(refresh);
			//StartApp
			startAppAd.showAd();
			startAppAd.loadAd();
			break;
		case R.id.historial:
			Intent intent = new Intent(this, Historial.class); 
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
				//StartApp
				startAppAd.showAd();
				startAppAd.loadAd();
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
    
    //Necessari per StartApp
    @Override
    public void onResume() {
        super.onResume();
        // StartApp needs the activity's resume and pause forwarded.
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onBackPressed() {
        // The ad gets the back press before the activity finishes.
        startAppAd.onBackPressed();
        super.onBackPressed();
        this.finish();
    }
}
