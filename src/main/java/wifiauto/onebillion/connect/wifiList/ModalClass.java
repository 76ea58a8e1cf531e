/*
 * Holds one scanned network as the list shows it. All eight values are set once by the constructor
 * and only read afterwards, since the class has no setters.
 */
package wifiauto.onebillion.connect.wifiList;

/**
 * One scanned network as the list shows it.
 */
public class ModalClass {
    private String nombreRed;
    private String direccionMac;
    /**
     * Passed in ready-made by the caller. The constructor does not build it from the name and MAC.
     */
    private String nombreRedYDireccionMac;
    private String frecuencia;
    private String canal;
    private String seguridad;
    /**
     * rssi and porcentaje are each stored as passed. Nothing here converts one into the other, so
     * keeping them consistent is up to the caller.
     */
    private int rssi;
    private int porcentaje;

    public ModalClass(String nombreRed, String direccionMac, String nombreRedYDireccionMac, String frecuencia,
                      String canal, String seguridad, int rssi, int porcentaje) {
        this.nombreRed = nombreRed;
        this.direccionMac = direccionMac;
        this.nombreRedYDireccionMac = nombreRedYDireccionMac;
        this.frecuencia = frecuencia;
        this.canal = canal;
        this.seguridad = seguridad;
        this.rssi = rssi;
        this.porcentaje = porcentaje;
    }

    public String getNombreRedYDireccionMac() {
        return nombreRedYDireccionMac;
    }

    public String getFrecuencia() {
        return frecuencia;
    }

    public String getCanal() {
        return canal;
    }

    public String getSeguridad() {
        return seguridad;
    }

    public int getRssi() {
        return rssi;
    }

    public int getPorcentaje() {
        return porcentaje;
    }
}
