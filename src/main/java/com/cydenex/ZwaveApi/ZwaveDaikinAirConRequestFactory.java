package com.cydenex.ZwaveApi;

/** Requests of the Daikin air-conditioner gateways. */
public class ZwaveDaikinAirConRequestFactory {
    /** Search for the gateway's Daikin gateways (item 265, answered with an ExtGatewayInfo). */
    public static byte[] getSearchDaikinReqData(String camId, String account, String password) {
        return ZwaveRequestDataFactory.request(camId, account, password, 265);
    }
}
