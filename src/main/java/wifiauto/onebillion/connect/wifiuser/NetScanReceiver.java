/*
 * Lets a screen attach and detach a listener on a ResultReceiver. Results are delivered on the
 * Handler given to the constructor and forwarded to whichever Receiver is set at that moment. They
 * are dropped while none is set.
 */
package wifiauto.onebillion.connect.wifiuser;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries NetScanService's results back to the screen that started it.
 */
public class NetScanReceiver extends ResultReceiver {
    private Receiver mReceiver;

    public NetScanReceiver(Handler handler) {
        super(handler);
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    /**
     * Passing null detaches the screen, so any result that arrives afterwards is ignored.
     */
    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }
}
