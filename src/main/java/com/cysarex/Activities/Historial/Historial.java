/*
 * Shows trips as the groups of an expandable list, with each group's children being the trajectes
 * returned by getAllTrajectesNoActiusByViatgeId for that trip. The groups come from
 * dbh.getViatgesEnTrajectesNoValids. onCreate fills both collections through prepareListData
 * before it builds the adapter, so the adapter is created with data already in place. Tapping a
 * child opens MirarTrajecte for that trajecte and closes this screen. The back key and the back
 * menu item both close this screen and start MainActivity.
 */
package com.cysarex.Activities.Historial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.cysarex.Activities.MainActivity;
import com.cysarex.Adapter.ExpandableListAdapterNoActius;
import com.cysarex.Ddbb.DataBaseHelper;
import com.cysarex.Entities.TrajecteCE;
import com.cysarex.Entities.ViatgeCE;
import com.cysarex.R;
import com.cysarex.Utilitats;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Historial extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Created at the start of onCreate, before prepareListData reads the trips and trajectes
     * through it.
     */
    DataBaseHelper dbh;

    ExpandableListAdapterNoActius listAdapter;
    ExpandableListView expListView;
    List<ViatgeCE> listaViatges;
    /**
     * Child lists for the adapter, keyed by the trip id written as a string. Its keys match the
     * ids of the trips in listaViatges.
     */
    HashMap<String, List<TrajecteCE>> listaTrajectes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbh = new DataBaseHelper(this);
        setContentView(R.layout.historial_expandable);

        expListView = (ExpandableListView) findViewById(R.id.ExpandableListView);
        // Must run before the adapter is constructed, because the adapter is given the two
        // collections that this call fills.
        prepareListData();
        listAdapter = new ExpandableListAdapterNoActius(this, listaViatges, listaTrajectes);
        expListView.setAdapter(listAdapter);
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(Historial.this, MirarTrajecte.class);
                // The tapped child is fetched back from the adapter and cast to TrajecteCE. Only
                // its id travels to MirarTrajecte, as the "id_trajecte" extra.
                intent.putExtra("id_trajecte", ((TrajecteCE) listAdapter.getChild(groupPosition, childPosition)).getId());
                startActivity(intent);
                // Finishing here means this list is not left on the back stack underneath
                // MirarTrajecte.
                finish();
                return false;
            }
        });

        Utilitats.anuncis(getApplicationContext(), (AdView) findViewById(R.id.adView));
    }

    /**
     * Both collections are rebuilt from scratch, and groups keep the order the database returns
     * them in. A null trip list leaves both collections empty, so the screen shows an empty list.
     */
    private void prepareListData() {
        listaViatges = new ArrayList<ViatgeCE>();
        listaTrajectes = new HashMap<String, List<TrajecteCE>>();

        List<ViatgeCE> viatges = dbh.getViatgesEnTrajectesNoValids();
        if (viatges != null) {
            for (int i = 0; i < viatges.size(); i++) {
                listaViatges.add(viatges.get(i));
                List<TrajecteCE> trajecte = dbh.getAllTrajectesNoActiusByViatgeId(viatges.get(i).getId());
                // Keyed by trip id, so two trips with the same name keep their own trajectes.
                listaTrajectes.put(String.valueOf(viatges.get(i).getId()), trajecte);
            }
        }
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

    /**
     * Closes this activity and launches MainActivity with a new intent. This replaces the default
     * back behaviour of simply returning to the previous screen.
     */
    private void DestrueixIArranca() {
        finish();
        Intent refresh = new Intent(this, MainActivity.class);
        startActivity(refresh);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.historial_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // version and informacion open the same page through Utilitats.OpenMyWeb. backbutton
        // repeats what the hardware back key does. The method returns true for every item, whether
        // or not it matched a case.
        switch (item.getItemId()) {
            case R.id.version:
                Utilitats.OpenMyWeb(getApplicationContext());
                break;
            case R.id.informacion:
                Utilitats.OpenMyWeb(getApplicationContext());
                break;
            case R.id.backbutton:
                finish();
                Intent refresh = new Intent(this, MainActivity.class);
                startActivity(refresh);
                break;
        }
        return true;
    }
}
