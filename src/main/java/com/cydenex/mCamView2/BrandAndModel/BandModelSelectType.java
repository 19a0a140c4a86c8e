package com.cydenex.mCamView2.BrandAndModel;

/** Which page the data-bound picker shows. */
public enum BandModelSelectType {
    BRAND, MODEL
}
