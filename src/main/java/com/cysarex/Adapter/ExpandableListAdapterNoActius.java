package com.cysarex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysarex.Activities.Historial.MirarViatge;
import com.cysarex.Entities.TrajecteCE;
import com.cysarex.Entities.ViatgeCE;
import com.cysarex.R;

import java.util.HashMap;
import java.util.List;

/**Informació de la referència d'element del GroupView
 El GrupView és l'element de dalt de tot, el que conté el nom dels viatges (element que es pot expandir)
 */
public class ExpandableListAdapterNoActius extends BaseExpandableListAdapter {
    /**
     * Both maps are read on every bind and hold the caller's own list and map, not copies; call
     * notifyDataSetChanged after changing either.
     */
    private Context _context;
    private List<ViatgeCE> llistaViatges; // llista de viatges
    /**
     * Days keyed by trip id as text. Every id in llistaViatges needs an entry here or the
     * lookup returns null and throws.
     */
    private HashMap<String, List<TrajecteCE>> llistaTrajectes;

    public ExpandableListAdapterNoActius (Context context,List<ViatgeCE> llistaViatges,
                                 HashMap<String, List<TrajecteCE>> llistaTrajectes)
    {
        this._context = context;
        this.llistaViatges = llistaViatges;
        this.llistaTrajectes = llistaTrajectes;
    }

    // Retorna el trajecte corresponent al viatge al que pertany.
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Obtenim el viatge i utilitzem el seu id, despres el cercarem dins del llistaTrajectes
        return this.llistaTrajectes.get(String.valueOf(this.llistaViatges.get(groupPosition).getId())) // obtenim el viatge
                .get(childPosition); // el trajecte en concret
    }

    /**
     * Child ids are unique only within a group. hasStableIds returns false, so the list does not
     * rely on them.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final TrajecteCE trajecte = (TrajecteCE) getChild(groupPosition, childPosition);
        // The text must not be empty. The row shows it with the first character upper-cased, e.g.
        // "dia" becomes "Dia", and substring(0,1) throws on an empty string.
        String diaMesData = trajecte.getDia();
        // Both counts are unboxed by the switches below, so a null count throws.
        Integer passatjersA = trajecte.getPasajerosA();
        Integer passatjersT = trajecte.getPasajerosT();

        // Rows are recycled and a reused view keeps its old text and icons, so every field is set
        // again below.
        if (convertView == null)
        {
            LayoutInflater infalInflater = (LayoutInflater) this._context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With no parent, the layout parameters on the row's root are not applied.
            convertView = infalInflater.inflate(R.layout.main_activity_row_trajecte, null);
        }
        // Enllacem el text i coloquem el text
        TextView data = (TextView) convertView.findViewById(R.id.lblListItem);

        // Enllacem les imatges
        ImageView ico_anada = (ImageView)convertView.findViewById(R.id.ico_anada);
        ImageView ico_tornada = (ImageView)convertView.findViewById(R.id.ico_tornada);

        // Triem el icono que hem de posar
        TriaIconoSegonsPasatjers (passatjersA, passatjersT, ico_anada, ico_tornada);

        // Mostrem el texte
        data.setText(diaMesData.substring(0,1).toUpperCase() + diaMesData.substring(1));

        return convertView;
    }

    //Mostra el icono que es mostrarà en el list item segons el numero de passatjers que s'han afgeit
    private void TriaIconoSegonsPasatjers (Integer passatjersA, Integer passatjersT, ImageView ico_anada,
                                           ImageView ico_tornada){
        // icono del passatjer A
        switch (passatjersA){
            // Only counts 0 to 4 have an icon, for both switches. Any other value sets no image,
            // so the view keeps what it had.
            case 0:
                ico_anada.setImageResource(R.mipmap.ico_anar0);
                break;
            case 1:
                ico_anada.setImageResource(R.mipmap.ico_anar1);
                break;
            case 2:
                ico_anada.setImageResource(R.mipmap.ico_anar2);
                break;
            case 3:
                ico_anada.setImageResource(R.mipmap.ico_anar3);
                break;
            case 4:
                ico_anada.setImageResource(R.mipmap.ico_anar4);
                break;
        }
        // icono del passatjer T
        switch (passatjersT){
            case 0:
                ico_tornada.setImageResource(R.mipmap.ico_tornar0);
                break;
            case 1:
                ico_tornada.setImageResource(R.mipmap.ico_tornar1);
                break;
            case 2:
                ico_tornada.setImageResource(R.mipmap.ico_tornar2);
                break;
            case 3:
                ico_tornada.setImageResource(R.mipmap.ico_tornar3);
                break;
            case 4:
                ico_tornada.setImageResource(R.mipmap.ico_tornar4);
                break;
        }
    }

    //Obtenim el nombre de trajectes que hi ha en el llistaTrajectes
    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same id lookup as getChild, so a trip without a map entry throws here first.
        return this.llistaTrajectes.get(String.valueOf(this.llistaViatges.get(groupPosition).getId()))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the trip name as a String. getGroupView casts it back.
        return this.llistaViatges.get(groupPosition).getNom();
    }

    @Override
    public int getGroupCount() {
        return this.llistaViatges.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions, so they change when trips are added or reordered.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.main_activity_expandable_group, null);
        }

        TextView edita = (TextView) convertView.findViewById(R.id.Edita);
        // The listener is replaced on every bind so a recycled header opens its current trip in
        // MirarViatge. The list is read at click time.
        edita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (_context, MirarViatge.class);
                // MirarViatge reads the trip id from "id_viatge".
                intent.putExtra("id_viatge",llistaViatges.get(groupPosition).getId());
                _context.startActivity(intent);
            }
        });


        TextView lblListHeader = (TextView) convertView.findViewById(R.id.nomViatge);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // false because both ids are positions and shift when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
