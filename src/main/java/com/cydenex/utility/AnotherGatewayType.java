package com.cydenex.utility;

/**
 * What kind of device a node is beyond its Z-Wave classes; set from the node's manufacturer id.
 */
public enum AnotherGatewayType {
    NORMAL, CONFIO_ZMOTE, WIFI_DEVICE, SV_UNKNOWN_DEVICE, ABUS_GATEWAY, NESS_DEVICE, ABUS_CHIME, DARKIN_AC, ABUS_DEVICE
}
