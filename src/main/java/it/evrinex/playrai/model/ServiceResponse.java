/*
 * Base response type; Success carries a fixed success flag and detail text, and isSuccess() cannot
 * be overridden.
 */
package it.evrinex.playrai.model;

public class ServiceResponse {

    public static class Success extends ServiceResponse {

        private final boolean success;
        private final String detail;

        public Success(boolean success, String detail) {
            this.success = success;
            this.detail = detail;
        }

        public String getDetail() {
            return detail;
        }

        public final boolean isSuccess() {
            return success;
        }
    }
}
