/*
 * Serves a firmware catalogue of two JSON documents over HTTPS from a local mock server and checks
 * what FirmwareUpgradeParser reports for each model. The server's certificate is put into a PKCS12
 * trust store that the JDK is pointed at through system properties before anything connects. The
 * test then polls the parser until its data is in and checks versions, URLs, SFTP fields and the
 * sentinel "NULL JsonString" for unknown or current cases.
 */
package com.cydenex.utility.AutoFirmwareUpgarde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydenex.utility.AESUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.security.KeyStore;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Runs in its own JVM, where updates.example names this machine (jdk.net.hosts.file, see pom.xml);
 * the catalogue is served over HTTPS on port 443 with a certificate the JVM is told to trust,
 * through the JDK's TLS (Robolectric's Conscrypt provider is off).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FirmwareUpgradeParserTest {
    private static MockWebServer server;

    @BeforeClass
    public static void serveCatalogue() throws Exception {
        // The common name and subject alternative name both match the host the parser connects to,
        // so hostname checks pass.
        HeldCertificate certificate = new HeldCertificate.Builder()
                .commonName("updates.example").addSubjectAlternativeName("updates.example").build();
        // A store is loaded empty from null, and only this certificate is added as trusted.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("updates", certificate.certificate());
        File store = File.createTempFile("trust", ".p12");
        try (FileOutputStream out = new FileOutputStream(store)) {
            trust.store(out, "secret".toCharArray());
        }
        // These properties must be set before the JDK builds its default SSL context, which is why
        // this runs in @BeforeClass.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        server = new MockWebServer();
        // false means the server speaks TLS directly, not behind a proxy tunnel.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build()
                .sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the two catalogue paths answer; any other request gets 404.
                switch (request.getPath()) {
                    case "/AutoUpgrade/UpgradeFilename.json":
                        return new MockResponse().setBody("{\"Mation\":{\"Z7\":\"IC722zx\"}}");
                    case "/AutoUpgrade/HttpversionsMation.json":
                        return new MockResponse().setBody("{\"products\":[" + product("IC722zx") + ","
                                + product("IC737wp") + "]}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        // Binds to loopback under the catalogue's host name on 443, the default HTTPS port.
        server.start(InetAddress.getByAddress("updates.example", new byte[]{127, 0, 0, 1}), 443);
    }

    private static String product(String model) {
        // Url and the three SFTP fields carry the AESUtils form of the value, and the assertions
        // expect the parser to hand back the plain value.
        return "{\"Model\":\"" + model + "\",\"Version\":\"120\",\"Url\":\"" + json(AESUtils.encryptDecryptString("https://updates.example/" + model + ".bin"))
                + "\",\"CfgVersion\":\"7\",\"CfgUrl\":\"https://updates.example/" + model + ".cfg\","
                + "\"SftpServer\":\"" + json(AESUtils.encryptDecryptString("sftp.example")) + "\","
                + "\"SftpUser\":\"" + json(AESUtils.encryptDecryptString("fw")) + "\","
                + "\"SftpPassword\":\"" + json(AESUtils.encryptDecryptString("pw")) + "\","
                + "\"SftpFwFilename\":\"" + model + ".bin\"}";
    }

    private static String json(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray())
            out.append(String.format("\\u%04x", (int) c));
        return out.toString();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void catalogueAnswersForEachModel() throws Exception {
        FirmwareUpgradeParser parser = FirmwareUpgradeParser.getInstance();
        long end = System.currentTimeMillis() + 20000;
        // Polls every 100 ms for up to 20 s, until the parser stops returning the sentinel for G9.
        while (parser.getNewFWVersion("G9").equals("NULL JsonString") && System.currentTimeMillis() < end)
            Thread.sleep(100);

        assertEquals("120", parser.getNewFWVersion("Z7"));
        // 119 is below the catalogue's 120, so an update is offered; equal versions are not.
        assertTrue(parser.canUpdateFW("Z7", "119"));
        assertFalse(parser.canUpdateFW("Z7", "120"));
        assertEquals("https://updates.example/IC722zx.bin", parser.getModelUrl("Z7", "100"));
        // A current version of 120 yields the sentinel instead of a URL.
        assertEquals("NULL JsonString", parser.getModelUrl("Z7", "120"));
        assertEquals("https://updates.example/IC737wp.cfg", parser.getConfigUrl("G9", "6"));
        assertEquals("7", parser.getNewConfigVersion("G9"));
        assertEquals("sftp.example", parser.getSFTPServer("G9"));
        assertEquals("fw", parser.getSFTPUser("G9"));
        assertEquals("pw", parser.getSFTPPassword("G9"));
        assertEquals("IC737wp.bin", parser.getSFTPFileName("G9"));
        // A model missing from the catalogue also yields the sentinel.
        assertEquals("NULL JsonString", parser.getNewFWVersion("G0"));
    }
}
