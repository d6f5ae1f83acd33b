package com.google.android.gms.fitness;

public final class R
{
  public static final class attr
  {
    public static final int ambientEnabled = 2130772116;
    public static final int buttonSize = 2130772186;
    public static final int cameraBearing = 2130772101;
    public static final int cameraTargetLat = 2130772102;
    public static final int cameraTargetLng = 2130772103;
    public static final int cameraTilt = 2130772104;
    public static final int cameraZoom = 2130772105;
    public static final int circleCrop = 2130772094;
    public static final int colorScheme = 2130772187;
    public static final int imageAspectRatio = 2130772093;
    public static final int imageAspectRatioAdjust = 2130772092;
    public static final int liteMode = 2130772106;
    public static final int mapType = 2130772100;
    public static final int scopeUris = 2130772188;
    public static final int uiCompass = 2130772107;
    public static final int uiMapToolbar = 2130772115;
    public static final int uiRotateGestures = 2130772108;
    public static final int uiScrollGestures = 2130772109;
    public static final int uiTiltGestures = 2130772110;
    public static final int uiZoomControls = 2130772111;
    public static final int uiZoomGestures = 2130772112;
    public static final int useViewLifecycle = 2130772113;
    public static final int zOrderOnTop = 2130772114;
  }

  public static final class color
  {
    public static final int common_action_bar_splitter = 2131427351;

    public static final int common_google_signin_btn_text_dark = 2131427465;

    public static final int common_google_signin_btn_text_dark_default = 2131427352;

    public static final int common_google_signin_btn_text_dark_disabled = 2131427353;

    public static final int common_google_signin_btn_text_dark_focused = 2131427354;

    public static final int common_google_signin_btn_text_dark_pressed = 2131427355;

    public static final int common_google_signin_btn_text_light = 2131427466;

    public static final int common_google_signin_btn_text_light_default = 2131427356;

    public static final int common_google_signin_btn_text_light_disabled = 2131427357;

    public static final int common_google_signin_btn_text_light_focused = 2131427358;

    public static final int common_google_signin_btn_text_light_pressed = 2131427359;

    public static final int common_plus_signin_btn_text_dark = 2131427467;

    public static final int common_plus_signin_btn_text_dark_default = 2131427360;

    public static final int common_plus_signin_btn_text_dark_disabled = 2131427361;

    public static final int common_plus_signin_btn_text_dark_focused = 2131427362;

    public static final int common_plus_signin_btn_text_dark_pressed = 2131427363;

    public static final int common_plus_signin_btn_text_light = 2131427468;

    public static final int common_plus_signin_btn_text_light_default = 2131427364;

    public static final int common_plus_signin_btn_text_light_disabled = 2131427365;

    public static final int common_plus_signin_btn_text_light_focused = 2131427366;

    public static final int common_plus_signin_btn_text_light_pressed = 2131427367;

    public static final int place_autocomplete_prediction_primary_text = 2131427415;

    public static final int place_autocomplete_prediction_primary_text_highlight = 2131427416;

    public static final int place_autocomplete_prediction_secondary_text = 2131427417;

    public static final int place_autocomplete_search_hint = 2131427418;

    public static final int place_autocomplete_search_text = 2131427419;

    public static final int place_autocomplete_separator = 2131427420;
  }

  public static final class dimen
  {
    public static final int place_autocomplete_button_padding = 2131230832;

    public static final int place_autocomplete_powered_by_google_height = 2131230833;

    public static final int place_autocomplete_powered_by_google_start = 2131230834;

    public static final int place_autocomplete_prediction_height = 2131230835;

    public static final int place_autocomplete_prediction_horizontal_margin = 2131230836;

    public static final int place_autocomplete_prediction_primary_text = 2131230837;

    public static final int place_autocomplete_prediction_secondary_text = 2131230838;

    public static final int place_autocomplete_progress_horizontal_margin = 2131230839;

    public static final int place_autocomplete_progress_size = 2131230840;

    public static final int place_autocomplete_separator_start = 2131230841;
  }

  public static final class drawable
  {
    public static final int common_full_open_on_phone = 2130837594;

    public static final int common_google_signin_btn_icon_dark = 2130837595;

