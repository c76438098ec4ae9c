package it.evrinex.raireact;

public final class R {
  private R() {}

  public static final class array {
    public static int com_google_firebase_crashlytics_build_ids_arch=0x7f030002;
    public static int com_google_firebase_crashlytics_build_ids_build_id=0x7f030003;
    public static int com_google_firebase_crashlytics_build_ids_lib=0x7f030004;

    private array() {}
  }

  public static final class color {
    public static int ic_launcher_background=0x7f060135;
    public static int player_window_background=0x7f0604c0;
    public static int window_background=0x7f0604f5;

    private color() {}
  }

  public static final class drawable {
    public static int app_assets_icons_check=0x7f080078;
    public static int app_assets_icons_cross=0x7f080079;
    public static int app_assets_icons_search=0x7f08007a;
    public static int app_assets_icons_sort=0x7f08007b;
    public static int app_assets_images_logo_raiplaycolor=0x7f08007c;
    public static int app_assets_images_splash_splashbackgroundl=0x7f08007d;
    public static int app_assets_images_splash_splashbackgroundm=0x7f08007e;
    public static int app_assets_images_splash_splashbackgrounds=0x7f08007f;
    public static int ic_download=0x7f08019d;
    public static int ic_download_completed=0x7f08019e;
    public static int ic_stat_name=0x7f080258;
    public static int node_modules_reactnativebouncycheckbox_build_dist_localassets_check=0x7f08031a;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon=0x7f08031b;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask=0x7f08031c;
    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon=0x7f08031d;
    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon=0x7f08031e;
    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon=0x7f08031f;
    public static int rn_edit_text_material=0x7f08036c;

    private drawable() {}
  }

  public static final class integer {
    public static int react_native_dev_server_port=0x7f0b0050;

    private integer() {}
  }

  public static final class layout {
    public static int zenvotor_player_view=0x7f0d0105;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f100000;
    public static int ic_launcher_background=0x7f100001;
    public static int ic_launcher_foreground=0x7f100002;
    public static int ic_launcher_monochrome=0x7f100003;

    private mipmap() {}
  }

  public static final class raw {
    public static int keep=0x7f120002;

    private raw() {}
  }

  public static final class string {
    public static int app_name=0x7f13001f;
    public static int build_config_package=0x7f130026;
    public static int chromecast_app_id=0x7f130083;
    public static int com_google_firebase_crashlytics_mapping_file_id=0x7f130085;
    public static int default_web_client_id=0x7f1300b9;
    public static int exo_download_completed=0x7f1300f2;
    public static int exo_download_description=0x7f1300f3;
    public static int exo_download_downloading=0x7f1300f4;
    public static int exo_download_failed=0x7f1300f5;
    public static int exo_download_notification_channel_name=0x7f1300f6;
    public static int exo_download_paused=0x7f1300f7;
    public static int exo_download_paused_for_network=0x7f1300f8;
    public static int exo_download_paused_for_wifi=0x7f1300f9;
    public static int exo_download_removing=0x7f1300fa;
    public static int facebook_app_id=0x7f130110;
    public static int facebook_client_token=0x7f130111;
    public static int firebase_database_url=0x7f130113;
    public static int gcm_defaultSenderId=0x7f130114;
    public static int google_api_key=0x7f130115;
    public static int google_app_id=0x7f130116;
    public static int google_client_id=0x7f130117;
    public static int google_crash_reporting_api_key=0x7f130118;
    public static int google_storage_bucket=0x7f130119;
    public static int project_id=0x7f130281;
    public static int react_native_dev_server_ip=0x7f130285;

    private string() {}
  }

  public static final class style {
    public static int AppTheme=0x7f140010;
    public static int Theme_AppCompat_Translucent=0x7f1402e7;

    private style() {}
  }

  public static final class xml {
    public static int network_security_config=0x7f160007;

    private xml() {}
  }
}
