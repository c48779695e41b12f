/*
 * Generates a pdnsd configuration and starts the bundled pdnsd executable against it. startDaemon
 * reads a raw-resource template and fills it with one server block per entry of dnsHosts, the app
 * files directory, and a local listen address and port. It writes pdnsd.conf, makes sure
 * pdnsd.cache exists, launches the binary from the native library directory and hands the process
 * to a drainer thread. Apart from the context and host list, the constructor sets every value to a
 * fixed constant.
 */
package net.zalrorix;

import android.content.Context;

import kotlin.io.CloseableKt;
import com.onionnetwork.pro.R;

import strings.StringTemplate;

import runner.ProcessOutputDrainer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import text.TextCharsets;

import util.Checks;

public final class PdnsdConfigurator {

    public final Context context;
    public final String daemonBinaryName;
    public final int dnsPort;
    public final String[] dnsHosts;
    public final String configTemplate;
    public final String localAddress;
    public final int localPort;
    public boolean enabled;
    public Process daemon;

    public PdnsdConfigurator(Context context, String[] dnsHosts) {
        Checks.checkParameterNotNull("context", context);
        Checks.checkParameterNotNull("dnsHosts", dnsHosts);
        this.context = context;
        this.dnsHosts = dnsHosts;
        this.dnsPort = 53;
        this.localAddress = "172.16.0.1";
        this.localPort = 5502;
        // One block per upstream server; its positional arguments are label, host address and
        // port, supplied in the loop below.
        this.configTemplate = "\nserver {\n label=\"%1$s\";\n ip=%2$s;\n port=%3$d;\n uptest=none;\n}\n";
        this.daemonBinaryName = "libpdnsd.so";
        this.enabled = true;
    }

    // Writes pdnsd.conf from the bundled template, then launches the bundled pdnsd binary with it.
    public final void startDaemon() throws IOException {
        Context context = this.context;
        File filesDir = context.getFilesDir();
        Checks.checkExpressionNotNull("getFilesDir(...)", filesDir);
        InputStream openRawResource = context.getResources().openRawResource(R.raw.pdnsd_local);
        Checks.checkExpressionNotNull("openRawResource(...)", openRawResource);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openRawResource, TextCharsets.DEFAULT_CHARSET), 8192);
        String configText;
        try {
            configText = Checks.readText(bufferedReader);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(bufferedReader, th);
            }
        }
        // The reader is closed on both paths; on a read error closeFinally receives the thrown
        // error and the error is rethrown.
        CloseableKt.closeFinally(bufferedReader, null);
        StringBuilder sb = new StringBuilder();
        int length = this.dnsHosts.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            String str = this.dnsHosts[i];
            i2++;
            // Locale.ENGLISH keeps the %d port in ASCII digits on any device locale. The counter
            // starts at 1, so two hosts give two blocks, in array order, whose labels are built
            // from "s" with 1 and with 2. An empty dnsHosts leaves the server text empty.
            String format = String.format(Locale.ENGLISH, this.configTemplate, Arrays.copyOf(new Object[]{StringTemplate.concat("s", i2), str, Integer.valueOf(this.dnsPort)}, 3));
            Checks.checkExpressionNotNull("format(locale, format, *args)", format);
            sb.append(format);
            i++;
        }
        // Argument order must match the placeholders in the pdnsd_local resource: server blocks,
        // files directory path, local address, local port.
        String format2 = String.format(configText, Arrays.copyOf(new Object[]{sb, filesDir.getAbsolutePath(), this.localAddress, Integer.valueOf(this.localPort)}, 4));
        Checks.checkExpressionNotNull("format(format, *args)", format2);
        File file = new File(filesDir, "pdnsd.conf");
        file.delete();
        Charset charset = TextCharsets.DEFAULT_CHARSET;
        Checks.checkParameterNotNull("charset", charset);
        byte[] bytes = format2.getBytes(charset);
        Checks.checkExpressionNotNull("this as java.lang.String).getBytes(charset)", bytes);
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            fileOutputStream.write(bytes);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(fileOutputStream, th);
            }
        }
        CloseableKt.closeFinally(fileOutputStream, null);
        File file2 = new File(filesDir, "pdnsd.cache");
        if (!file2.exists()) {
            file2.createNewFile();
        }
        ArrayList arrayList = new ArrayList();
        String absolutePath = new File(context.getApplicationInfo().nativeLibraryDir, this.daemonBinaryName).getAbsolutePath();
        Checks.checkExpressionNotNull("getAbsolutePath(...)", absolutePath);
        arrayList.add(absolutePath);
        // The command line is the binary path, then -v9, then -c with the config file path.
        arrayList.add("-v9");
        arrayList.add("-c");
        String file3 = file.toString();
        Checks.checkExpressionNotNull("toString(...)", file3);
        arrayList.add(file3);
        ProcessBuilder processBuilder = new ProcessBuilder(arrayList);
        // Merging stderr into stdout lets a single drainer thread consume all process output.
        processBuilder.redirectErrorStream(true);
        try {
            this.daemon = processBuilder.start();
            new Thread(new ProcessOutputDrainer(this.daemon, 12, this)).start();
        } catch (Exception e) {
            e.printStackTrace();
            // If start fails, no drainer is started and daemon keeps its previous value; the
            // exception is printed and propagated.
            throw e;
        }
    }
}
