package com.cydenex.Fragments.IntegrationCameraList;

/**
 * What an entry of the integrated list holds.
 */
public enum CameraInterationType {
    CAMERA, GROUP
}
