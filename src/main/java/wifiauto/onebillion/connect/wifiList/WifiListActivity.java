/*
 * Lists the Wi-Fi access points around the phone, strongest first, and refreshes that list on a
 * timer. procesoActualizacionRedes drives each refresh. It clears the shared wifiLists, saves the
 * scroll state and asks WifiManager for a scan. It then turns the latest available scan results
 * into ModalClass rows with a security label, channel and signal percentage. iniciarAdaptador
 * sorts the rows and installs a new WifiListAdapter, and the saved scroll state is restored when
 * there are rows. Refreshes run on create, after the location permission answer, and from a
 * self-restarting CountDownTimer that onDestroy cancels.
 */
package wifiauto.onebillion.connect.wifiList;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import wifiauto.onebillion.connect.R;
import wifiauto.onebillion.connect.common.TapToStartActivity;

public class WifiListActivity extends AppCompatActivity {
    ImageView toolbar_back;
    Activity activity;
    AppCompatTextView txtWiFiListCount;
    private WifiManager wifiManager;
    private Parcelable posicionRecycler;
    public RecyclerView wifiListRecyclerView;
    private WifiListAdapter wifiListAdapter;
    public ArrayList<ModalClass> wifiLists;
    public TextView txtSearchingWifi;
    public CountDownTimer countDownTimerGeneral;
    FrameLayout adContainerView;
    Activity context = this;
    SharedPreferences spref;

