/*
 * Caches two JSON documents, a home page and a menu, as strings in a private SharedPreferences
 * file so they survive restarts. Each store method serializes a JSON object under its own fixed
 * key with an asynchronous apply. The matching retrieve methods return either the raw string or
 * the text parsed back with Gson, which is JsonNull when nothing has been stored.
 */
package it.evrinex.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

public class HomeMenuStorer {
    private static final String SHARED_PREFERENCES_NAME = "HomeMenuStorer";

    private static final String HOME_PAGE = "HOME_JSON";
    private static final String MENU_PAGE = "MENU_JSON";

    private final SharedPreferences sharedPreferences;


    public HomeMenuStorer(Context context) {
        // The application context keeps this object from holding on to an Activity.
        this.sharedPreferences = context.getApplicationContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @NonNull
    public JsonElement retrieveHomePage() {
        String json = this.sharedPreferences.getString(HOME_PAGE, null);
        if (json == null) {
            return JsonNull.INSTANCE;
        }

        // Parsing happens on every call and nothing is kept in memory, so each read parses the
        // stored text again.
        return new JsonParser().parse(json);
    }

    @NonNull
    public String retrieveHomePageString(){
        return this.sharedPreferences.getString(HOME_PAGE, null);
    }

    public void storeHomePage(@NonNull JsonElement homePage){
        // getAsJsonObject limits this to JSON objects: Gson throws for arrays, primitives or
        // JsonNull, so a JsonNull returned by retrieveHomePage cannot be stored back.
        this.sharedPreferences.edit().putString(HOME_PAGE, homePage.getAsJsonObject().toString()).apply();
    }

    @NonNull
    public JsonElement retrieveMenu() {
        String json = this.sharedPreferences.getString(MENU_PAGE, null);
        if (json == null) {
            return JsonNull.INSTANCE;
        }

        return new JsonParser().parse(json);
    }

    @NonNull
    public String retrieveMenuString() {
        return this.sharedPreferences.getString(MENU_PAGE, null);
    }

    public void storeMenu(@NonNull JsonElement menu){
        this.sharedPreferences.edit().putString(MENU_PAGE, menu.getAsJsonObject().toString()).apply();
    }
}
