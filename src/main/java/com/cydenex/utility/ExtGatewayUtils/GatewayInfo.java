package com.cydenex.utility.ExtGatewayUtils;

/** One gateway behind the Z-Wave gateway (a Daikin air-conditioner gateway): its id and state. */
public class GatewayInfo {
    public int gatewayId;
    public byte status;
}
