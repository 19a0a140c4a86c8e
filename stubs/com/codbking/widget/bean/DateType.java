// Stand-in for com.codbking.widget's DateType (a date picker library no registry serves).
// Written for this project; only the members the app calls.
package com.codbking.widget.bean;

/** What a DatePickDialog lets the user pick; TYPE_HM is hours and minutes. */
public enum DateType {
    TYPE_HM
}
