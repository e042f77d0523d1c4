package com.obbelio.androidapp.tracking;

public final class R {

    public static final class string {
        public static final int branch_io_key = 2131755067;
        public static final int branch_io_link_domain = 2131755068;
        public static final int cast_notification_connected_message = 2131755074;
        public static final int cast_notification_connecting_message = 2131755075;
        public static final int cast_notification_disconnect = 2131755076;
        public static final int common_google_play_services_enable_button = 2131755166;
        public static final int common_google_play_services_enable_text = 2131755167;
        public static final int common_google_play_services_enable_title = 2131755168;
        public static final int common_google_play_services_install_button = 2131755169;
        public static final int common_google_play_services_install_text = 2131755170;
        public static final int common_google_play_services_install_title = 2131755171;
        public static final int common_google_play_services_notification_ticker = 2131755172;
        public static final int common_google_play_services_unknown_issue = 2131755173;
        public static final int common_google_play_services_unsupported_text = 2131755174;
        public static final int common_google_play_services_update_button = 2131755175;
        public static final int common_google_play_services_update_text = 2131755176;
        public static final int common_google_play_services_update_title = 2131755177;
        public static final int common_google_play_services_updating_text = 2131755178;
        public static final int common_google_play_services_wear_update_text = 2131755179;
        public static final int common_open_on_phone = 2131755180;
        public static final int common_signin_button_text = 2131755181;
        public static final int common_signin_button_text_long = 2131755182;
        public static final int fcm_fallback_notification_channel_label = 2131755200;
        public static final int gtm_container_id = 2131755218;
        public static final int localytics_app_key = 2131755241;
        public static final int localytics_test_mode_scheme = 2131755242;
    }

    public static final class styleable {
        public static final int[] Corpus = new int[]{
                com.obbelio.androidapp.tracking.R.attr.contentProviderUri,
                com.obbelio.androidapp.tracking.R.attr.corpusId,
                com.obbelio.androidapp.tracking.R.attr.corpusVersion,
                com.obbelio.androidapp.tracking.R.attr.documentMaxAgeSecs,
                com.obbelio.androidapp.tracking.R.attr.perAccountTemplate,
                com.obbelio.androidapp.tracking.R.attr.schemaOrgType,
                com.obbelio.androidapp.tracking.R.attr.semanticallySearchable,
                com.obbelio.androidapp.tracking.R.attr.trimmable
        };
        public static final int[] FeatureParam = new int[]{
                com.obbelio.androidapp.tracking.R.attr.paramName,
                com.obbelio.androidapp.tracking.R.attr.paramValue
        };
        public static final int[] GlobalSearch = new int[]{
                com.obbelio.androidapp.tracking.R.attr.defaultIntentAction,
                com.obbelio.androidapp.tracking.R.attr.defaultIntentActivity,
                com.obbelio.androidapp.tracking.R.attr.defaultIntentData,
                com.obbelio.androidapp.tracking.R.attr.searchEnabled,
                com.obbelio.androidapp.tracking.R.attr.searchLabel,
                com.obbelio.androidapp.tracking.R.attr.settingsDescription
        };
        public static final int[] GlobalSearchCorpus = new int[]{
                com.obbelio.androidapp.tracking.R.attr.allowShortcuts
        };
        public static final int[] GlobalSearchSection = new int[]{
                com.obbelio.androidapp.tracking.R.attr.sectionContent,
                com.obbelio.androidapp.tracking.R.attr.sectionType
        };
        public static final int[] IMECorpus = new int[]{
                com.obbelio.androidapp.tracking.R.attr.inputEnabled,
                com.obbelio.androidapp.tracking.R.attr.sourceClass,
                com.obbelio.androidapp.tracking.R.attr.toAddressesSection,
                com.obbelio.androidapp.tracking.R.attr.userInputSection,
                com.obbelio.androidapp.tracking.R.attr.userInputTag,
                com.obbelio.androidapp.tracking.R.attr.userInputValue
        };
        public static final int[] LoadingImageView = new int[]{
                com.obbelio.androidapp.tracking.R.attr.circleCrop,
                com.obbelio.androidapp.tracking.R.attr.imageAspectRatio,
                com.obbelio.androidapp.tracking.R.attr.imageAspectRatioAdjust
        };
        public static final int[] Section = new int[]{
                com.obbelio.androidapp.tracking.R.attr.indexPrefixes,
                com.obbelio.androidapp.tracking.R.attr.noIndex,
                com.obbelio.androidapp.tracking.R.attr.schemaOrgProperty,
                com.obbelio.androidapp.tracking.R.attr.sectionFormat,
                com.obbelio.androidapp.tracking.R.attr.sectionId,
                com.obbelio.androidapp.tracking.R.attr.sectionWeight,
                com.obbelio.androidapp.tracking.R.attr.subsectionSeparator
        };
        public static final int[] SectionFeature = new int[]{
                com.obbelio.androidapp.tracking.R.attr.featureType
        };
        public static final int[] SignInButton = new int[]{
                com.obbelio.androidapp.tracking.R.attr.buttonSize,
                com.obbelio.androidapp.tracking.R.attr.colorScheme,
                com.obbelio.androidapp.tracking.R.attr.scopeUris
        };
        public static final int Corpus_contentProviderUri = 0;
        public static final int Corpus_corpusId = 1;
        public static final int Corpus_corpusVersion = 2;
        public static final int Corpus_documentMaxAgeSecs = 3;
        public static final int Corpus_perAccountTemplate = 4;
        public static final int Corpus_schemaOrgType = 5;
        public static final int Corpus_semanticallySearchable = 6;
        public static final int Corpus_trimmable = 7;
        public static final int FeatureParam_paramName = 0;
        public static final int FeatureParam_paramValue = 1;
        public static final int GlobalSearchCorpus_allowShortcuts = 0;
        public static final int GlobalSearchSection_sectionContent = 0;
        public static final int GlobalSearchSection_sectionType = 1;
        public static final int GlobalSearch_defaultIntentAction = 0;
        public static final int GlobalSearch_defaultIntentActivity = 1;
        public static final int GlobalSearch_defaultIntentData = 2;
        public static final int GlobalSearch_searchEnabled = 3;
        public static final int GlobalSearch_searchLabel = 4;
        public static final int GlobalSearch_settingsDescription = 5;
        public static final int IMECorpus_inputEnabled = 0;
        public static final int IMECorpus_sourceClass = 1;
        public static final int IMECorpus_toAddressesSection = 2;
        public static final int IMECorpus_userInputSection = 3;
        public static final int IMECorpus_userInputTag = 4;
        public static final int IMECorpus_userInputValue = 5;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int Section_indexPrefixes = 0;
        public static final int Section_noIndex = 1;
        public static final int Section_schemaOrgProperty = 2;
        public static final int Section_sectionFormat = 3;
        public static final int Section_sectionId = 4;
        public static final int Section_sectionWeight = 5;
        public static final int Section_subsectionSeparator = 6;
        public static final int SectionFeature_featureType = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class raw {
        public static final int gtm_container_config = 2131689475;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361804;
    }

