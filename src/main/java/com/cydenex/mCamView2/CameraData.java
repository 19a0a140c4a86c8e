package com.cydenex.mCamView2;

import java.io.Serializable;

/**
 * A camera or gateway as the pages hand it to each other.
 */
public class CameraData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String camId = "";
    public byte[] function_bits = new byte[7];
}
