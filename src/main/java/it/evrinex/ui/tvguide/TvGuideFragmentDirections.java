/*
 * Builds the NavDirections objects for the two actions that leave the TV guide fragment, one to
 * the palimpsest fragment and one to the on-air fragment. Each factory forwards its parameters to
 * a private constructor. That constructor stores them in a per-instance HashMap and rejects null
 * for every argument marked non-null, checking them in parameter order. Chained setters may
 * replace values afterwards under the same null rules. getArguments copies the map into a Bundle
 * for the navigation library, and equals, hashCode and toString are all derived from the same
 * stored values plus the action id.
 */
package it.evrinex.ui.tvguide;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import it.evrinex.R;

import java.util.HashMap;

public class TvGuideFragmentDirections {
    /**
     * Never instantiated; the static methods are the only entry points.
     */
    private TvGuideFragmentDirections() {
    }

    /**
     * Throws IllegalArgumentException if title, channel or date is null; pathId may be null.
     */
    public static ActionTvGuideFragmentToPalimpsestFragment actionTvGuideFragmentToPalimpsestFragment(@Nullable String pathId, @NonNull String title, @NonNull String channel, @NonNull String date) {
        return new ActionTvGuideFragmentToPalimpsestFragment(pathId, title, channel, date);
    }

    /**
     * Throws IllegalArgumentException for a null title; pathId may be null.
     */
    public static ActionTvGuideFragmentToOnAirFragment actionTvGuideFragmentToOnAirFragment(@Nullable String pathId, @NonNull String title) {
        return new ActionTvGuideFragmentToOnAirFragment(pathId, title);
    }

    public static class ActionTvGuideFragmentToPalimpsestFragment implements NavDirections {
        /**
         * After construction this map always holds all four keys, since the constructor writes
         * each one and nothing removes keys.
         */
        private final HashMap arguments = new HashMap();

        private ActionTvGuideFragmentToPalimpsestFragment(@Nullable String pathId, @NonNull String title, @NonNull String channel, @NonNull String date) {
            // pathId is stored even when null, so its key exists and getArguments always emits it.
            this.arguments.put("pathId", pathId);
            // Checks run title, channel, date in turn and stop at the first null; the exception
            // means no object is returned, so a half-filled map never escapes.
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("title", title);
                if (channel == null) {
                    throw new IllegalArgumentException("Argument \"channel\" is marked as non-null but was passed a null value.");
                } else {
                    this.arguments.put("channel", channel);
                    if (date == null) {
                        throw new IllegalArgumentException("Argument \"date\" is marked as non-null but was passed a null value.");
                    } else {
                        this.arguments.put("date", date);
                    }
                }
            }
        }

        @NonNull
        public ActionTvGuideFragmentToPalimpsestFragment setPathId(@Nullable String pathId) {
            // Accepts null, overwriting any earlier value while keeping the key present.
            this.arguments.put("pathId", pathId);
            return this;
        }