    public static final int common_google_signin_btn_icon_dark_disabled = 2130837596;

    public static final int common_google_signin_btn_icon_dark_focused = 2130837597;

    public static final int common_google_signin_btn_icon_dark_normal = 2130837598;

    public static final int common_google_signin_btn_icon_dark_pressed = 2130837599;

    public static final int common_google_signin_btn_icon_light = 2130837600;

    public static final int common_google_signin_btn_icon_light_disabled = 2130837601;

    public static final int common_google_signin_btn_icon_light_focused = 2130837602;

    public static final int common_google_signin_btn_icon_light_normal = 2130837603;

    public static final int common_google_signin_btn_icon_light_pressed = 2130837604;

    public static final int common_google_signin_btn_text_dark = 2130837605;

    public static final int common_google_signin_btn_text_dark_disabled = 2130837606;

    public static final int common_google_signin_btn_text_dark_focused = 2130837607;

    public static final int common_google_signin_btn_text_dark_normal = 2130837608;

    public static final int common_google_signin_btn_text_dark_pressed = 2130837609;

    public static final int common_google_signin_btn_text_light = 2130837610;

    public static final int common_google_signin_btn_text_light_disabled = 2130837611;

    public static final int common_google_signin_btn_text_light_focused = 2130837612;

    public static final int common_google_signin_btn_text_light_normal = 2130837613;

    public static final int common_google_signin_btn_text_light_pressed = 2130837614;

    public static final int common_ic_googleplayservices = 2130837615;

    public static final int common_plus_signin_btn_icon_dark = 2130837616;

    public static final int common_plus_signin_btn_icon_dark_disabled = 2130837617;

    public static final int common_plus_signin_btn_icon_dark_focused = 2130837618;

    public static final int common_plus_signin_btn_icon_dark_normal = 2130837619;

    public static final int common_plus_signin_btn_icon_dark_pressed = 2130837620;

    public static final int common_plus_signin_btn_icon_light = 2130837621;

    public static final int common_plus_signin_btn_icon_light_disabled = 2130837622;

    public static final int common_plus_signin_btn_icon_light_focused = 2130837623;

    public static final int common_plus_signin_btn_icon_light_normal = 2130837624;

    public static final int common_plus_signin_btn_icon_light_pressed = 2130837625;

    public static final int common_plus_signin_btn_text_dark = 2130837626;

    public static final int common_plus_signin_btn_text_dark_disabled = 2130837627;

    public static final int common_plus_signin_btn_text_dark_focused = 2130837628;

    public static final int common_plus_signin_btn_text_dark_normal = 2130837629;

    public static final int common_plus_signin_btn_text_dark_pressed = 2130837630;

    public static final int common_plus_signin_btn_text_light = 2130837631;

    public static final int common_plus_signin_btn_text_light_disabled = 2130837632;

    public static final int common_plus_signin_btn_text_light_focused = 2130837633;

    public static final int common_plus_signin_btn_text_light_normal = 2130837634;

    public static final int common_plus_signin_btn_text_light_pressed = 2130837635;

    public static final int places_ic_clear = 2130837667;

    public static final int places_ic_search = 2130837668;

    public static final int powered_by_google_dark = 2130837670;

    public static final int powered_by_google_light = 2130837671;
  }

  public static final class id
  {
    public static final int adjust_height = 2131492924;

    public static final int adjust_width = 2131492925;

    public static final int auto = 2131492944;

    public static final int dark = 2131492945;

    public static final int hybrid = 2131492926;

    public static final int icon_only = 2131492941;

    public static final int light = 2131492946;

    public static final int none = 2131492892;

    public static final int normal = 2131492888;

    public static final int place_autocomplete_clear_button = 2131493399;

    public static final int place_autocomplete_powered_by_google = 2131493401;

    public static final int place_autocomplete_prediction_primary_text = 2131493403;

    public static final int place_autocomplete_prediction_secondary_text = 2131493404;

    public static final int place_autocomplete_progress = 2131493402;

    public static final int place_autocomplete_search_button = 2131493397;

    public static final int place_autocomplete_search_input = 2131493398;

    public static final int place_autocomplete_separator = 2131493400;

