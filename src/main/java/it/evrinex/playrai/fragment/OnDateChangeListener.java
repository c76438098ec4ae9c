/*
 * Callback that receives the new Date when a date changes.
 */
package it.evrinex.playrai.fragment;

import java.util.Date;

public interface OnDateChangeListener {
    void onDateChange(Date date);
}
