/*
 * Lists flights with endless-scroll loading. The item list may hold null entries, which
 * getItemViewType turns into a progress-bar row; all other entries must be BeanVueloDet and get a
 * flight row showing date, code, destination, scheduled and estimated times, airline, status and a
 * plane icon rotated by operation type. When a LinearLayoutManager is attached, a scroll listener
 * asks the LoadMoreListener for more data once the end is near, and sets a loading flag that
 * blocks further requests until finishLoading is called.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import java.util.ArrayList;

import app.listener.LoadMoreListener;
import pe.com.renlerel.bean.BeanVueloDet;

public class VueloAdapter extends RecyclerView.Adapter {

    private ArrayList items;

    private LoadMoreListener listener;

    /**
     * True from the moment a load-more request fires until the caller calls finishLoading; it
     * stops repeated requests while scrolling continues.
     */
    private boolean loading;

    private final int VIEW_TYPE_ITEM;
    private final int VIEW_TYPE_LOADING;

    private int firstVisibleItem, lastVisibleItem;
    /**
     * How many rows before the end trigger a load; set to 2 in the constructor.
     */
    private int threshold;

    public VueloAdapter(ArrayList items, RecyclerView view) {

        VIEW_TYPE_ITEM = 1;
        VIEW_TYPE_LOADING = 0;

        threshold = 2;

        this.items = items;

        // Only linear layouts get the scroll listener, because the check needs
        // findLastVisibleItemPosition; with any other layout manager onLoadMore is never called.
        if (view.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();

            view.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);

                    // Despite its name this holds the total item count. Example: with 20 items and
                    // last visible position 18, 20 <= 18 + 2 holds, so a load starts; at last
                    // visible 17, 20 <= 19 fails and nothing happens.
                    firstVisibleItem = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    if (loading != true) {

                        if (firstVisibleItem <= (lastVisibleItem + threshold)) {

                            if (listener != null) {
                                listener.onLoadMore();
                            }

                            // Set even when no listener is registered, so until finishLoading is
                            // called no later scroll triggers a load.
                            loading = true;

                        }

                    }

                }

            });

        }

    }

    /**
     * Must be called once a requested batch has been handled to re-arm the scroll trigger.
     */
    public void finishLoading() {

        loading = false;

    }

    public void setListener(LoadMoreListener listener) {

        this.listener = listener;

    }

    @Override
    public int getItemCount() {

        return this.items.size();

    }

    @Override
    public int getItemViewType(int position) {

        // A null entry is drawn as the loading row.
        return this.items.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof VueloHolder) {

            BeanVueloDet vuelo = (BeanVueloDet) this.items.get(position);

            VueloHolder vueloHolder = (VueloHolder) holder;

            vueloHolder.fecha.setText(vuelo.getFechaprogramada());
            vueloHolder.codigo.setText(vuelo.getCodvuelo());
            vueloHolder.ciudad.setText(vuelo.getDestino());
            vueloHolder.programada.setText(vuelo.getHoraprogramada());
            vueloHolder.aerolinea.setText(vuelo.getAerolinea());
            vueloHolder.estado.setText(vuelo.getEstado());
            vueloHolder.icon.setImageResource(R.drawable.vector_ic_flight);
            vueloHolder.estimada.setText(vuelo.getHoraestimada());

            // Rotation depends on the operation code: "L" turns the icon 225 degrees and "S" 45;
            // any other code leaves the rotation unchanged.
            if(vuelo.getTipope().equals("L")){
                vueloHolder.icon.setRotation(225);
            }
            if(vuelo.getTipope().equals("S")){
                vueloHolder.icon.setRotation(45);
            }
            vueloHolder.vuelo = vuelo;

        } else {

            LoadingHolder loading = (LoadingHolder) holder;

            loading.progressBar.setIndeterminate(true);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        RecyclerView.ViewHolder holder = null;

        // Type 1 inflates a flight row; any other type, which is 0 for null entries, inflates the
        // loading row.
        if (type == VIEW_TYPE_ITEM) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_vuelos, parent, false);

            holder = new VueloHolder(view);

        } else {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_vuelos_loading, parent, false);

            holder = new LoadingHolder(view);

        }

        return holder;

    }

    public class LoadingHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingHolder(View view) {

            super(view);

            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

        }

    }

    private class VueloHolder extends RecyclerView.ViewHolder {

        public TextView fecha;
        public TextView codigo;
        public TextView ciudad;
        public TextView programada;
        public TextView aerolinea;
        public TextView estado;
        public TextView estimada;
        public ImageView icon;

        public BeanVueloDet vuelo;

        public VueloHolder(View view) {

            super(view);

            icon = (ImageView) view.findViewById(R.id.item_vuelo_imv_icon);
            codigo = (TextView) view.findViewById(R.id.item_vuelo_txv_vuelo);
            ciudad = (TextView) view.findViewById(R.id.item_vuelo_txv_ciudad);
            programada = (TextView) view.findViewById(R.id.item_vuelo_txv_programada);
            aerolinea = (TextView) view.findViewById(R.id.item_vuelo_txv_aerolinea);
            estado = (TextView) view.findViewById(R.id.item_vuelo_txv_estado);
            estimada = (TextView) view.findViewById(R.id.item_vuelo_txv_estimada);
            fecha = (TextView) view.findViewById(R.id.item_vuelo_txv_fecha);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });

        }

    }

}
