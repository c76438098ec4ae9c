/*
 * Supplies the grid size and every element that falls inside a rectangle of rows and columns.
 */
package it.evrinex.playrai.custom.hc;

import android.graphics.Rect;

import java.util.Collection;

public interface ScheduleProvider {
    Collection<ScheduleElement> getElementsIn(Rect rect);

    int getColumnCount();

    int getRowCount();
}
