/*
 * Fetches firmware update metadata over HTTP on a background thread and answers per-model lookups
 * for firmware and config versions, download URLs and SFTP details. The first getInstance call
 * builds the singleton and starts changeModelFormJson, which loads a name-to-ID table into
 * modelMap and only then calls downloadJsonString to fetch the product list. Each downloaded entry
 * has its model rewritten through parseModeID, and its URL and SFTP fields passed through
 * AESUtils.encryptDecryptString, before the batch is appended to firmwareDataList. The lookup
 * methods scan that list in order, and until the background load has appended entries they return
 * "NULL JsonString" or false.
 */
package com.cydenex.utility.AutoFirmwareUpgarde;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AppUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareUpgradeParser {
    private static FirmwareUpgradeParser firmwareUpgradeParser;
    private String TAG = "FirmwareUpgradeParser";
    // 存放型號(ID)跟 url
    private volatile ArrayList<FirmwareData> firmwareDataList = new ArrayList<>();

    /**
     * Keyed by the ID that entries are rewritten to, with the downloaded model name as the value,
     * so parseModeID searches it by value; the background thread replaces it as a whole once the
     * mapping JSON parses.
     */
    private Map<String, String> modelMap = new HashMap<>();

    /**
     * Creating the instance also starts the background load, so only the first call triggers
     * network access; later calls return the same object whether or not loading has finished.
     */
    public static FirmwareUpgradeParser getInstance() {
        if (firmwareUpgradeParser == null) {
            firmwareUpgradeParser = new FirmwareUpgradeParser();
            firmwareUpgradeParser.changeModelFormJson();
        }
        return firmwareUpgradeParser;
    }

    /**
     * Blocks on execute() on the calling thread; it is only reached from the background thread in
     * changeModelFormJson, after modelMap has been assigned.
     */
    private void downloadJsonString(String url) {
        OkHttpClient okhttpClient;
        Request request = new Request.Builder()
                .url(url)
                .build();

        okhttpClient = new OkHttpClient.Builder().
                cache(null).
                build();
        Response responseProduct = null;
        try {
            responseProduct = okhttpClient.newCall(request).execute();
            String productJsonString = responseProduct.body().string();
            String jsonData = productJsonString;
            // The body may be an object wrapping the list under "products" or the list itself; if
            // getString fails, the JSONException is printed and the whole body is parsed as the
            // list.
            try {
                JSONObject jobj = new JSONObject(productJsonString);
                jsonData = jobj.getString("products");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ArrayList<FirmwareData> downloadedList = new ArrayList<FirmwareData>(AppUtils.toList(jsonData, FirmwareData.class));
            for (FirmwareData firmwareData : downloadedList) {
                // A model name that matches neither modelMap nor the fallback chain becomes an
                // empty string, so lookups by ID never match that entry.
                firmwareData.setModel(parseModeID(firmwareData.getModel()));
                firmwareData.setUrl(AESUtils.encryptDecryptString(firmwareData.getUrl()));
                firmwareData.setSftpServer(AESUtils.encryptDecryptString(firmwareData.getSftpServer()));
                firmwareData.setSftpUser(AESUtils.encryptDecryptString(firmwareData.getSftpUser()));
                firmwareData.setSftpPassword(AESUtils.encryptDecryptString(firmwareData.getSftpPassword()));
                Log.i(TAG, "firmwareData: " + firmwareData.getModel() + "," + firmwareData.getSftpFwFilename());
            }
            // A new list is built and the volatile reference swapped rather than adding in place,
            // so a lookup already iterating keeps the old snapshot; repeated loads append, so one
            // model can have several entries and the earliest is seen first.
            ArrayList<FirmwareData> mergedList = new ArrayList<>(firmwareDataList);
            mergedList.addAll(downloadedList);
            firmwareDataList = mergedList;
            responseProduct.body().close();
            responseProduct.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A fresh client is built for each download, so its dispatcher threads and pooled
            // connections are released here whether the call succeeded or threw.
            okhttpClient.dispatcher().executorService().shutdown();
            okhttpClient.dispatcher().cancelAll();
            okhttpClient.connectionPool().evictAll();
            System.gc();
        }

    }

    /**
     * Returns the URL of the first entry for the model whose version is numerically greater, e.g.
     * version "5" with entries "4" then "7" skips the first and returns the second's URL; both
     * strings must parse as int or Integer.valueOf throws NumberFormatException.
     */
    public String getModelUrl(String model, String version) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getModel().equals(model)) {
                    //若json version > 本身的version 則進行更新，因為version都是用int作更新
                    if (Integer.valueOf(version) < Integer.valueOf(firmwareData.getVersion()))
                        return firmwareData.getUrl();
                }
            }
        }
        return "NULL JsonString";
    }

    /**
     * Same scan and comparison as getModelUrl, reporting only whether such an entry exists.
     */
    public boolean canUpdateFW(String model, String version) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getModel().equals(model)) {
                    //若json version > 本身的version 則進行更新，因為version都是用int作更新
                    if (Integer.valueOf(version) < Integer.valueOf(firmwareData.getVersion()))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first matching entry's version without any comparison.
     */
    public String getNewFWVersion(String model) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getModel().equals(model))
                    return firmwareData.getVersion();
            }
        }
        return "NULL JsonString";
    }

    /**
     * Entries without a config version are skipped before parsing, so only entries that carry one
     * are compared numerically against cfg_version.
     */
    public String getConfigUrl(String model, String cfg_version) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {

                if (firmwareData.getCfgVersion() != null && firmwareData.getModel().equals(model)) {
                    //若json version > 本身的version 則進行更新，因為cfg_version都是用int作更新
                    if (Integer.valueOf(cfg_version) < Integer.valueOf(firmwareData.getCfgVersion()))
                        return firmwareData.getCfgUrl();
                }
            }
        }
        return "NULL JsonString";
    }

    public String getNewConfigVersion(String model) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getModel().equals(model))
                    return firmwareData.getCfgVersion();
            }
        }
        return "NULL JsonString";
    }

    /**
     * Unlike the other SFTP getters, an entry with a null server is passed over and the search
     * continues to later entries for the same model.
     */
    public String getSFTPServer(String model) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getModel().equals(model)) {
                    if (firmwareData.getSftpServer() != null)
                        return firmwareData.getSftpServer();
                }
            }
        }
        return "NULL JsonString";
    }

    /**
     * This getter and the two below return the field of the first entry for the model even when it
     * is null; "NULL JsonString" only means no entry matched.
     */
    public String getSFTPUser(String model) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getModel().equals(model))
                    return firmwareData.getSftpUser();
            }
        }
        return "NULL JsonString";
    }

    public String getSFTPPassword(String model) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getModel().equals(model))
                    return firmwareData.getSftpPassword();
            }
        }
        return "NULL JsonString";
    }

    public String getSFTPFileName(String model) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getModel().equals(model))
                    return firmwareData.getSftpFwFilename();
            }
        }
        return "NULL JsonString";
    }

    /**
     * modelMap is searched first, and the fixed chain applies only when it yields no key; the
     * unbraced if governs the whole else-if chain, and a name found in neither keeps the empty
     * string.
     */
    private String parseModeID(String fwm) {
        String model = getKeysByValue(modelMap, fwm);
        if (model.equals(""))
            if (fwm.equals("IC502wp")) {
                model = "G0";
            } else if (fwm.equals("IC717w")) {
                model = "G1";
            } else if (fwm.equals("IC717HD")) {
                model = "G2";
            } else if (fwm.equals("IC737w")) {
                model = "G3";
            } else if (fwm.equals("IC711w")) {
                model = "G4";
            } else if (fwm.equals("IC727w")) {
                model = "G5";
            } else if (fwm.equals("IC731w")) {
                model = "G6";
            } else if (fwm.equals("IC722w")) {
                model = "G7";
            } else if (fwm.equals("IC502HD")) {
                model = "G8";
            } else if (fwm.equals("IC737wp")) {
                model = "G9";
            } else if (fwm.equals("IC737wp")) {
                model = "G10";
            } else if (fwm.equals("IC727FHD")) {
                model = "G11";
            } else if (fwm.equals("IC731FHD")) {
                model = "G12";
            } else if (fwm.equals("IC717z")) {
                model = "Z0";
            } else if (fwm.equals("IC731z")) {
                model = "Z1";
            } else if (fwm.equals("IC722z")) {
                model = "Z2";
            } else if (fwm.equals("G1")) {
                model = "Z3";
            } else if (fwm.equals("IC722zt")) {
                model = "Z8";
            } else if (fwm.equals("IC737FHD")) {
                model = "G13";
            } else if (fwm.equals("IC727LTE")) {
                model = "G14";
            } else if (fwm.equals("IC733")) {
                model = "G15";
            }
        return model;
    }

    /**
     * When AppUtils.isSupportOKHttp is false no thread starts, and modelMap and firmwareDataList
     * stay empty for the life of the singleton.
     */
    private void changeModelFormJson() {
        if (!AppUtils.isSupportOKHttp()) {
            Log.e(TAG, "changeModelFormJson: will do nothing because the device is not support....");
            return;
        }

        new Thread(() -> {
            OkHttpClient okhttpClient = null;
            Response response = null;
            String url = "https://updates.example/AutoUpgrade/UpgradeFilename.json";
            Request request = new Request.Builder().url(url).build();
            try {
                // Below API 21 the client is limited to ConnectionSpec.COMPATIBLE_TLS; newer
                // devices use OkHttp's default connection specs.
                if (Build.VERSION.SDK_INT < 21) {
                    okhttpClient = new OkHttpClient.Builder()
                            .connectionSpecs(Arrays.asList(ConnectionSpec.COMPATIBLE_TLS))
                            .cache(null)
                            .build();
                } else {
                    okhttpClient = new OkHttpClient.Builder().
                            cache(null).
                            build();
                }

                response = okhttpClient.newCall(request).execute();
                // A non-success status is dropped with no retry, so the product list is never
                // fetched in that case.
                if (response.isSuccessful()) {
                    String jsonString = response.body().string();
                    try {
                        JSONObject jobj = new JSONObject(jsonString);
                        String jsonData = jobj.getJSONObject("Mation").toString();
                        Gson gson = new Gson();
                        Type type = new TypeToken<Map<String, String>>() {
                        }.getType();
                        modelMap = gson.fromJson(jsonData, type);
                        // Must follow the modelMap assignment, because parseModeID reads modelMap
                        // while converting the downloaded entries.
                        downloadJsonString();
                        response.body().close();
                        response.close();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (response != null) {
                    response.close();
                }
                if (okhttpClient != null) {
                    okhttpClient.dispatcher().executorService().shutdown();
                    okhttpClient.dispatcher().cancelAll();
                    okhttpClient.connectionPool().evictAll();
                    System.gc();
                }
            }
        }).start();
    }

    private void downloadJsonString() {
        firmwareUpgradeParser.downloadJsonString("https://updates.example/AutoUpgrade/HttpversionsMation.json");
    }

    /**
     * Linear scan returning the first key whose value equals the string, or "" if none; since
     * HashMap iteration order is unspecified, which key wins when several share a value is not
     * defined.
     */
    private String getKeysByValue(Map<String, String> map, String value) {
        for (Object o : map.keySet()) {
            if ((map.get(o).toString()).equals(value)) {
                return o.toString();
            }
        }
        return "";
    }
}