    public static final class id {
        public static final int adjust_height = 2131296437;
        public static final int adjust_width = 2131296438;
        public static final int auto = 2131296449;
        public static final int button = 2131296456;
        public static final int cast_notification_id = 2131296602;
        public static final int center = 2131296603;
        public static final int contact = 2131296641;
        public static final int dark = 2131296669;
        public static final int date = 2131296671;
        public static final int demote_common_words = 2131296675;
        public static final int demote_rfc822_hostnames = 2131296676;
        public static final int email = 2131296782;
        public static final int html = 2131296877;
        public static final int icon_only = 2131296880;
        public static final int icon_uri = 2131296881;
        public static final int index_entity_types = 2131296888;
        public static final int instant_message = 2131296891;
        public static final int intent_action = 2131296892;
        public static final int intent_activity = 2131296893;
        public static final int intent_data = 2131296894;
        public static final int intent_data_id = 2131296895;
        public static final int intent_extra_data = 2131296896;
        public static final int large_icon_uri = 2131296901;
        public static final int light = 2131296903;
        public static final int match_global_nicknames = 2131296914;
        public static final int none = 2131296957;
        public static final int normal = 2131296958;
        public static final int omnibox_title_section = 2131296962;
        public static final int omnibox_url_section = 2131296963;
        public static final int plain = 2131296974;
        public static final int radio = 2131297077;
        public static final int rfc822 = 2131297083;
        public static final int standard = 2131297125;
        public static final int text = 2131297137;
        public static final int text1 = 2131297138;
        public static final int text2 = 2131297139;
        public static final int thing_proto = 2131297147;
        public static final int toolbar = 2131297154;
        public static final int url = 2131297178;
        public static final int wide = 2131297199;
        public static final int wrap_content = 2131297202;
    }

