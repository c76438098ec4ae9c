package com.velnodex.admanagement;

import com.velnodex.admanagement.util.ConversionUtils;

import org.json.JSONObject;

/**
 * Immutable apart from the identifier and time offset; a truncate-break built from an offset
 * carries no velnodex id.
 */
public final class Action implements XmlValidation {
    final ActionType mType;
    final long mDuration;
    String mVelnodexId;
    /**
     * -1 means no offset was given; toString leaves the offset out in that case, and only the
     * offset constructor sets another value.
     */
    long mTimeOffset = -1;

    Action(ActionType type, long duration, String velnodexId) {
        mType = type;
        mDuration = duration;
        mVelnodexId = velnodexId;
    }

    public static Action createAction(JSONObject actionItem) {
        if (actionItem == null) return null;

        String jtype = actionItem.optString("type");
        String jduration = actionItem.optString("duration");
        String velnodexId = actionItem.optString("velnodexId");

        // An unrecognised type becomes UNKNOWN_ACTION, which isValid rejects, so the caller gets
        // null instead of an unusable action.
        Action action = new Action(ActionType.getActionType(jtype), ConversionUtils.timeStringtoMillis(jduration), velnodexId);

        if (action.isValid()) {
            return action;
        }
        return null;
    }


    /**
     * Constructor for a truncate-break action at the given time offset
     */
    Action(long offset, long duration) {
        mTimeOffset = offset;
        mDuration = duration;
        mType = ActionType.TRUNCATE_BREAK;
    }

    /**
     * get velnodex ID
     */
    String getVelnodexId() {
        return mVelnodexId;
    }

    /**
     * Get the action's time offset
     */
    long getTimeOffset() {
        return mTimeOffset;
    }

    /**
     * Get the action duration in milliseconds
     */
    public long getDuration() {
        return mDuration;
    }


    /**
     * Get the action type
     */
    ActionType getType() {
        return mType;
    }


    /**
     * Check if the action is valid for use.
     * @return true - if the action is valid, false otherwise
     */
    @Override
    public boolean isValid() {
        // Truncate and recalibrate act over a span, so they need a positive duration; remove-pod
        // is valid with any duration.
        if ((ActionType.TRUNCATE_BREAK.equals(mType) || ActionType.RECALIBRATE_BREAK.equals(mType)) && mDuration <= 0) {
            return false;
        }

        return !ActionType.UNKNOWN_ACTION.equals(mType);
    }

    enum ActionType {
        REMOVE_POD, TRUNCATE_BREAK, RECALIBRATE_BREAK, UNKNOWN_ACTION;

        static ActionType getActionType(String type) {
            // Matching is case-sensitive and any other string gives UNKNOWN_ACTION; a null
            // argument makes the switch throw NullPointerException.
            switch (type) {
                case "removePod":
                    return REMOVE_POD;
                case "truncateBreak":
                    return TRUNCATE_BREAK;
                case "recalibrateBreak":
                    return RECALIBRATE_BREAK;
                default:
                    return UNKNOWN_ACTION;
            }
        }
    }

    @Override
    public String toString() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.format("%n--- Action ---%n Id:%s type:%s", mVelnodexId, mType.toString()));

        // Remove-pod uses no duration, so it is left out of the output.
        if (mType != ActionType.REMOVE_POD) {
            stringBuilder.append(", duration:").append(mDuration);
        }

        if (mTimeOffset != -1) stringBuilder.append(", timeOffset:").append(mTimeOffset);
        stringBuilder.append("\n");

        return stringBuilder.toString();
    }

}
