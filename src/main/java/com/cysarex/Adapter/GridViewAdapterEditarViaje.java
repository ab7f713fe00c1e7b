/*
 * Builds a grid of date cells and shows each date as formatted text with a capital first letter.
 * The trip object is kept only to pass on: a tap launches the day editor with the whole trip, the
 * cell's position and the source tag "editar_viaje".
 */
package com.cysarex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysarex.Activities.EditarTrajecteEnViu;
import com.cysarex.Entities.ViatgeCE;
import com.cysarex.R;
import com.cysarex.Utilitats;

import java.util.ArrayList;
import java.util.Date;

/**
 * One cell per date. Tapping a cell opens EditarTrajecteEnViu for the day at that position.
 */
public class GridViewAdapterEditarViaje extends BaseAdapter {
    private ArrayList<Date> llistaDates;
    private Context context;
    private ViatgeCE viatge;

    public GridViewAdapterEditarViaje(Context context, ArrayList<Date> llistaDates, ViatgeCE viatge) {
        this.llistaDates = llistaDates;
        this.context = context;
        this.viatge = viatge;
    }

    @Override
    public int getCount() {
        // The cell count comes from the date list alone, so each position sent on tap is an index
        // into that list.
        return llistaDates.size();
    }

    @Override
    public Object getItem(int position) {
        return llistaDates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then recycled. The text and the listener are reset below on
        // every call, so a reused view never keeps the previous date.
        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.grid_element, null);
        }
        TextView fechaGrid = (TextView)convertView.findViewById(R.id.fecha_grid);
        fechaGrid.setText(Utilitats.PrimeraLletraMajuscula(Utilitats.formatDataNormalitzat.format(llistaDates.get(position))));
        fechaGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, EditarTrajecteEnViu.class);
                i.putExtra("viatge",viatge);
                i.putExtra("position",position);
                // Marks the launch as coming from trip editing; the new-trip grid sends
                // "nuevo_viaje" here instead.
                i.putExtra("origen","editar_viaje");
                context.startActivity(i);
            }
        });

        return convertView;
    }

}
