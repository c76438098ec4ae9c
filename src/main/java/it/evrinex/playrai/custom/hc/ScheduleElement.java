/*
 * A cell on the schedule grid, given by its row, start column and width in columns.
 */
package it.evrinex.playrai.custom.hc;

public interface ScheduleElement {
    int getRow();

    int getColumn();

    int getSpan();
}