    public static final class drawable {
        public static final int artwork_placeholder_100x100 = 2131230822;
        public static final int artwork_placeholder_1200x1700 = 2131230823;
        public static final int artwork_placeholder_160x90 = 2131230824;
        public static final int artwork_placeholder_178x100 = 2131230825;
        public static final int artwork_placeholder_282x399 = 2131230826;
        public static final int artwork_placeholder_290x163 = 2131230827;
        public static final int artwork_placeholder_476x268 = 2131230828;
        public static final int artwork_placeholder_48x68 = 2131230829;
        public static final int artwork_placeholder_720x300 = 2131230830;
        public static final int cast_ic_notification_0 = 2131230855;
        public static final int cast_ic_notification_1 = 2131230856;
        public static final int cast_ic_notification_2 = 2131230857;
        public static final int cast_ic_notification_connecting = 2131230858;
        public static final int cast_ic_notification_on = 2131230859;
        public static final int common_full_open_on_phone = 2131230907;
        public static final int common_google_signin_btn_icon_dark = 2131230908;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230909;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230910;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230911;
        public static final int common_google_signin_btn_icon_disabled = 2131230912;
        public static final int common_google_signin_btn_icon_light = 2131230913;
        public static final int common_google_signin_btn_icon_light_focused = 2131230914;
        public static final int common_google_signin_btn_icon_light_normal = 2131230915;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230916;
        public static final int common_google_signin_btn_text_dark = 2131230917;
        public static final int common_google_signin_btn_text_dark_focused = 2131230918;
        public static final int common_google_signin_btn_text_dark_normal = 2131230919;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230920;
        public static final int common_google_signin_btn_text_disabled = 2131230921;
        public static final int common_google_signin_btn_text_light = 2131230922;
        public static final int common_google_signin_btn_text_light_focused = 2131230923;
        public static final int common_google_signin_btn_text_light_normal = 2131230924;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230925;
        public static final int googleg_disabled_color_18 = 2131230960;
        public static final int googleg_standard_color_18 = 2131230961;
        public static final int ic_plusone_medium_off_client = 2131231153;
        public static final int ic_plusone_small_off_client = 2131231154;
        public static final int ic_plusone_standard_off_client = 2131231155;
        public static final int ic_plusone_tall_off_client = 2131231156;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099748;
        public static final int common_google_signin_btn_text_dark_default = 2131099749;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099750;
        public static final int common_google_signin_btn_text_dark_focused = 2131099751;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099752;
        public static final int common_google_signin_btn_text_light = 2131099753;
        public static final int common_google_signin_btn_text_light_default = 2131099754;
        public static final int common_google_signin_btn_text_light_disabled = 2131099755;
        public static final int common_google_signin_btn_text_light_focused = 2131099756;
        public static final int common_google_signin_btn_text_light_pressed = 2131099757;
        public static final int common_google_signin_btn_tint = 2131099758;
        public static final int grayLight = 2131099785;
    }

    public static final class bool {
        public static final int branch_io_test_mode_enabled = 2131034117;
    }

    public static final class attr {
        public static final int allowShortcuts = 2130968615;
        public static final int buttonSize = 2130968649;
        public static final int circleCrop = 2130968664;
        public static final int colorScheme = 2130968680;
        public static final int contentProviderUri = 2130968707;
        public static final int corpusId = 2130968710;
        public static final int corpusVersion = 2130968711;
        public static final int defaultIntentAction = 2130968717;
        public static final int defaultIntentActivity = 2130968718;
        public static final int defaultIntentData = 2130968719;
        public static final int documentMaxAgeSecs = 2130968728;
        public static final int featureType = 2130968752;
        public static final int imageAspectRatio = 2130968769;
        public static final int imageAspectRatioAdjust = 2130968770;
        public static final int indexPrefixes = 2130968773;
        public static final int inputEnabled = 2130968775;
        public static final int noIndex = 2130968881;
        public static final int paramName = 2130968890;
        public static final int paramValue = 2130968891;
        public static final int perAccountTemplate = 2130968897;
        public static final int schemaOrgProperty = 2130968920;
        public static final int schemaOrgType = 2130968921;
        public static final int scopeUris = 2130968922;
        public static final int searchEnabled = 2130968925;
        public static final int searchLabel = 2130968928;
        public static final int sectionContent = 2130968930;
        public static final int sectionFormat = 2130968931;
        public static final int sectionId = 2130968932;
        public static final int sectionType = 2130968933;
        public static final int sectionWeight = 2130968934;
        public static final int semanticallySearchable = 2130968939;
        public static final int settingsDescription = 2130968940;
        public static final int sourceClass = 2130968948;
        public static final int subsectionSeparator = 2130968979;
        public static final int toAddressesSection = 2130969039;
        public static final int trimmable = 2130969046;
        public static final int userInputSection = 2130969050;
        public static final int userInputTag = 2130969051;
        public static final int userInputValue = 2130969052;
    }

    public static final class array {
        public static final int iso6391 = 2130903040;
        public static final int iso6391names = 2130903041;
    }
}
