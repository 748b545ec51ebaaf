/*
 * Shows a paged list of trip-history records (BeanHistorialCarreraDet), each row with the origin
 * address, the formatted service date and the driver's photo. A null entry in `items` is a loading
 * row and is drawn as a progress bar. If the RecyclerView has a LinearLayoutManager, the
 * constructor adds a scroll listener. That listener calls onLoadMore once when the last visible
 * row comes within visibleThreshold of the end, then blocks further calls until the caller calls
 * setLoaded. `context` is taken from the parent in onCreateViewHolder, and binding and clicks use
 * it after that.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi.activity.ActFlujoLogin355;
import com.belrofen.taxi3222222.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.util.DateUtils;
import app.taxi.ServerConfig;
import app.taxi.ServerType;
import com.bumptech.glide.Glide;
import app.listener.ItemClickListener;
import app.listener.LoadMoreListener;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;

public class EmailListAdapter extends RecyclerView.Adapter {

    /**
     * View types come from getItemViewType: non-null items get 1 and null placeholders get 0.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeLoading = 0;

    private Context context;
    private ArrayList items;
    /**
     * Example: with 10 items, lastVisibleItem 8 gives 10 <= 10 and a load starts, while
     * lastVisibleItem 7 gives 10 <= 9 and nothing happens.
     */
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private LoadMoreListener loadMoreListener;
    public ItemClickListener listener;

    public EmailListAdapter(ArrayList items, ItemClickListener listener, RecyclerView recyclerView) {
        this.items = items;
        this.listener = listener;

        // With any other layout manager no scroll listener is added, so onLoadMore is never called
        // from here.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            Log.i("WWW", "getLayoutManager");
            final LinearLayoutManager layoutManager2 = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    Log.v("XXX", "dx " + dx);
                    Log.v("XXX", "dy " + dy);

                    totalItemCount = layoutManager2.getItemCount();
                    Log.v("XXX", "totalItemCount " + totalItemCount);

                    lastVisibleItem = layoutManager2.findLastVisibleItemPosition();
                    Log.v("XXX", "lastVisibleItem " + lastVisibleItem);

                    // Request more items when the end of the list comes near
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        Log.i("WWW", "AdapterEmail2");

                        if (loadMoreListener != null) {
                            Log.i("WWW", "AdapterEmail3");
                            loadMoreListener.onLoadMore();
                        }

                        // The flag is set even when no load listener is registered. No more
                        // requests are made until setLoaded clears it.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * The caller calls this after adding the next page, so scrolling can start another load.
     */
    public void setLoaded() {
        Log.i("WWW", "setLoaded");
        loading = false;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener1) {
        Log.i("WWW", "setOnLoadMoreListener");
        this.loadMoreListener = loadMoreListener1;
    }

    public class ProgressHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressHolder(View itemView) {
            super(itemView);
            Log.i("WWW", "ProgressViewHolder");

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public int getItemCount() {
        Log.i("WWW", "getItemCount");
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Log.i("WWW", "getItemViewType");
        // Null entries mark where a loading row goes. The caller adds one while a page is loading
        // and removes it afterwards.
        return (items.get(position) != null) ? viewTypeItem : viewTypeLoading;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof EmailRowHolder) {
            Log.i("WWW", "onBindViewHolder");
            // The cast is safe only because EmailRowHolder is created just for non-null entries.
            BeanHistorialCarreraDet item = (BeanHistorialCarreraDet) items.get(position);
            EmailRowHolder viewHolder = (EmailRowHolder) holder;

            viewHolder.email.setText(item.getDirOrigen());

            Log.e("HistorialCarreras", "item.getDtfechaServicio() = " + item.getDtfechaServicio());

            // The service date is shown in the name field, formatted as day/month/year with
            // 24-hour time.
            String formattedDate = DateUtils.formatDate(item.getDtfechaServicio(), "dd/MM/yyyy HH:mm:ss");
            viewHolder.name.setText(formattedDate);

            double total = item.getTotalServicio();

            if (item.getPromocion() != null) {
                Log.i("WWW", "getPromocion");
                total = item.getTotalServicio();
                double totalPromocion = item.getPromocion().getValorPromocion();
            }

            // Clears the picture left from a recycled row before the new driver photo loads.
            viewHolder.photo.setImageBitmap(null);

            // Glide shows the driver placeholder while loading and also when the load fails.
            String urlFotoConductor = ApplicationClass.getInstance().getFotoUrl(item.getIdConductor());

            // load the image
            Glide.with(context)
                    .load(urlFotoConductor)
                    .placeholder(R.drawable.vector_driver_holder)
                    .error(R.drawable.vector_driver_holder)
                    .into(viewHolder.photo);

            String urlServer = ServerConfig.buildServerUrl(context, ServerType.URL_SERVER);
            StringBuffer url = new StringBuffer(urlServer);

            // Concatenating with "" turns a null preview path into the text "null". The
            // placeholders @alto and @ancho are replaced with 237 and 640, and the result is
            // appended to the server base URL and logged.
            String URL_FOTO_MAPA = "" + item.getUrlPreview();
            URL_FOTO_MAPA = URL_FOTO_MAPA.replace("@alto", "237");
            URL_FOTO_MAPA = URL_FOTO_MAPA.replace("@ancho", "640");

            url.append(URL_FOTO_MAPA);
            Log.e("HistorialCarreras", "URL_FOTO_MAPA:[" + url + "]");

            viewHolder.trip = item;

        } else {

            Log.i("WWW", "ElsegetPromocion");
            ((ProgressHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("WWW", "onCreateViewHolder");
        // Saved here because binding and clicks both need a Context, so nothing can be bound
        // before a holder has been created.
        context = parent.getContext();
        RecyclerView.ViewHolder viewHolder;

        if (viewType == viewTypeItem) {
            Log.i("WWW", "onCreateViewHolder2");
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_list_email, parent, false);
            viewHolder = new EmailRowHolder(view);

        } else {
            Log.i("WWW", "onCreateViewHolder3");
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_historial_carreras_loading, parent, false);
            viewHolder = new EmailListAdapter.ProgressHolder(view);
        }

        return viewHolder;
    }

    private class EmailRowHolder extends RecyclerView.ViewHolder {

        public TextView name, email;
        public CircleImageView photo;
        public LinearLayout container;

        public BeanHistorialCarreraDet trip;

        public EmailRowHolder(View itemView) {
            super(itemView);
            Log.i("WWW", "RowViewHolder");

            name = itemView.findViewById(R.id.io_nameUser);
            email = itemView.findViewById(R.id.io_emailUser);
            photo = itemView.findViewById(R.id.io_imvCliente);
            container = itemView.findViewById(R.id.putExtraToBar);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActFlujoLogin355.class);
                    intent.putExtra("extraBar", "1");
                    Log.v("XXX", "PASA AQUI 3 " + "1");

                    // Passes the trip that was last bound to this row.
                    listener.onItemClick(trip);
                }
            });
        }
    }
}
