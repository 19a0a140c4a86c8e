package com.cydenex.utility;

import android.text.method.PasswordTransformationMethod;

/**
 * Shows a password field's characters as dots.
 */
public class SVPasswordTransformationMethod extends PasswordTransformationMethod {
}
