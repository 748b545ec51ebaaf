/*
 * Shows a paged trip history as a RecyclerView list. Each row has the origin, destination, payment
 * type, service date, price after promotion, driver photo and a map preview. A null entry in
 * `items` is a loading row and is drawn as a progress bar. If the RecyclerView has a
 * LinearLayoutManager, the constructor adds a scroll listener that calls onLoadMore once when the
 * end of the list comes near. It makes no further calls until the caller calls setLoaded after
 * adding the page. `context` is taken from the parent in onCreateViewHolder, so it is set before
 * binding uses it.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.util.DateUtils;
import app.taxi.ServerConfig;
import app.taxi.ServerType;
import com.bumptech.glide.Glide;
import app.listener.ItemClickListener;
import app.listener.LoadMoreListener;
import app.util.TextUtils2;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;

public class TripHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Matches getItemViewType: entries that are present use 1 and null loading placeholders use 0.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeLoading = 0;

    private Context context;
    private ArrayList items;
    /**
     * Example: with 20 items and lastVisibleItem 18, 20 <= 20 starts a load; at 17, 20 <= 19 does
     * not.
     */
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private LoadMoreListener loadMoreListener;
    public ItemClickListener listener;

    public TripHistoryAdapter(ArrayList items, ItemClickListener listener, RecyclerView recyclerView) {
        this.items = items;
        this.listener = listener;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager2 = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = layoutManager2.getItemCount();
                    lastVisibleItem = layoutManager2.findLastVisibleItemPosition();

                    // Request more items when the end of the list comes near
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }

                        // Set whether or not a listener exists, so only one request goes out until
                        // setLoaded.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Called by the owner once the requested page has been added, so scrolling can start another
     * load.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener1) {
        this.loadMoreListener = loadMoreListener1;
    }

    public class ProgressHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (items.get(position) != null) ? viewTypeItem : viewTypeLoading;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TripHistoryHolder) {
            BeanHistorialCarreraDet item = (BeanHistorialCarreraDet) items.get(position);
            TripHistoryHolder viewHolder = (TripHistoryHolder) holder;

            viewHolder.origin.setText(item.getDirOrigen());
            viewHolder.destination.setText(item.getDirDestino());
            // The stored payment type is turned into display text through ServerConfig.
            viewHolder.paymentType.setText(ServerConfig.getPaymentTypeDescription(context, item.getTipoPago()));

            Log.e("HistorialCarreras", "item.getDtfechaServicio() = " + item.getDtfechaServicio());

            // Formats the service date as day/month/year with 24-hour time.
            String formattedDate = DateUtils.formatDate(item.getDtfechaServicio(), "dd/MM/yyyy HH:mm:ss");
            viewHolder.date.setText(formattedDate);

            double total = item.getTotalServicio();

            if (item.getPromocion() != null) {
                // The promotion value is subtracted from the total and the result cannot go below
                // zero. Example: 20.0 - 5.0 gives 15.0, and 10.0 - 15.0 gives -5.0, which becomes
                // 0.
                total = item.getTotalServicio() - item.getPromocion().getValorPromocion();
                total = total < 0 ? 0 : total;
            }

            // The money prefix string is followed by the total formatted to two decimals.
            viewHolder.price.setText(context.getString(R.string.ms_money).concat(String.valueOf(TextUtils2.formatDecimal(total, 2))));
            // Clears the recycled row's old picture before the new photo is loaded.
            viewHolder.driverPhoto.setImageBitmap(null);

            Log.e("xxx", "foto conductor:  " + ApplicationClass.getInstance().getFotoUrl(item.getIdConductor()));

            String urlFotoConductor = ApplicationClass.getInstance().getFotoUrl(item.getIdConductor());

            // load the image
            Glide.with(context)
                    .load(urlFotoConductor)
                    .placeholder(R.drawable.vector_driver_holder)
                    .error(R.drawable.vector_driver_holder)
                    .into(viewHolder.driverPhoto);

            String urlServer = ServerConfig.buildServerUrl(context, ServerType.URL_SERVER);
            StringBuffer url = new StringBuffer(urlServer);

            // Concatenating with "" turns a null preview path into the text "null". The @alto and
            // @ancho placeholders are replaced with 237 and 640.
            String URL_FOTO_MAPA = "" + item.getUrlPreview();
            URL_FOTO_MAPA = URL_FOTO_MAPA.replace("@alto", "237");
            URL_FOTO_MAPA = URL_FOTO_MAPA.replace("@ancho", "640");

            // The full map URL is the server base followed by the filled preview path. Glide loads
            // it into the map view and shows the map placeholder while it loads or if it fails.
            url.append(URL_FOTO_MAPA);

            Log.e("HistorialCarreras", "URL_FOTO_MAPA:[" + url + "]");

            // load the image
            Glide.with(context)
                    .load(url.toString())
                    .placeholder(R.drawable.map_placeholder)
                    .error(R.drawable.map_placeholder)
                    .into(viewHolder.map);

            // Kept so the row's click reports the trip it currently shows.
            viewHolder.trip = item;

        } else {

            ((ProgressHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured from the parent because onBindViewHolder needs a Context for strings, server
        // URLs and Glide.
        context = parent.getContext();
        RecyclerView.ViewHolder viewHolder;

        if (viewType == viewTypeItem) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_historial_carreras, parent, false);
            viewHolder = new TripHistoryHolder(view);

        } else {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_historial_carreras_loading, parent, false);
            viewHolder = new TripHistoryAdapter.ProgressHolder(view);
        }

        return viewHolder;
    }

    private class TripHistoryHolder extends RecyclerView.ViewHolder {

        public TextView destination, origin, date, price, paymentType;
        public CircleImageView driverPhoto;
        public ImageView map;

        public BeanHistorialCarreraDet trip;

        public TripHistoryHolder(View itemView) {
            super(itemView);

            origin = itemView.findViewById(R.id.item_hs_origen);
            destination = itemView.findViewById(R.id.item_hs_destino);
            date = itemView.findViewById(R.id.item_hs_fecha);
            price = itemView.findViewById(R.id.item_hs_precio);
            map = itemView.findViewById(R.id.item_hs_map);
            driverPhoto = itemView.findViewById(R.id.item_hs_icon);
            paymentType = itemView.findViewById(R.id.item_hs_tipo_pago);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the bound trip to the listener given to the constructor.
                    listener.onItemClick(trip);
                }
            });
        }
    }
}