    public static final int satellite = 2131492927;

    public static final int standard = 2131492942;

    public static final int terrain = 2131492928;

    public static final int wide = 2131492943;

    public static final int wrap_content = 2131492949;
  }

  public static final class integer
  {
    public static final int google_play_services_version = 2131361797;
  }

  public static final class layout
  {
    public static final int place_autocomplete_fragment = 2130968721;

    public static final int place_autocomplete_item_powered_by_google = 2130968722;

    public static final int place_autocomplete_item_prediction = 2130968723;

    public static final int place_autocomplete_progress = 2130968724;
  }

  public static final class raw
  {
  }

  public static final class string
  {
    public static final int auth_google_play_services_client_facebook_display_name = 2131100113;

    public static final int auth_google_play_services_client_google_display_name = 2131100114;

    public static final int common_google_play_services_api_unavailable_text = 2131099667;

    public static final int common_google_play_services_enable_button = 2131099668;

    public static final int common_google_play_services_enable_text = 2131099669;

    public static final int common_google_play_services_enable_title = 2131099670;

    public static final int common_google_play_services_install_button = 2131099671;

    public static final int common_google_play_services_install_text_phone = 2131099672;

    public static final int common_google_play_services_install_text_tablet = 2131099673;

    public static final int common_google_play_services_install_title = 2131099674;

    public static final int common_google_play_services_invalid_account_text = 2131099675;

    public static final int common_google_play_services_invalid_account_title = 2131099676;

    public static final int common_google_play_services_network_error_text = 2131099677;

    public static final int common_google_play_services_network_error_title = 2131099678;

    public static final int common_google_play_services_notification_ticker = 2131099679;

    public static final int common_google_play_services_restricted_profile_text = 2131099680;

    public static final int common_google_play_services_restricted_profile_title = 2131099681;

    public static final int common_google_play_services_sign_in_failed_text = 2131099682;

    public static final int common_google_play_services_sign_in_failed_title = 2131099683;

    public static final int common_google_play_services_unknown_issue = 2131099684;

    public static final int common_google_play_services_unsupported_text = 2131099685;

    public static final int common_google_play_services_unsupported_title = 2131099686;

    public static final int common_google_play_services_update_button = 2131099687;

    public static final int common_google_play_services_update_text = 2131099688;

    public static final int common_google_play_services_update_title = 2131099689;

    public static final int common_google_play_services_updating_text = 2131099690;

    public static final int common_google_play_services_updating_title = 2131099691;

    public static final int common_google_play_services_wear_update_text = 2131099692;

    public static final int common_open_on_phone = 2131099693;

    public static final int common_signin_button_text = 2131099694;

    public static final int common_signin_button_text_long = 2131099695;

    public static final int place_autocomplete_clear_button = 2131099696;

    public static final int place_autocomplete_search_hint = 2131099697;
  }

  public static final class style
  {
  }

  public static final class styleable
  {
    public static final int[] LoadingImageView = { 2130772092, 2130772093, 2130772094 };
    public static final int[] MapAttrs = { 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116 };
    public static final int[] SignInButton = { 2130772186, 2130772187, 2130772188 };
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int MapAttrs_ambientEnabled = 16;
    public static final int MapAttrs_cameraBearing = 1;
    public static final int MapAttrs_cameraTargetLat = 2;
    public static final int MapAttrs_cameraTargetLng = 3;
    public static final int MapAttrs_cameraTilt = 4;
    public static final int MapAttrs_cameraZoom = 5;
    public static final int MapAttrs_liteMode = 6;
    public static final int MapAttrs_mapType = 0;
    public static final int MapAttrs_uiCompass = 7;
    public static final int MapAttrs_uiMapToolbar = 15;
    public static final int MapAttrs_uiRotateGestures = 8;
    public static final int MapAttrs_uiScrollGestures = 9;
    public static final int MapAttrs_uiTiltGestures = 10;
    public static final int MapAttrs_uiZoomControls = 11;
    public static final int MapAttrs_uiZoomGestures = 12;
    public static final int MapAttrs_useViewLifecycle = 13;
    public static final int MapAttrs_zOrderOnTop = 14;
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
  }
}