    /**
     * Builds a fresh extras Bundle whose only entry is npa set to "1", the Google Mobile Ads extra
     * for requesting non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    public void onBackPressed() {
        // finish only marks the activity to close, so the navigation count below still runs; its
        // errors are ignored.
        finish();
        try {
            TapToStartActivity.ads_class.Navigation_Count(context);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_list_activity_1);
        adContainerView = findViewById(R.id.adView_container);
        try {
            TapToStartActivity.ads_class.loadBanner(context, adContainerView);
        } catch (Exception e) {
        }
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtWiFiListCount = findViewById(R.id.txtWiFiListCount);
        wifiListRecyclerView = findViewById(R.id.wifiListRecyclerView);
        txtSearchingWifi = findViewById(R.id.txtSearchingWifi);
        // The permission request is asynchronous. The first scan below runs without waiting for
        // the answer, so that list may be empty until the answer refreshes it.
        solicitarPermisos();
        wifiListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        wifiLists = new ArrayList<>();
        procesoActualizacionRedes();
        // Once a minute: each minute's onFinish and first tick both scan, so 4 scans in 2 minutes,
        // Android's limit for a foreground app.
        actualizarRedes(60000);
    }

    private void solicitarPermisos() {
        // Request code 1 is not checked by the result handler below.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rescans on any answer, granted or denied, since the grant results are not read.
        procesoActualizacionRedes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only after actualizarRedes has run; cancelling it stops ticks from
        // rescanning once the activity is gone.
        if (countDownTimerGeneral != null) {
            countDownTimerGeneral.cancel();
        }

    }

    //Actualiza las redes Wifi según el tiempo de restricción indicado en milisegundos
    public void actualizarRedes(int restriccionMillis) {
        // The total length is fixed at 60000 ms and restriccionMillis sets the tick interval;
        // onFinish restarts this same timer, so the cycle repeats until onDestroy cancels it. Only
        // onTick catches SecurityException around the refresh.
        countDownTimerGeneral = new CountDownTimer(60000, restriccionMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    procesoActualizacionRedes();
                } catch (SecurityException e) {
                }
            }

            @Override
            public void onFinish() {
                procesoActualizacionRedes();
                countDownTimerGeneral.start();
            }
        }.start();
    }


    public void procesoActualizacionRedes() {
        //Limpia primero la lista para poder actualizar anterior
        wifiLists.clear();
        try {
            //Guarda la posición del Recycler antes de actualizar la lista para devolver el scroll a la posición previa
            posicionRecycler = wifiListRecyclerView.getLayoutManager().onSaveInstanceState();
        } catch (Exception e) {
        }
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        String nombreWiFi;
        String direccionMAC;
        String seguridadCompleta;
        int porcentaje;

        try {
            // startScan only requests a scan that completes later, so the loop below reads the
            // latest completed results, not this request's; a request that throws is ignored.
            wifiManager.startScan();
        } catch (Exception e) {

        }
        try {
            // The NullPointerException catch wraps the whole loop, so a null result list, or a
            // null SSID, BSSID or capabilities in any result, ends the loop there and keeps only
            // the rows already added.
            for (ScanResult result : wifiManager.getScanResults()) {
//                Toma el nombre del WiFi sin las comillas, en Android las redes vienen con comillas
                nombreWiFi = result.SSID.replace("\"", "");
//                Toma la dirección MAC
                direccionMAC = result.BSSID.toUpperCase();
//                Toma la cadena de seguridad
                seguridadCompleta = obtenerSeguridadRed(result.capabilities);
//                Toma el nivel de señal en forma de "RSSI"
                int rssi = result.level;
//                Toma el porcentaje de señal de la red
                porcentaje = calculateSignalLevel(result.level, 101);
                // Below API 21 both stay empty, so a row reads "Frequency:   MHz" and "Channel:  "
                // with no value.
                String frecuenciaString = "";
                String canalString = "";
                //Toma la frecuencia MHz a partir de la API 21 de android
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    frecuenciaString = String.valueOf(result.frequency);
                    canalString = String.valueOf(getCanal(result.frequency));
                }

                // The third field joins name and MAC for the row title, for example "Cafe
                // [0A:1B:2C:3D:4E:5F]".
                wifiLists.add(new ModalClass(
                        nombreWiFi,
                        direccionMAC,
                        nombreWiFi + " [" + direccionMAC + "]",
                        frecuenciaString,
                        canalString,
                        seguridadCompleta,
                        rssi,
                        porcentaje
                ));

            }
        } catch (NullPointerException mape) {
        }

        // Both branches rebuild the adapter, so the count label also updates to 0 when nothing was
        // found; the scroll position is restored only when there are rows.
        if (!wifiLists.isEmpty()) {
            txtSearchingWifi.setVisibility(View.GONE);
            iniciarAdaptador();
            try {
                wifiListRecyclerView.getLayoutManager().onRestoreInstanceState(posicionRecycler);
            } catch (Exception e) {
            }
        } else {

            txtSearchingWifi.setVisibility(View.VISIBLE);
            iniciarAdaptador();

        }

    }

    public String obtenerSeguridadRed(String capabilities) {
        // Modes are tested from last to first so a longer label wins over a substring of it:
        // "[WPA2-PSK-CCMP][ESS]" contains both WPA2 and WPA, and the backward loop returns WPA2
        // first. When nothing matches, the result is "Open".
        String[] securityModes = {"WEP", "WPA", "WPA2", "WPA-EAP", "IEEE8021X"};
        for (int i = securityModes.length - 1; i >= 0; i--) {
            if (capabilities.contains(securityModes[i])) {
                return securityModes[i];
            }
        }

        return "Open";
    }


    public int getCanal(int frecuencia) {
        // 2484 MHz is special-cased as channel 14 because it breaks the 5 MHz step. Lower
        // frequencies map as (f - 2407) / 5, so 2412 gives 1 and 2437 gives 6. Higher ones map as
        // f / 5 - 1000, so 5180 gives 36 and 5745 gives 149.
        if (frecuencia == 2484)
            return 14;
        else if (frecuencia < 2484)
            return (frecuencia - 2407) / 5;
        else
            return frecuencia / 5 - 1000;
    }

    public void iniciarAdaptador() {
        // Sorts by RSSI descending, so -40 dBm comes before -70 dBm; equal values keep their scan
        // order because Collections.sort is stable.
        Collections.sort(wifiLists, new Comparator<ModalClass>() {
            @Override
            public int compare(ModalClass o1, ModalClass o2) {
                if (o1.getRssi() < o2.getRssi()) {
                    return 1;
                } else if (o1.getRssi() > o2.getRssi()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // A new adapter over the same list is created on every refresh instead of notifying the
        // old one.
        wifiListAdapter = new WifiListAdapter(wifiLists);
        txtWiFiListCount.setText("" + wifiLists.size());
        wifiListRecyclerView.setAdapter(wifiListAdapter);

    }

    /**
     * Maps RSSI linearly between -100 and -50 dBm onto 0..numLevels-1, clamping outside that
     * range. With numLevels 101, -75 gives 25 * 100 / 50 = 50 and -60 gives 40 * 100 / 50 = 80;
     * the float result is truncated toward zero.
     */
    public int calculateSignalLevel(int rssi, int numLevels) {
        int MIN_RSSI = -100;
        int MAX_RSSI = -50;
        if (rssi <= MIN_RSSI) {
            return 0;
        } else if (rssi >= MAX_RSSI) {
            return numLevels - 1;
        } else {
            float inputRange = (MAX_RSSI - MIN_RSSI);
            float outputRange = (numLevels - 1);
            return (int) ((float) (rssi - MIN_RSSI) * outputRange / inputRange);
        }
    }