        @NonNull
        public ActionTvGuideFragmentToPalimpsestFragment setTitle(@NonNull String title) {
            // Same null rule as the constructor, so a required argument can never be cleared
            // through a setter.
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("title", title);
                return this;
            }
        }

        @NonNull
        public ActionTvGuideFragmentToPalimpsestFragment setChannel(@NonNull String channel) {
            if (channel == null) {
                throw new IllegalArgumentException("Argument \"channel\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("channel", channel);
                return this;
            }
        }

        @NonNull
        public ActionTvGuideFragmentToPalimpsestFragment setDate(@NonNull String date) {
            if (date == null) {
                throw new IllegalArgumentException("Argument \"date\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("date", date);
                return this;
            }
        }

        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // Each key is copied only if present; because the constructor sets all four, the
            // Bundle in practice always carries all of them, with pathId possibly null.
            if (this.arguments.containsKey("pathId")) {
                String pathId = (String) this.arguments.get("pathId");
                __outBundle.putString("pathId", pathId);
            }

            if (this.arguments.containsKey("title")) {
                String title = (String) this.arguments.get("title");
                __outBundle.putString("title", title);
            }

            if (this.arguments.containsKey("channel")) {
                String channel = (String) this.arguments.get("channel");
                __outBundle.putString("channel", channel);
            }

            if (this.arguments.containsKey("date")) {
                String date = (String) this.arguments.get("date");
                __outBundle.putString("date", date);
            }

            return __outBundle;
        }

        @Nullable
        public String getPathId() {
            return (String) this.arguments.get("pathId");
        }

        @NonNull
        public String getTitle() {
            // The constructor and setTitle both reject null, so this cast result honours the
            // non-null annotation.
            return (String) this.arguments.get("title");
        }

        @NonNull
        public String getChannel() {
            return (String) this.arguments.get("channel");
        }

        @NonNull
        public String getDate() {
            return (String) this.arguments.get("date");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ActionTvGuideFragmentToPalimpsestFragment that = (ActionTvGuideFragmentToPalimpsestFragment) object;
                // Per field, key presence is compared first and then the values with a null-safe
                // equals; with all keys always present the presence checks never differ, so the
                // result rests on the values and the action id.
                if (this.arguments.containsKey("pathId") != that.arguments.containsKey("pathId")) {
                    return false;
                } else {
                    if (this.getPathId() != null) {
                        if (!this.getPathId().equals(that.getPathId())) {
                            return false;
                        }
                    } else if (that.getPathId() != null) {
                        return false;
                    }

                    if (this.arguments.containsKey("title") != that.arguments.containsKey("title")) {
                        return false;
                    } else {
                        if (this.getTitle() != null) {
                            if (!this.getTitle().equals(that.getTitle())) {
                                return false;
                            }
                        } else if (that.getTitle() != null) {
                            return false;
                        }

                        if (this.arguments.containsKey("channel") != that.arguments.containsKey("channel")) {
                            return false;
                        } else {
                            if (this.getChannel() != null) {
                                if (!this.getChannel().equals(that.getChannel())) {
                                    return false;
                                }
                            } else if (that.getChannel() != null) {
                                return false;
                            }

                            if (this.arguments.containsKey("date") != that.arguments.containsKey("date")) {
                                return false;
                            } else {
                                if (this.getDate() != null) {
                                    if (!this.getDate().equals(that.getDate())) {
                                        return false;
                                    }
                                } else if (that.getDate() != null) {
                                    return false;
                                }

                                // Reached only when all four values match; getActionId returns a
                                // constant, so two instances of this class always pass this last
                                // check.
                                return this.getActionId() == that.getActionId();
                            }
                        }
                    }
                }
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            // Fold with multiplier 31 in int arithmetic, which wraps silently on overflow; each
            // null value contributes 0.
            result = 31 * result + (this.getPathId() != null ? this.getPathId().hashCode() : 0);
            result = 31 * result + (this.getTitle() != null ? this.getTitle().hashCode() : 0);
            result = 31 * result + (this.getChannel() != null ? this.getChannel().hashCode() : 0);
            result = 31 * result + (this.getDate() != null ? this.getDate().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            // Prints every stored value, with a null shown as the text null, as in pathId=null.
            return "ActionTvGuideFragmentToPalimpsestFragment(actionId=" + this.getActionId() + "){pathId=" + this.getPathId() + ", title=" + this.getTitle() + ", channel=" + this.getChannel() + ", date=" + this.getDate() + "}";
        }

        @Override
        public int getActionId() {
            return R.id.action_tvGuideFragment_to_palimpsestFragment;
        }
    }

    public static class ActionTvGuideFragmentToOnAirFragment implements NavDirections {
        /**
         * Same scheme as the palimpsest action with only pathId and title, so both keys are always
         * present after construction.
         */
        private final HashMap arguments = new HashMap();

        private ActionTvGuideFragmentToOnAirFragment(@Nullable String pathId, @NonNull String title) {
            this.arguments.put("pathId", pathId);
            // title is the only required argument here; a null throws before the object is
            // returned.
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("title", title);
            }
        }

        @NonNull
        public ActionTvGuideFragmentToOnAirFragment setPathId(@Nullable String pathId) {
            // Accepts null and overwrites the earlier value; the key stays present.
            this.arguments.put("pathId", pathId);
            return this;
        }

        @NonNull
        public ActionTvGuideFragmentToOnAirFragment setTitle(@NonNull String title) {
            // Rejects null just as the constructor does, so getTitle keeps returning a non-null
            // value.
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("title", title);
                return this;
            }
        }

        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // Both keys are always present, so the Bundle always gets pathId, possibly null, and
            // title.
            if (this.arguments.containsKey("pathId")) {
                String pathId = (String) this.arguments.get("pathId");
                __outBundle.putString("pathId", pathId);
            }

            if (this.arguments.containsKey("title")) {
                String title = (String) this.arguments.get("title");
                __outBundle.putString("title", title);
            }

            return __outBundle;
        }

        @Nullable
        public String getPathId() {
            return (String) this.arguments.get("pathId");
        }

        @NonNull
        public String getTitle() {
            return (String) this.arguments.get("title");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ActionTvGuideFragmentToOnAirFragment that = (ActionTvGuideFragmentToOnAirFragment) object;
                // Compares pathId, then title, each null-safely, and finally the action id.
                if (this.arguments.containsKey("pathId") != that.arguments.containsKey("pathId")) {
                    return false;
                } else {
                    if (this.getPathId() != null) {
                        if (!this.getPathId().equals(that.getPathId())) {
                            return false;
                        }
                    } else if (that.getPathId() != null) {
                        return false;
                    }

                    if (this.arguments.containsKey("title") != that.arguments.containsKey("title")) {
                        return false;
                    } else {
                        if (this.getTitle() != null) {
                            if (!this.getTitle().equals(that.getTitle())) {
                                return false;
                            }
                        } else if (that.getTitle() != null) {
                            return false;
                        }

                        return this.getActionId() == that.getActionId();
                    }
                }
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            // With pathId null and title "A" (hash 65): 31 * 1 + 0 = 31, then 31 * 31 + 65 = 1026,
            // then 31 * 1026 + actionId = 31806 + actionId.
            result = 31 * result + (this.getPathId() != null ? this.getPathId().hashCode() : 0);
            result = 31 * result + (this.getTitle() != null ? this.getTitle().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionTvGuideFragmentToOnAirFragment(actionId=" + this.getActionId() + "){pathId=" + this.getPathId() + ", title=" + this.getTitle() + "}";
        }

        @Override
        public int getActionId() {
            return R.id.action_tvGuideFragment_to_onAirFragment;
        }
    }
}
