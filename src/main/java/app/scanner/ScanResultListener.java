package app.scanner;

import h8.i_2;

import java.util.List;
import java.util.Map;

import w7.c_2;

import x7.j_2;

import y1.o_2;

/**
 * Reports accepted scan results over the host's channel.
 */
public final class ScanResultListener implements x2.a_2 {

    public final List<y1.a_2> formats;
    public final PluginHost callback;

    public ScanResultListener(List<? extends y1.a_2> formats, PluginHost callback) {
        this.formats = (List<y1.a_2>) formats;
        this.callback = callback;
    }

    @Override
    public final void a(List<? extends o_2> resultPoints) {
        i_2.e(resultPoints, "resultPoints");
    }

    // Forwards a scan to the channel when no formats are configured or the format is one of them.
    @Override
    public final void b(x2.b_2 scanResult) {
        if (formats.isEmpty() || formats.contains(scanResult.a.d)) {
            // The handler receives keys code, type and rawBytes; type is the format's enum name.
            Map resultMap = j_2.Q(new c_2[]{
                    new c_2<>("code", scanResult.a.a),
                    new c_2<>("type", scanResult.a.d.name()),
                    new c_2<>("rawBytes", scanResult.a.b)
            });
            callback.channel.a("onRecognizeQR", resultMap, null);
        }
    }
}