    /**
     * Inner adapter that renders the list it was given by reference and forwards row clicks to one
     * optional listener.
     */
    public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.ViewHolder> implements View.OnClickListener {

        public ArrayList<ModalClass> listaRedes;
        private View.OnClickListener listener;

        public WifiListAdapter(ArrayList<ModalClass> listaRedes) {
            this.listaRedes = listaRedes;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // vista creada para darsela al view holder
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wifi_list_layout_list1, viewGroup, false);
            // crea un objeto view holder para efectos de ayudar a contener y transportar un view
            ViewHolder viewHolder = new ViewHolder(view);


            // Every row shares this adapter as its click handler, which passes the click to the
            // listener set through setOnClickListener; with none set, clicks do nothing.
            view.setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each row is read straight from listaRedes at the bound position; the progress bar
            // gets the same 0..100 percentage shown as text.
            holder.txtWiFiName.setText(listaRedes.get(position).getNombreRedYDireccionMac());
            holder.txtWiFiFrequency.setText("Frequency:  " + listaRedes.get(position).getFrecuencia() + " MHz");
            String Canal = listaRedes.get(position).getCanal();
            holder.txtWiFiChannel.setText("Channel:  " + Canal);
            holder.txtWiFiSecurity.setText("Security:  " + listaRedes.get(position).getSeguridad());
            int porcentaje = listaRedes.get(position).getPorcentaje();
            holder.txtWiFiPercentage.setText(porcentaje + "%");
            holder.txtWiFiSignal.setText(listaRedes.get(position).getRssi() + " dBm");
            holder.pbPercentage.setProgress(listaRedes.get(position).getPorcentaje());

        }

        @Override
        public int getItemCount() {
            return listaRedes.size();
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(view);
            }
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.listener = onClickListener;
        }

        /**
         * Caches the seven row views, found once when the row is inflated, so binding does not
         * repeat the lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            AppCompatTextView txtWiFiName;
            AppCompatTextView txtWiFiFrequency;
            AppCompatTextView txtWiFiChannel;
            AppCompatTextView txtWiFiSecurity;
            AppCompatTextView txtWiFiPercentage;
            AppCompatTextView txtWiFiSignal;
            ProgressBar pbPercentage;

            public ViewHolder(View itemView) {
                super(itemView);
                txtWiFiName = itemView.findViewById(R.id.txtWiFiName);
                txtWiFiFrequency = itemView.findViewById(R.id.txtWiFiFrequency);
                txtWiFiChannel = itemView.findViewById(R.id.txtWiFiChannel);
                txtWiFiSecurity = itemView.findViewById(R.id.txtWiFiSecurity);
                txtWiFiPercentage = itemView.findViewById(R.id.txtWiFiPercentage);
                txtWiFiSignal = itemView.findViewById(R.id.txtWiFiSignal);
                pbPercentage = itemView.findViewById(R.id.pbPercentage);
            }
        }
    }

}
