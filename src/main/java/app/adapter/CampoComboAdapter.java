/*
 * Backs a BaseAdapter list of BeanCamposXMLComboItems: each row shows the item's name, uses its
 * combo id as the row id, and gets the pressed background only when its index equals the selected
 * position.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrofen.taxi3222222.R;

import java.util.List;

import pe.com.renlerel.bean.BeanCamposXMLComboItems;

public class CampoComboAdapter
		extends
			BaseAdapter {

	protected Activity activity;
	protected List items;
    /**
     * Keeps Java's default of 0 here; getView compares each row index against it.
     */
    private int selectedPosition;

	public CampoComboAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

    public int getSelectedPosition() {
        return selectedPosition;
    }

	@Override
	public int getCount() {
		return items.size();

	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unchecked cast: every element must be a BeanCamposXMLComboItems.
		BeanCamposXMLComboItems item = (BeanCamposXMLComboItems) items.get(position);
		return item.getIdCombo();
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
 
        // initialize vars 
        View view = convertView;
		// A recycled row is reused; only when none is passed is a new one inflated.
		if (view == null)
			view = activity.getLayoutInflater()
					.inflate(R.layout.item_campo_dinamico, null);

        TextView itm_tsh_descripcion = (TextView) view.findViewById(R.id.itm_tsh_descripcion);
 
		BeanCamposXMLComboItems item = (BeanCamposXMLComboItems) items.get(position);
        itm_tsh_descripcion.setText(item.getNombre());

        // Both branches set a background so a reused row never keeps a stale selected look.
        if (getSelectedPosition() == position) {
            //The following code only executes for the selected item
            view.setBackgroundResource(R.drawable.selector_list_dialog_pressed);
        } else {
            //The following code only executes  for not selected item
            view.setBackgroundResource(R.drawable.selector_list_dialog);
        }
        return view;
    }
 
}
