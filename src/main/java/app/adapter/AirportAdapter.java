/*
 * Fills a ListView-style widget with airports from a list of BeanAirport. Each row shows a
 * gray-tinted place icon and the airport name. getView reuses a recycled row when one is passed in
 * and inflates a new one only when none is.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrofen.taxi3222222.R;

import java.util.List;

import pe.com.renlerel.bean.BeanAirport;

public class AirportAdapter extends BaseAdapter {

	protected Activity activity;
	protected List airports;

	public AirportAdapter(Activity activity, List airports) {
		this.activity = activity;
		this.airports = airports;
	}

	@Override
	public int getCount() {
		return airports.size();
	}

	@Override
	public Object getItem(int position) {
		return airports.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is refilled below. Only a null convertView needs a new inflation.
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.item_aeropuerto, null);
		}

		// The list must hold BeanAirport objects, or this cast throws ClassCastException.
		BeanAirport item = (BeanAirport) airports.get(position);

		ImageView tsImageView = (ImageView) convertView.findViewById(R.id.itm_tsh_imagen);
		tsImageView.setImageResource(R.drawable.vector_ic_place);
		tsImageView.setColorFilter(activity.getResources().getColor(R.color.colorImageGray));

		TextView tsTextViewDNombre = (TextView) convertView.findViewById(R.id.itm_tsh_descripcion);
		tsTextViewDNombre.setText(item.getNombre());

		return convertView;
	}
}
