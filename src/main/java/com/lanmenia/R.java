package com.lanmenia;

public final class R {
  private R() {}

  public static final class color {
    public static int ic_launcher_background = 2131034279;

    private color() {}
  }

  public static final class drawable {
    public static int node_modules_reactnativecalendarstrip_src_img_leftarrowblack = 2131165422;

    public static int node_modules_reactnativecalendarstrip_src_img_rightarrowblack = 2131165423;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131165424;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131165425;

    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131165426;

    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131165427;

    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131165428;

    public static int rn_edit_text_material = 2131165446;

    public static int src_assets_add = 2131165448;

    public static int src_assets_add_medicine = 2131165449;

    public static int src_assets_app_icon = 2131165450;

    public static int src_assets_battery = 2131165451;

    public static int src_assets_delete_image = 2131165452;

    public static int src_assets_emergency_contact = 2131165453;

    public static int src_assets_heart_rate = 2131165454;

    public static int src_assets_home = 2131165455;

    public static int src_assets_left_arrow = 2131165456;

    public static int src_assets_logout_icon = 2131165457;

    public static int src_assets_no_data_icon = 2131165458;

    public static int src_assets_phone = 2131165459;

    public static int src_assets_pillmate = 2131165460;

    public static int src_assets_profile = 2131165461;

    public static int src_assets_right_arrow = 2131165462;

    public static int src_assets_watch = 2131165463;

    private drawable() {}
  }

  public static final class integer {
    public static int react_native_dev_server_port = 2131296323;

    private integer() {}
  }

  public static final class mipmap {
    public static int ic_alarm = 2131558400;

    public static int ic_launcher = 2131558401;

    public static int ic_launcher_foreground = 2131558402;

    public static int ic_launcher_round = 2131558403;

    private mipmap() {}
  }

  public static final class raw {
    public static int keep = 2131689473;

    private raw() {}
  }

  public static final class string {
    public static int app_name = 2131755039;

    public static int gcm_defaultSenderId = 2131755118;

    public static int google_api_key = 2131755119;

    public static int google_app_id = 2131755120;

    public static int google_crash_reporting_api_key = 2131755121;

    public static int google_storage_bucket = 2131755122;

    public static int project_id = 2131755239;

    public static int react_native_dev_server_ip = 2131755241;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 2131820557;

    private style() {}
  }
}
